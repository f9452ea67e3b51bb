package com.google.firebase.p;

public final class f_2 {
    /**
     * Returns null instead of failing when the referenced class is not present at runtime.
     */
    public static String a() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
