/*
 * Screen that shows its layout and closes when the cancel view is tapped; it reports "music_act"
 * as both screen names to BaseActivity.
 */
package com.prirara.video.music.beat.activity;

import android.os.Bundle;
import android.view.View;

import com.prirara.video.music.beat.R;

public class MusicActivity extends BaseActivity {
    @Override
    protected String getScreenName() {
        return "music_act";
    }

    @Override
    protected String getExtraScreenName() {
        return "music_act";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        findViewById(R.id.cancel).setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
