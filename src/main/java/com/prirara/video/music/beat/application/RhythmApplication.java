/*
 * Application entry that runs one-time setup each time a process of the app starts. It finds the
 * current process name by pid. Only in the main package process does it configure the Flurry
 * analytics builder and ARouter, each in its own try so that a failure in one does not skip the
 * other. Every process then registers the silent "save" notification channel (on Android O and
 * later), loads the GPUImage native library and initializes the shared music store that
 * MusicAdapter reads.
 */
package com.prirara.video.music.beat.application;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.prirara.video.music.beat.store.music.MusicStoreManager;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public class RhythmApplication extends MultiDexApplication {

    /**
     * Scans the running app processes for the pid. It returns null when the service or the list is
     * unavailable or no entry matches, and onCreate then treats the process as not the main one.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private boolean isDebugBuild(){
        return false;
    }

    /**
     * Channel id and visible name are both "save", with sound, vibration and badge turned off.
     */
    public void createSaveChannel(){
        NotificationChannel channel = new NotificationChannel("save", "save", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = getProcessName(this, android.os.Process.myPid());
        String mainProcess = getPackageName();
        // Only the main process sets up the analytics builder and ARouter. A ":SaveService" process
        // matches the inner branch, which does nothing.
        if(!mainProcess.equals(processName)){
            if((getPackageName() + ":SaveService").equals(processName)){

            }
        }else {
            try {
                FlurryAgent.Builder builder = new FlurryAgent.Builder();
                builder.withCaptureUncaughtExceptions(false).withIncludeBackgroundSessionsInMetrics(true)
                        .withLogLevel(Log.VERBOSE).withLogEnabled(false)
                        .withPerformanceMetrics(FlurryPerformance.ALL)
                        .build(this, "YOUR_FLURRY_API_KEY");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {

                // isDebugBuild always returns false, so ARouter.openLog() and ARouter.openDebug() never
                // run here.
                if(isDebugBuild()){
                    ARouter.openLog();
                    ARouter.openDebug();
                }
                ARouter.init(this);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // NotificationChannel exists only from Android O, so older versions skip registration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 注册通道
            createSaveChannel();
        }

        // Runs in every process, unlike the main-process setup above.
        GPUImageNativeLibrary.initGpuNativeLibrary(this);

        // 初始化 Music Store。
        MusicStoreManager.getInstance().initMusicStore(this);

        // totalMemory is in bytes, so memclass is in KB: a 64 MB heap gives 65536, and cacheSize
        // becomes 8192.
        final int memclass = (int) (Runtime.getRuntime().totalMemory() / 1024);
        final int cacheSize = memclass / 8;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
