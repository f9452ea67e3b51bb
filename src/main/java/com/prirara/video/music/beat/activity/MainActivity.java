/*
 * Home screen. onCreate records the open in AppPrefs, wires the create and settings buttons and
 * tries an interstitial. The create button requests audio and storage permissions through the
 * result launcher. Only when the result shows every permission granted does openSlidePhoto start
 * SlidePhotoActivity, carrying a RhythmActivity intent as the "next" extra. On back, the first
 * press may be used up by an interstitial; after that, two presses within 2 seconds finish the
 * activity.
 */
package com.prirara.video.music.beat.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.helper.AppPrefs;
import com.prirara.video.music.beat.helper.InterstitialAd;
import com.prirara.video.music.beat.slidephoto.SlidePhotoActivity;
import com.prirara.video.music.beat.utils.BitmapCache;
import com.prirara.video.music.beat.utils.FlurryLogger;

import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * registerForActivityResult must run before the activity is started; initialising the field at
     * construction meets that rule.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);


    private void onPermissionsResult(Map<String, Boolean> result) {
        boolean hasAllPermissions = true;
        // Stops at the first denied permission; an empty result map leaves hasAllPermissions true.
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                hasAllPermissions = false;
                break;
            }
        }

        if (hasAllPermissions) {
            openSlidePhoto();
        }
    }

    private void requestPermissions(View v) {

        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        permissionLauncher.launch(permissions);
    }

    private void openSettings(View v) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return "home_act";
    }

    public void openSlidePhoto() {

        try {
            // Empties the shared bitmap cache before the slide-photo screen starts.
            BitmapCache.getInstance().clear();

            Intent nextIntent = new Intent(this, SlidePhotoActivity.class);
            Intent intent = new Intent(this, RhythmActivity.class);
            // The RhythmActivity intent rides as a Parcelable extra under the key "next".
            nextIntent.putExtra("next", intent);
            startActivity(nextIntent);
            FlurryLogger.logEvent(MainActivity.this, "home_category", "button", "Rhythm");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long lastBackPressTime;

    private boolean backPressedOnce;

    @Override
    public void onBackPressed() {
        // backPressedOnce is set and never cleared, so an ad is tried only on the first press; if
        // show returns true, that press does nothing else.
        if (!backPressedOnce) {
            backPressedOnce = true;
            InterstitialAd ad = new InterstitialAd(true, true);
            if (ad.show(this)) {
                return;
            }
        }

        long now = System.currentTimeMillis();
        // Example: a press at t shows the toast and stores t. A press at t+1500 finishes. A press
        // at t+2500 shows the toast again and restarts the window.
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.back_press_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppPrefs.onMainOpened(this);
        findViewById(R.id.action_create).setOnClickListener(this::requestPermissions);
        findViewById(R.id.settings).setOnClickListener(this::openSettings);

        // Skips the ad when the activity is already finishing or destroyed during creation.
        if (!isFinishing() && !isDestroyed()) {
            InterstitialAd ad = new InterstitialAd(true, false);
            ad.show(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
