package com.prirara.video.music.beat.helper;

import android.app.Activity;

/**
 * A full-screen ad slot. Ads are not part of this build: show() never shows one and says so.
 */
public class InterstitialAd {
    /**
     * Neither flag is stored, so every instance behaves alike.
     */
    public InterstitialAd(boolean home, boolean exit) {
    }

    /**
     * Returns true when an ad was shown; no ad is ever loaded here, so false.
     */
    public boolean show(Activity activity) {
        return false;
    }
}
