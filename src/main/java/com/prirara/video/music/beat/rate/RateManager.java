/*
 * Keeps one lazily created instance holding the application context and a FirebaseRemoteConfig set
 * up with default settings and XML defaults. fetchRemoteConfig starts a fetch whose completion
 * listener is tied to the given activity. On completion, a successful fetch is activated. Whatever
 * the outcome, the RateConfig and vpsv_rate_max_times_per_day strings are copied into AppPrefs
 * when they are non-empty.
 */
package com.prirara.video.music.beat.rate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.helper.AppPrefs;

public class RateManager {
    /**
     * The first caller's context is kept; later calls to getInstance ignore their argument.
     */
    private static RateManager instance;

    private Context context;

    private FirebaseRemoteConfig remoteConfig;

    public RateManager(Context context) {
        // Keeps the application context, so the singleton does not hold an activity; a null
        // argument leaves context null.
        if (context != null) this.context = context.getApplicationContext();
    }

    private FirebaseRemoteConfig getRemoteConfig() {
        // Created and configured on first use; later calls return the same object without
        // reapplying settings.
        if (remoteConfig == null) {
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .build();
                remoteConfig.setConfigSettingsAsync(configSettings);
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            } catch (Exception e) {
                // ignore
            }
        }
        return remoteConfig;
    }

    private void applyRemoteConfig(){
        final String rateConfig = getRemoteConfig().getString("RateConfig");
        // getString yields an empty string for a key with no fetched or default value, and then
        // the stored preference is left as it was.
        if (!TextUtils.isEmpty(rateConfig)) {
            AppPrefs.setRateConfig(context, rateConfig);
        }
        final String maxTimesPerDayConfig = getRemoteConfig().getString("vpsv_rate_max_times_per_day");
        if (!TextUtils.isEmpty(maxTimesPerDayConfig)) {
            AppPrefs.setRateMaxTimesPerDay(context, maxTimesPerDayConfig);
        }
    }

    public static RateManager getInstance(Context context) {
        if(instance == null) instance = new RateManager(context);
        return instance;
    }
    private void onFetchComplete(Task task) {
        // Only a successful fetch is activated, but applyRemoteConfig runs either way, so a failed
        // fetch still copies the currently active or default values.
        if (task.isSuccessful()) {
            getRemoteConfig().activate();
        }
        applyRemoteConfig();
    }

    public void fetchRemoteConfig(Activity activity){
        try {
            getRemoteConfig()
                    .fetch(43200L)
                    .addOnCompleteListener(activity, this::onFetchComplete);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
