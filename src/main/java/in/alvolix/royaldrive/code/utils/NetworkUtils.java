package in.alvolix.royaldrive.code.utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtils {

    /**
     * The dealer's API on this machine. The system property "royaldrive.api.url" points the app
     * at another address (the tests and the start set it to the stub server they run).
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit;

    /**
     * One Retrofit for the app. Callbacks are posted to the main looper, as Retrofit does on a
     * phone, so they may touch views.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("royaldrive.api.url", DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
