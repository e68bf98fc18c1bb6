package app.bible.audio;

import android.view.View;

import d.d.b.c.s.c_2;

/**
 * Dismisses the dialog passed in at construction; used by the chooser's close button.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final c_2 dialog;

    public DismissClickListener(c_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
