package com.google.firebase.remoteconfig;

/**
 * Stand-in for the remote config settings and their builder (see j).
 */
public class o {

    public static class b_2 {
        public o c() {
            return new o();
        }
    }
}
