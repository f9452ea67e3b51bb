/*
 * Shares music state through four LiveData holders: a MediaPlayer, the current MusicBean, a
 * Boolean play state and a MusicBean to apply. The holders are final and the getters return the
 * mutable objects themselves, so every observer sees the same instance and any caller can set
 * values on it.
 */
package com.prirara.video.music.beat.bean;

import android.media.MediaPlayer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MusicViewModel extends ViewModel{

    private final MutableLiveData<MediaPlayer> mediaPlayer = new MutableLiveData<>();

    private final MutableLiveData<MusicBean> musicBean = new MutableLiveData<>();

    private final MutableLiveData<Boolean> playState = new MutableLiveData<>();


    private final MutableLiveData<MusicBean> musicApply = new MutableLiveData<>();


    public MutableLiveData<MediaPlayer> getMediaPlayer() {
        return mediaPlayer;
    }

    public MutableLiveData<MusicBean> getMusicBean() {
        return musicBean;
    }

    public MutableLiveData<Boolean> getPlayState() {
        return playState;
    }

    public MutableLiveData<MusicBean> getMusicApply() {
        return musicApply;
    }


}
