/*
 * Fetches a remote catalogue of music groups as JSON, flattens every material entry into one
 * shared list of MusicEntity objects, and separately scans device storage for local mp3 tracks.
 * getData builds a URL on one of five numbered hosts and hands an OkHttp call to CacheManager. The
 * CacheManager callback checks the reply and passes it to parseJson, which refills musicList. The
 * expiry stored under KEY_MUSIC_EXPIRES decides whether the request is forced, and a data error or
 * parse failure sets it to 0. getLocalMusic queries MediaStore on a worker thread and returns its
 * result on the main thread.
 */
package com.prirara.video.music.beat.store.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prirara.video.music.beat.net.CacheManager;
import com.prirara.video.music.beat.net.RetryInterceptor;
import com.prirara.video.music.beat.repository.RetrofitClient;
import com.prirara.video.music.beat.utils.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, so every caller shares the same parsed list and the same test flag.
 */
public class MusicDataWrapper {
    private boolean isTest = false;
    /**
     * The URL is prefix + host number + suffix; e.g. number 3 gives URL_PREFIX + "3" + URL_SUFFIX.
     */
    public static final String URL_PREFIX = "http://s";
    public static final String URL_SUFFIX = ".materials.example/Material_library/public/V1/MagicVideoPlus/getGroupAudio?statue=2";
    public static final String TEST_URL_SUFFIX = ".materials.example/Material_library/public/V1/MagicVideoPlus/getGroupAudio?statue=1";
    /**
     * Cleared and refilled in place, never reassigned, so the reference handed out by getMusicList
     * is the one parseJson rewrites.
     */
    private List<MusicEntity> musicList = new ArrayList<>();
    /**
     * Cache key for the raw JSON reply; jsonDown reads it back when a fresh reply is not JSON.
     */
    public final static String KEY_MUSIC_JSON = "key_music_json";
    public final static String KEY_MUSIC_EXPIRES = "key_music_expires";

    private static MusicDataWrapper dataWrapper;

    private MusicDataWrapper() {
    }

    /**
     * The null check is repeated inside the class lock so that two racing threads still build only
     * one instance.
     */
    public static MusicDataWrapper getInstance() {
        if (null == dataWrapper) {
            synchronized (MusicDataWrapper.class) {
                if (null == dataWrapper) {
                    dataWrapper = new MusicDataWrapper();
                }
            }
        }
        return dataWrapper;
    }

    /**
     * Example: nextInt gives 1, so the result is URL_PREFIX + "2" + TEST_URL_SUFFIX.
     */
    private String generateTestUrl() {
        int number = new Random().nextInt(5) + 1;  //生成 1,2,3,4,5
        return URL_PREFIX + number + TEST_URL_SUFFIX;
    }

    private String generateUrl() {
        int number = new Random().nextInt(5) + 1;  //生成 1,2,3,4,5
        return URL_PREFIX + number + URL_SUFFIX;
    }

    /**
     * A missing or JSON-null key yields -1, so a material with no id gets id -1; a non-numeric
     * value still throws JSONException.
     */
    private int getInt(JSONObject obj, String key) throws JSONException {
        return obj.isNull(key) ? -1 : obj.getInt(key);
    }

    /**
     * A missing or null key yields an empty string; for "time" that string then fails
     * Integer.valueOf and aborts the whole parse.
     */
    private String getString(JSONObject obj, String key) throws JSONException {
        return obj.isNull(key) ? "" : obj.getString(key);
    }

    /**
     * Builds a fresh client for every call, with a RetryInterceptor(3) and timeouts of 15 s to
     * connect and 20 s to read and write, and returns the GET Call without executing it.
     */
    private Call getCall(String url){
        OkHttpClient client = new OkHttpClient.Builder()
                //可以添加拦截器
                .addInterceptor(new RetryInterceptor(3))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return client.newCall(request);
    }

