package com.prirara.video.music.beat.utils;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads a file (or copies an asset) to a temporary path and moves it to its place, one task
 * per URL. A task is found by its URL or its destination path. The holders of a task hear, on
 * the main thread: onDownloadStart when it begins, onProgress while it runs, onDownloadComplete
 * once the file is in place and onDownloadFailed when it failed.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Map<String, Task> tasks = new HashMap<>();

    private static class Task {
        final String url;
        final String destPath;
        final List<AbstractHolder> holders = new ArrayList<>();

        Task(String url, String destPath) {
            this.url = url;
            this.destPath = destPath;
        }
    }

    private interface Call {
        void on(AbstractHolder holder);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches either the URL or the destination path, and the first match wins. Callers hold the
     * lock.
     */
    private Task find(String key) {
        for (Task task : tasks.values()) {
            if (task.url.equals(key) || task.destPath.equals(key)) {
                return task;
            }
        }
        return null;
    }

    public synchronized boolean isDownloading(String key) {
        // A null key is never downloading.
        return key != null && find(key) != null;
    }

    /**
     * Adds the holder to the task of key, if one runs.
     */
    public synchronized void addListener(AbstractHolder holder, String key) {
        Task task = key == null ? null : find(key);
        // A holder is not added twice, and is not added at all when no task runs.
        if (task != null && holder != null && !task.holders.contains(holder)) {
            task.holders.add(holder);
        }
    }

    /**
     * Moves the holder to the task of key: a recycled holder follows its new row.
     */
    public synchronized void moveListener(AbstractHolder holder, String key) {
        // The holder is taken off every task first, so it hears one task at most.
        for (Task task : tasks.values()) {
            task.holders.remove(holder);
        }
        addListener(holder, key);
    }

    /**
     * isNet fetches url over HTTP; otherwise url is an asset path that is copied.
     */
    public void download(final boolean isNet, Context context, final String url, final String tmpPath,
                         final String destPath, AbstractHolder holder) {
        final Task task;
        synchronized (this) {
            // A second download of the same URL joins the running task; its tmpPath and destPath
            // are ignored.
            if (isDownloading(url)) {
                addListener(holder, url);
                return;
            }
            task = new Task(url, destPath);
            tasks.put(url, task);
            addListener(holder, url);
        }
        // The application context keeps the background job from holding a shorter-lived one.
        final Context appContext = context.getApplicationContext();
        // Sent before the work starts, so holders that join later never get onDownloadStart.
        notify(task, AbstractHolder::onDownloadStart);
        BackgroundExecutor.getExecutor().execute(() -> {
            boolean done = false;
            FileLoader.DownloadListener listener = new FileLoader.DownloadListener() {
                @Override
                public void onProgress(int sum, int total) {
                    DownloadManager.this.notify(task, h -> h.onProgress(sum, total));
                }
            };
            try {
                if (isNet) {
                    new FileLoader().downloadFile(url, tmpPath, listener);
                } else {
                    new FileLoader().copyFromAssets(appContext, url, tmpPath, listener);
                }
                File dest = new File(destPath);
                // An old file is deleted first, since renameTo may fail onto an existing target.
                dest.delete();
                done = new File(tmpPath).renameTo(dest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The temporary file goes on any failure, including a failed rename.
            if (!done) {
                new File(tmpPath).delete();
            }
            synchronized (DownloadManager.this) {
                // The task leaves the map before the holders hear the result, so a holder can
                // start the same URL again at once.
                tasks.remove(url);
            }
            notify(task, done ? AbstractHolder::onDownloadComplete : AbstractHolder::onDownloadFailed);
        });
    }

    private void notify(final Task task, final Call call) {
        Runnable runnable = () -> {
            List<AbstractHolder> holders;
            synchronized (DownloadManager.this) {
                // Holders are copied under the lock and called outside it, so a callback may add
                // or move listeners.
                holders = new ArrayList<>(task.holders);
            }
            for (AbstractHolder holder : holders) {
                call.on(holder);
            }
        };
        // On the main thread the call runs at once; from elsewhere it is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            BackgroundExecutor.MainThreadExecutor.getInstance().execute(runnable);
        }
    }
}
