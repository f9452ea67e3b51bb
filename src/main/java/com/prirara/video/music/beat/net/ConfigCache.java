/*
 * Stores a JSON configuration string in one file inside a given directory and reads it back as
 * text. The constructor first wipes the directory once per SharedPreferences flag, under the key
 * from getSPKey or the default key when that is empty, then creates the directory and points
 * configFile at it. updateConfigJson overwrites the file only after the text parses as JSON, and
 * get returns the whole file or null. Static helpers give an MD5 hex key and a shared executor
 * that runs tasks one after another.
 */
package com.prirara.video.music.beat.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirara.video.music.beat.utils.BackgroundExecutor;

public abstract class ConfigCache {

    /**
     * The 8 MiB buffer size is used both for the writer in updateConfigJson and for the reader in
     * get.
     */
    protected static final int IO_BUFFER_SIZE = 8 * 1024 * 1024;
    public static final String SP_LOADED = "sp_loaded";
    /**
     * Default flag key, used whenever getSPKey returns null or an empty string.
     */
    public static final String KEY_LOADED = "key_loaded";
    private File directory;
    protected File configFile;
    private String name;
    protected Writer configWriter;

    /**
     * Any exception is printed and swallowed, so a failure part way can leave name, directory or
     * configFile unset.
     */
    public ConfigCache(Context context, File directory, String name) {
        try {
            // getSPKey is called here, during construction, so a subclass must be able to answer
            // it before its own constructor body has run.
            deleteConfig(context, directory);
            this.name = name;
            this.directory = directory;
            if(!this.directory.exists()) {
                this.directory.mkdirs();
            }
            configFile = new File(directory, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void delete();

    /**
     * Removes the whole directory, config file included, and does nothing if it is absent.
     */
    public void deleteConfig() {
        if(directory.exists()) {
            deleteDirectory(directory);
        }
    }

    /**
     * Recursion empties each subdirectory before deleting it, because File.delete does not remove
     * a directory that still has entries.
     */
    protected void deleteDirectory(File dir) {
        try {
            if(!dir.exists()) {
                return;
            }
            if (dir.isFile() ) {
                dir.delete();
                return;
            }

            File[] files = dir.listFiles();
            for(int i = 0;i< files.length;i++) {
                deleteDirectory(files[i]);
            }
            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every subdirectory directly under path and keeps plain files there; returns at once
     * if path is not a directory.
     */
    protected void deleteUselessFile(String path) {
        File dir = new File(path);
        if(!dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        for(int i = 0;i < files.length;i++){
            if(files[i].isDirectory()){
                deleteDirectory(files[i]);
            }
        }
    }

    private void deleteConfig(Context context, File directory) {
        SharedPreferences cacheLoaded = context.getSharedPreferences(
                SP_LOADED, Context.MODE_PRIVATE);
        // On the first run for this key the directory is wiped and the flag is committed
        // synchronously, so later constructions keep whatever content was saved.
        if(!cacheLoaded.getBoolean(TextUtils.isEmpty(getSPKey()) ? KEY_LOADED : getSPKey(), false)) {
            deleteDirectory(directory);
            SharedPreferences.Editor editor = cacheLoaded.edit();
            editor.putBoolean(TextUtils.isEmpty(getSPKey()) ? KEY_LOADED : getSPKey(), true);
            editor.commit();

        }
    }

    protected abstract String getSPKey();


    /**
     * Parsing happens before the writer is opened, so invalid JSON leaves the old file untouched;
     * a FileWriter opened with false truncates the file before writing.
     */
    public void updateConfigJson(String config) {
        try {
            // parsing only validates that the content is JSON
            new JSONObject(config);
            configWriter = new BufferedWriter(
                    new FileWriter(configFile, false), IO_BUFFER_SIZE);
            try {
                configWriter.write(config);
                configWriter.flush();
            } finally {
                configWriter.close();
            }
            configWriter = null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("tag", "c1");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("tag", "c2");
        }
    }

    /**
     * Reads the file in 4096-byte chunks and decodes it with the platform default charset; any
     * failure, such as a missing file, yields null.
     */
    public String get() {
        try (InputStream in = new BufferedInputStream(new FileInputStream(configFile), IO_BUFFER_SIZE)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buffer.write(b, 0, n);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract void save();

    /**
     * Each byte is masked to 0..255 and padded to two digits, for example 0x0A becomes "0a" and -1
     * becomes "ff", so a 16-byte digest gives 32 characters.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Hashes the default-charset bytes of key with MD5; if MD5 is unavailable, the decimal
     * hashCode string is used instead.
     */
    public static String key(String key) {
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Each command is wrapped so that its finally block dispatches the next queued wrapper;
     * current stays non-null while one is in flight, so at most one task from this queue runs at a
     * time.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> queue = new ArrayDeque<Runnable>();

        Runnable current;

        protected synchronized void scheduleNext() {
            if ((current = queue.poll()) != null) {
                BackgroundExecutor.getExecutor().execute(current);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            queue.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Dispatches only when idle; otherwise the running wrapper picks this one up when it
            // finishes.
            if (current == null) {
                scheduleNext();
            }
        }
    }

    public String getName() {
        return name;
    }

}