    private void parseJson(String value, Context context) {
        // Cleared first, so a status other than 1 leaves the list empty, and an exception mid-loop
        // leaves only the entries added before it.
        musicList.clear();
        try {
            JSONObject jsonObject = new JSONObject(value);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject group = jsonArray.getJSONObject(i);
                    JSONArray conf = group.getJSONArray("conf");

                    for (int j = 0; j < conf.length(); j++) {
                        JSONObject item = conf.getJSONObject(j);
                        JSONObject material = item.getJSONObject("material");

                        MusicEntity entity = new MusicEntity();
                        entity.setId(getInt(material, "id"));
                        entity.setAlbum(getString(material, "album"));
                        entity.setName(getString(material, "name"));
                        // time arrives as a string; e.g. "215" becomes 215, while "" or "2:15"
                        // throws NumberFormatException, which the handler below catches.
                        entity.setTime(Integer.valueOf(getString(material, "time")));
                        String url = getString(material, "data_url");
                        entity.setUrl(url);
                        // Every remote entry is tagged 33; MusicStore.save passes type == 33 to
                        // the download manager.
                        entity.setType(33);

                        musicList.add(entity);
                    }
                }
            }
        }catch (Exception e) {
            //解析失败时删除过期时间，重新拉取
            e.printStackTrace();
            // A reply that is a JSONArray passes the check in jsonDown but still lands here,
            // because parseJson requires an object at the top level.
            new CacheManager(context, "music").setExpireTime(context,
                    KEY_MUSIC_EXPIRES, 0L);
        }catch (Throwable e) {
            //解析失败时删除过期时间，重新拉取
            e.printStackTrace();
            new CacheManager(context, "music").setExpireTime(context,
                    KEY_MUSIC_EXPIRES, 0L);
        }
    }

    /**
     * Refetches only when switching into test mode; switching back does not refetch, so musicList
     * keeps the test data until the next getData.
     */
    public void changeTestState(Context context) {
        isTest = !isTest;
        if (isTest) {
            getData(context);
        }
    }

    public void getData(final Context context) {
        final CacheManager cache = new CacheManager(context, "music");
        cache.setCallback(new CacheManager.CacheCallback() {
            @Override
            public void dataError() {
                cache.setExpireTime(context, KEY_MUSIC_EXPIRES, 0L);
            }

            @Override
            public void jsonDown(String value) {
                //校验下是否为jsonobject或jsonarray，不是则读取本地
                try {
                    // A reply that parses as neither an object nor an array is replaced with the
                    // last cached JSON before it is parsed.
                    new JSONObject(value);
                } catch (JSONException e) {
                    try {
                        new JSONArray(value);
                    } catch (JSONException e1) {
                        value = cache.getCachedJson(KEY_MUSIC_JSON);
                    }
                }
                parseJson(value, context);
            }
        });
        //测试服地址
        String url = RetrofitClient.serverUrl(isTest ? generateTestUrl() : generateUrl());
        // Read before the expiry is reset below; reversing the two steps would always see a
        // freshly set expiry.
        boolean forceReload = cache.isExpired(context, KEY_MUSIC_EXPIRES);

        Call call = getCall(url);
        cache.request(call, KEY_MUSIC_JSON, forceReload ? 1 : 0);
        // 86,400,000 ms is 24 hours; dataError or a failed parse lowers it to 0 again.
        cache.setExpireTime(context, KEY_MUSIC_EXPIRES, 86400000L);
    }

    public interface DataCallback {
        void done(List<MusicEntity> list);
    }

    public void getLocalMusic(Context context, DataCallback callback) {
        List<MusicEntity> list = new ArrayList<>();

        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null, "is_music=1 and _display_name like '%.mp3'",
                        null,
                        MediaStore.Audio.Media.TITLE);
                // The callback is posted only when the cursor is non-null; a null cursor, or an
                // IllegalArgumentException from getColumnIndexOrThrow, ends the task without
                // calling it.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        MusicEntity music = new MusicEntity();
                        music.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                        music.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        // DURATION is in milliseconds, and integer division keeps whole seconds;
                        // e.g. 185500 becomes 185.
                        music.setTime(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000);

                        list.add(music);
                    }
                    cursor.close();
                    // Posted after the loop, so the callback receives the complete list and runs
                    // on the main looper.
                    BackgroundExecutor.MainThreadExecutor.getInstance().execute(() -> {
                        if (callback != null) {
                            callback.done(list);
                        }
                    });
                }
            } catch (IllegalArgumentException ignored) {
            }
        });
    }

    /**
     * Returns the live list that parseJson clears and refills, not a copy.
     */
    public List<MusicEntity> getMusicList() {
        return musicList;
    }

    public boolean isTest() {
        return isTest;
    }
}
