package com.google.firebase.m;

public interface f_2 {
    a_2 a(String heartBeatTag);
    /**
     * Heartbeat kind; COMBINED(3) equals SDK(1) plus GLOBAL(2), so the value reads as a two-bit
     * mask.
     */
    enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        private final int g;
        a_2(int value) {
            this.g = value;
        }
        public int d() {
            return g;
        }
    }
}
