package com.google.firebase.remoteconfig;

/**
 * Stand-in for the remote config settings and their builder (see FirebaseRemoteConfig).
 */
public class FirebaseRemoteConfigSettings {

    /**
     * No setters, unlike Firebase's builder.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
