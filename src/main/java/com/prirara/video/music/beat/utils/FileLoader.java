/*
 * Copies an asset or an HTTP download to a file path in 4096-byte chunks, reporting cumulative
 * bytes and completion to an optional DownloadListener. Asset copies post the listener calls to
 * the main thread, while downloads call the listener on whatever thread runs downloadFile. Both
 * methods print and rethrow any failure and close their output stream in finally.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader {

	public void copyFromAssets(final Context context, String fileNameInAssets, String outputPath, final DownloadListener listener) throws IOException {
		InputStream in = null;
		FileOutputStream fileOutputStream = null;
		try {
            if (context == null){
                throw new RuntimeException("context can not be null");
            }
            in = context.getAssets().open(fileNameInAssets);
            // available() is used as the total for progress; e.g. a 10,000-byte asset reports
            // 4096, 8192, then 10000 against it.
            final int total = in.available();

            fileOutputStream = new FileOutputStream(outputPath);

            byte[] buffer = new byte[4096];
            int length = -1;
            int sum = 0;
            while ((length = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);

                sum += length;
                // Copied into a final local so that each posted Runnable reports the sum as it was
                // when that Runnable was queued.
                final int finalSum = sum;
                BackgroundExecutor.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(finalSum, total);
                        }
                    }
                });
            }

            // Queued after every progress post, so on the main thread onComplete follows the last
            // onProgress.
            BackgroundExecutor.MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            in.close();

            fileOutputStream.close();
        } catch (Exception e) {
			e.printStackTrace();
			// Rethrown after logging; the finally block still closes both streams.
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		}
	}

	/**
	 * Blocking GET that must run off the main thread; its listener callbacks run on the calling
	 * thread.
	 */
	public void downloadFile(String httpUrl, String outputPath, DownloadListener listener) throws IOException {
        URL url = new URL(httpUrl);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Asks for an uncompressed body so that getContentLength matches the bytes read; it is -1
        // when the server sends no length.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setDoInput(true);

        FileOutputStream fileOutputStream = null;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 aborts with the code as the message, e.g. "404",
                // before the output file is created.
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            } else {
                int total = conn.getContentLength();

                InputStream in = conn.getInputStream();

                fileOutputStream = new FileOutputStream(outputPath);
                byte[] buffer = new byte[4096];
                int length = -1;
                int sum = 0;
                while ((length = in.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);

                    sum += length;
                    if (listener != null) {
                        listener.onProgress(sum, total);
                    }
                }

                if (listener != null) {
                    listener.onComplete();
                }
                in.close();

                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            // Disconnects in every case, including after an error status.
            conn.disconnect();
        }
    }

	/**
	 * Both methods are empty, so callers override only the ones they need.
	 */
	public static class DownloadListener{
		public void onComplete(){}
		public void onProgress(int sum, int total){}
	}
}
