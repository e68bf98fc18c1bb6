/*
 * A text view that sets the euphemia font from the app's assets in each of its three constructors.
 * Views inflated from XML and views built in code therefore look alike.
 */
package com.veltevo.telugubibleoffline.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class CustomTextView extends AppCompatTextView {
      private final void initView() {
        final Context context = this.getContext();
        // createFromAsset loads the font file again for every view instance, and it throws at
        // construction if the asset is missing.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/euphemia.ttf"));
      }

      public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
      }

      public CustomTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.initView();
      }

      public CustomTextView(Context context) {
            super(context);
            this.initView();
      }
}
