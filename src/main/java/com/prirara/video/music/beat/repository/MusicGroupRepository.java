/*
 * A singleton store of music groups fetched from the server through RetrofitClient and MusicApi.
 * loadGroups enqueues the request. On success it sorts the returned groups and appends them on the
 * main thread before signalling OnLoadListener. Every path, including a failed client build or a
 * network error, calls onLoaded once, so callers can wait on it for completion. Nothing clears
 * groups, so each successful load appends another batch.
 */
package com.prirara.video.music.beat.repository;

import android.content.Context;

import com.prirara.video.music.beat.api.MusicApi;
import com.prirara.video.music.beat.bean.MusicGroupBean;
import com.prirara.video.music.beat.bean.MusicResponse;
import com.prirara.video.music.beat.utils.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicGroupRepository {

    private final List<MusicGroupBean> groups = new ArrayList<>();

    public static MusicGroupRepository getInstance() {
        if (instance == null) {
            synchronized (MusicGroupRepository.class) {
                if (instance == null) {
                    instance = new MusicGroupRepository();
                }
            }
        }
        return instance;
    }

    private static MusicGroupRepository instance;

    /**
     * Any out-of-range position is caught and turned into null, for example getGroup(3) when two
     * groups are stored.
     */
    public MusicGroupBean getGroup(int position) {
        try {
            return groups.get(position);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Returns the live list, which later loads keep appending to.
     */
    public List<MusicGroupBean>  getGroups(){
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public void loadGroups(Context context, final OnLoadListener listener) {
        MusicApi musicApi = null;
        try {
            musicApi = RetrofitClient.getInstance(context).getRetrofit().create(MusicApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a client no request runs, but the listener still hears of completion straight
        // away.
        if (musicApi == null) {
            listener.onLoaded();
            return;
        }

        musicApi.getGroupAudio().enqueue(new Callback<MusicResponse>() {

            private void handleResponse(Response<MusicResponse> response, OnLoadListener callback) {
                if (response.body() != null) {
                    MusicResponse body = response.body();

                    if (body.getData() != null && body.getData().size() > 0) {

                        List<MusicGroupBean> groups = body.getData();
                        // Uses MusicGroupBean's natural ordering, and only the new batch is
                        // sorted, not the whole stored list.
                        Collections.sort(groups);
                        MusicGroupRepository.this.groups.addAll(groups);
                    }
                }
                callback.onLoaded();
            }

            @Override
            public void onResponse(Call<MusicResponse> call, final Response<MusicResponse> response) {
                // Posting to the main thread keeps the list change and the callback together on
                // that thread.
                BackgroundExecutor.MainThreadExecutor.getInstance().execute(() -> handleResponse(response, listener));
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable t) {
                listener.onLoaded();
            }

        });

    }


    public interface OnLoadListener {
        void onLoaded();
    }

}
