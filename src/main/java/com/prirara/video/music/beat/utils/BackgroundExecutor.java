/*
 * Supplies one shared fixed-size worker pool for background jobs and an Executor that posts jobs
 * to the main thread's Handler, so that work started on the pool can return its results to the UI
 * thread.
 */
package com.prirara.video.music.beat.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

	private static ExecutorService pool;

	public static Executor getExecutor(){
		if(pool == null){
			synchronized (BackgroundExecutor.class){
				if(pool == null){
					// One thread per reported processor, e.g. 8 on an eight-core device, or 2 if
					// the reported count is not positive.
					pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() > 0 ? Runtime.getRuntime().availableProcessors() : 2);
				}
			}
		}
		return pool;
	}

	public static class MainThreadExecutor implements Executor {
		private static MainThreadExecutor instance;
		private final Handler handler = new Handler(Looper.getMainLooper());

		private MainThreadExecutor(){}

		public static MainThreadExecutor getInstance(){
			if(instance == null){
				synchronized (MainThreadExecutor.class){
					if(instance == null){
						instance = new MainThreadExecutor();
					}
				}
			}
			return instance;
		}

		@Override
		public void execute(Runnable command) {
			// Posted Runnables run on the main looper in the order they were posted, and execute
			// returns at once.
			handler.post(command);
		}
	}
}
