package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
    private static final ThreadFactory a = runnable ->
            new Thread(runnable, "heartbeat-information-executor");
    private final Executor d;
    private final Set<e_2> c;
    private Provider<g_2> b;
    /**
     * Builds the storage lazily from the context, and a pool of at most one thread that may shrink
     * to zero after thirty idle seconds, so queued work runs one task at a time.
     */
    private d_2(Context context, Set<e_2> set) {
        this(
                new Lazy<>(
                        () -> g_2.a(context)),
                set,
                new ThreadPoolExecutor(
                        0,
                        1,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        a));
    }
    /**
     * Takes the storage provider, the registered SDK set and the executor directly, so other
     * values can be supplied in place of the defaults.
     */
    d_2(
            Provider<g_2> storageProvider,
            Set<e_2> sdks,
            Executor executor) {
        this.b = storageProvider;
        this.c = sdks;
        this.d = executor;
    }
    /**
     * Component registration: needs the Context and the full set of e_2 instances, and builds the
     * instance from them.
     */
    public static Component<f_2> b() {
        return Component.builder(f_2.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(e_2.class))
                .factory(
                        container ->
                                new d_2(
                                        container.get(Context.class),
                                        container.setOf(e_2.class)))
                        .build();
    }
    /**
     * Asks storage separately whether this tag and the global slot are due at the current time;
     * the two answers map onto the four a_2 values.
     */
    @Override
    public a_2 a(String heartBeatTag) {
        long currentTime = System.currentTimeMillis();
        // Both checks use the same timestamp so the SDK and global decisions agree on "now".
        final boolean shouldSendSdkHeartBeat =
                b.get().d(heartBeatTag, currentTime);
        final boolean shouldSendGlobalHeartBeat =
                b.get().c(currentTime);
        if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
            return a_2.COMBINED;
        } else if (shouldSendSdkHeartBeat) {
            return a_2.SDK;
        } else if (shouldSendGlobalHeartBeat) {
            return a_2.GLOBAL;
        } else {
            return a_2.NONE;
        }
    }
}
