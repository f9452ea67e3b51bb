/*
 * Splash screen. It starts the remote-config fetch and the music data load, then underlines the
 * privacy link and makes it open a policy page. After 2 seconds it opens MainActivity and finishes
 * itself, and onDestroy cancels the pending timer.
 */
package com.prirara.video.music.beat.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.rate.RateManager;
import com.prirara.video.music.beat.store.music.MusicDataWrapper;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends BaseActivity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        // Fetch failures are swallowed so the splash still proceeds to the main page.
        try {
            RateManager.getInstance(this).fetchRemoteConfig(this);
        } catch (Exception e){
            //ignore
            }
        setupPrivacyLink();
        loadMusicData();

        // 等待2秒时间，然后跳转到主页面，并且关闭启动页
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so starting the activity and finishing
                // are posted to the UI thread.
                runOnUiThread(() -> {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                });
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        // A splash left early (back, or re-created on rotation) opens no main page.
        timer.cancel();
        super.onDestroy();
    }

    private void openPrivacyPolicy(View v) {
        // Any failure, including no app able to view the link, is swallowed, and the tap then does
        // nothing.
        try {
            Uri uri = Uri.parse("http://203.0.113.10/policy/privacy.html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }catch (Throwable t){
        }
    }

    private void loadMusicData() {
        MusicDataWrapper.getInstance().getData(this);
    }

    private void setupPrivacyLink(){
        TextView privacyLink = findViewById(R.id.privac);
        // setFlags replaces the whole flag set with only the underline flag.
        privacyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setOnClickListener(v -> openPrivacyPolicy(v));
    }
}
