/*
 * Lists assets/fonts once, in the constructor, and keeps each .ttf or .otf file as a FontRes in
 * sorted name order. Callers then reach the fonts by index, and each FontRes loads its typeface
 * only when asked.
 */
package org.nordavia.instatextview.resource.manager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.nordavia.instatextview.resource.FontRes;

/**
 * The fonts the text editor offers: every .ttf or .otf file under assets/fonts, in file name order.
 */
public class FontManager {
    private static final String FOLDER = "fonts";
    private final List<FontRes> fonts = new ArrayList<>();

    public FontManager(Context context) {
        try {
            String[] files = context.getAssets().list(FOLDER);
            if (files != null) {
                // This is plain String order, which is case-sensitive: "Zed.ttf" comes before
                // "alpha.ttf".
                Arrays.sort(files);
                for (String file : files) {
                    // Lowercasing lets the extension check accept ".TTF" and ".OTF" too.
                    String lower = file.toLowerCase();
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        fonts.add(new FontRes(FOLDER + "/" + file));
                    }
                }
            }
        } catch (IOException e) {
            // A failed listing leaves the list empty, so getCount returns 0.
            e.printStackTrace();
        }
    }

    public int getCount() {
        return fonts.size();
    }

    public FontRes getFont(int index) {
        return fonts.get(index);
    }
}
