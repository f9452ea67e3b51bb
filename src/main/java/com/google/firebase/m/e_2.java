package com.google.firebase.m;

/**
 * Marker for an SDK that sends heartbeats; d_2 is handed the set of registered ones.
 */
public interface e_2 {
}
