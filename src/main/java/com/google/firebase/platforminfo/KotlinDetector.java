/*
 * Returns the Kotlin runtime version string, or null when the Kotlin standard library classes are
 * absent at run time.
 */
package com.google.firebase.platforminfo;

public final class KotlinDetector {
    public static String detectVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
