package com.prirara.video.music.beat.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirara.video.music.beat.utils.BackgroundExecutor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the last JSON answer of a request and its expiry time in the SharedPreferences file
 * "name". A request answers from the cache unless it is forced; a failed request falls back to
 * the cached copy and reports dataError. Callbacks run on the main thread.
 */
public class CacheManager {
    private final SharedPreferences preferences;
    private CacheCallback callback;

    public CacheManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The key expires durationMs from now; 0 expires it at once.
     */
    public void setExpireTime(Context context, String key, long durationMs) {
        // Stores an absolute time. Example: durationMs 3,600,000 stores now plus one hour, which
        // isExpired compares against.
        preferences.edit().putLong(key, System.currentTimeMillis() + durationMs).apply();
    }

    public boolean isExpired(Context context, String key) {
        // A key never set reads as 0, so it counts as expired.
        return System.currentTimeMillis() >= preferences.getLong(key, 0L);
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    public String getCachedJson(String key) {
        return preferences.getString(key, null);
    }

    /**
     * forceReload 1 goes to the network; 0 answers from the cache when it holds the key.
     */
    public void request(Call call, final String key, int forceReload) {
        final String cached = getCachedJson(key);
        // Any value other than 0 counts as forced. An empty cached string still counts as a hit.
        if (forceReload == 0 && cached != null) {
            deliver(cached);
            return;
        }
        // OkHttp calls back on its own threads, which is why deliver posts to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fallBack(cached);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    // A non-2xx answer or a missing body is handled like a network failure.
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                } finally {
                    // Closing in finally releases the connection even if reading the body throws.
                    response.close();
                }
                if (body == null) {
                    fallBack(cached);
                    return;
                }
                // Only JSON is kept, so the cached copy stays usable when a server answers with
                // something else.
                if (isJson(body)) {
                    preferences.edit().putString(key, body).apply();
                }
                // A non-JSON body is still delivered, just not cached.
                deliver(body);
            }
        });
    }

    private void fallBack(String cached) {
        // With a cached copy, both jsonDown and dataError are posted. Without one, only dataError
        // is posted.
        if (cached != null) {
            deliver(cached);
        }
        BackgroundExecutor.MainThreadExecutor.getInstance().execute(() -> {
            if (callback != null) {
                callback.dataError();
            }
        });
    }

    private void deliver(final String value) {
        BackgroundExecutor.MainThreadExecutor.getInstance().execute(() -> {
            // callback is read when the task runs, so a callback set or cleared after the request
            // decides who is told.
            if (callback != null) {
                callback.jsonDown(value);
            }
        });
    }

    private static boolean isJson(String value) {
        try {
            // Only the first value is parsed, so JSON followed by extra text still passes. A bare
            // string or number fails.
            Object json = new JSONTokener(value).nextValue();
            return json instanceof JSONObject || json instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    public interface CacheCallback {
        void dataError();

        void jsonDown(String value);
    }
}
