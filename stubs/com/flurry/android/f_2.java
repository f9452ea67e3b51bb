package com.flurry.android;

/**
 * Stand-in for the analytics SDK's performance-metrics flags (see b_2).
 */
public final class f_2 {
    public static final int d = 1;
}
