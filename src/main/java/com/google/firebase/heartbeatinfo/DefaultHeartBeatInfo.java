/*
 * Decides which heartbeat kinds are due for a tag by asking storage whether the per-tag slot and
 * the global slot are due at the current time. The component factory builds an instance from the
 * Context and the set of HeartBeatConsumer instances. The private constructor wraps the storage
 * lookup in a Lazy, so storage is first created on use, and it prepares a single-thread background
 * executor. The package-private constructor takes all three collaborators as given.
 */
package com.google.firebase.heartbeatinfo;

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

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    /**
     * Gives every background thread the same fixed name so heartbeat work can be told apart in
     * thread dumps.
     */
    private static final ThreadFactory THREAD_FACTORY = runnable ->
            new Thread(runnable, "heartbeat-information-executor");
    private final Executor backgroundExecutor;
    private final Set<HeartBeatConsumer> consumers;
    /**
     * Through the private constructor this is a Lazy, so HeartBeatInfoStorage.getInstance runs on
     * the first get rather than at construction.
     */
    private Provider<HeartBeatInfoStorage> storageProvider;
    private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> set) {
        this(
                new Lazy<>(
                        () -> HeartBeatInfoStorage.getInstance(context)),
                set,
                new ThreadPoolExecutor(
                        0,
                        1,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        THREAD_FACTORY));
    }
    DefaultHeartBeatInfo(
            Provider<HeartBeatInfoStorage> storageProvider,
            Set<HeartBeatConsumer> sdks,
            Executor executor) {
        this.storageProvider = storageProvider;
        this.consumers = sdks;
        this.backgroundExecutor = executor;
    }
    /**
     * Component registration: needs the Context and the full set of HeartBeatConsumer instances,
     * and builds the instance from them.
     */
    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .factory(
                        container ->
                                new DefaultHeartBeatInfo(
                                        container.get(Context.class),
                                        container.setOf(HeartBeatConsumer.class)))
                        .build();
    }
    /**
     * Asks storage separately whether this tag and the global slot are due at the current time;
     * the two answers map onto the four HeartBeat values.
     */
    @Override
    public HeartBeat getHeartBeatCode(String heartBeatTag) {
        // Read once so both storage questions are asked about the same instant.
        long currentTime = System.currentTimeMillis();
        final boolean shouldSendSdkHeartBeat =
                storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
        final boolean shouldSendGlobalHeartBeat =
                storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
        // Example: tag due but global not due gives SDK; neither due gives NONE.
        if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
            return HeartBeat.COMBINED;
        } else if (shouldSendSdkHeartBeat) {
            return HeartBeat.SDK;
        } else if (shouldSendGlobalHeartBeat) {
            return HeartBeat.GLOBAL;
        } else {
            return HeartBeat.NONE;
        }
    }
}
