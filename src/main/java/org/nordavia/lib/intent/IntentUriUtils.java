package org.nordavia.lib.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Finds the Uri that a picker or camera result carries in its extras rather than in its data.
 */
public class IntentUriUtils {

    /**
     * The first extra that is a Uri, or a String that reads as a content or file Uri; null if none.
     */
    public static Uri getUri(Intent intent) {
        // Without extras, or with a null intent, the result is null rather than an exception.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return null;
        }
        // Bundle keys come in no defined order, so with several matching extras any one of them
        // may be returned.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
            // A String counts only with a content or file scheme and at least one character after
            // "://".
            if (value instanceof String && ((String) value).matches("^(content|file)://.+")) {
                return Uri.parse((String) value);
            }
        }
        return null;
    }
}
