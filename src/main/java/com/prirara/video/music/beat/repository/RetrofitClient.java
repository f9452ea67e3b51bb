/*
 * A singleton that lazily builds one Retrofit instance over an OkHttp client with a disk cache and
 * a caching interceptor. The interceptor checks connectivity on each request. When offline, it
 * forces the request onto the cache and accepts replies up to seven days stale. When online, it
 * marks responses cacheable for seven days. The first context passed is kept, and later ones are
 * ignored.
 */
package com.prirara.video.music.beat.repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private Context context;
    private Retrofit retrofit;

    /**
     * A null context leaves the field null. buildClient then throws on getCacheDir, and
     * getRetrofit catches that and returns null.
     */
    private RetrofitClient(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cacheFile = new File(context.getCacheDir(), "vlogmaker");
        // 1024 * 1024 * 10 is 10,485,760 bytes, stored under the app cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //10Mb
        builder.cache(cache);
        // Registered twice. As an application interceptor it forces cache-only requests when
        // offline, and as a network interceptor it rewrites server headers before OkHttp stores
        // the response.
        builder.interceptors().add(new CacheInterceptor());
        builder.networkInterceptors().add(new CacheInterceptor());
        return builder.build();
    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(context);
                }
            }
        }
        return instance;
    }

    private static RetrofitClient instance;

    /**
     * The system property musicbeat.server, when set (tests and the start command point it at the
     * stand-in music server on this machine), replaces the scheme and host of url; unset, url stays.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("musicbeat.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
    }

    public class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            boolean netAvailable = isNetworkAvailable(context);
            if (!netAvailable) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);

            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", netAvailable
                            ? "public, max-age=604800"
                            : "public, only-if-cached, max-stale=604800")
                    .build();
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null)
            return false;
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        // Returns false when no network is active or when the active one reports itself
        // unavailable.
        return activeNetInfo != null && activeNetInfo.isAvailable();
    }

    public Retrofit getRetrofit() {

        try {
            // Built only once; if building throws, retrofit stays null and the next call tries
            // again.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .client(buildClient())
                        .baseUrl(serverUrl("http://api.example/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retrofit;

    }

}
