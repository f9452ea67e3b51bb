package com.google.firebase.heartbeatinfo;

/**
 * Marker for an SDK that sends heartbeats; DefaultHeartBeatInfo is handed the set of registered
 * ones.
 */
public interface HeartBeatConsumer {
}
