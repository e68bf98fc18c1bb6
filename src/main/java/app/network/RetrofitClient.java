package app.network;

import android.content.Context;

import com.veltevo.telugubibleoffline.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one BibleApi for the app, against the base URL in the string resource base_url.
 */
public final class RetrofitClient {
    private static BibleApi api;

    private RetrofitClient() {
    }

    public static synchronized BibleApi getApi(Context context) {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BibleApi.class);
        }
        return api;
    }
}
