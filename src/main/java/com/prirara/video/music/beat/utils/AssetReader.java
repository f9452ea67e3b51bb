/*
 * Reads a named asset file into one String, appending lines with no separator so line breaks are
 * lost. On an I/O error it prints the stack trace and returns whatever was read so far, which may
 * be empty.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetAsString(String name, Context context) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(name)))) {
            String next;
            while (null != (next = reader.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
