package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于工厂和重置器的对象池工具。
 * 当前的实现不是线程安全的。
 */
public final class FactoryPools {

    /**
     * 不做任何事的重置器，可在所有实例间共享，使用时强制转换为参数化版本。
     * @see #defaultResetter()
     */
    private static final Resetter<Object> NO_OP_RESETTER = resets -> {
        // Do nothing.
    };

    /**
     * 用默认的空重置器包装给定的池。
     *
     * @param pool    底层池。
     * @param factory The factory to use to create new instances.
     * @param <T>     pooled 对象的类型。
     * @return A new pool.
     */
    private static <T extends Poolable> Pools.Pool<T> newPool(
            Pools.Pool<T> pool, Factory<T> factory) {
        // The shared no-op resetter suits types whose state lives entirely in their StateVerifier
        // flag.
        return newPool(pool, factory, FactoryPools.<T>defaultResetter());
    }

    /**
     * 用给定的工厂和重置器包装底层池。
     *
     * @param pool     底层池。
     * @param factory  用于创建新实例的工厂
     * @param resetter 用于清理回收实例
     * @param <T>      要池化的对象的类型。
     * @return A new pool.
     */
    private static <T> Pools.Pool<T> newPool(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new PoolImpl<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> defaultResetter() {
        // The unchecked cast is sound because the no-op resetter never touches its argument, so
        // any T works.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * 创建基于 {@link Pools.SimplePool} 的池，并用 {@link #newPool(Pools.Pool, Factory)}
     * 包装，使用给定的{@code factory}
     */
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, Factory<T> factory) {
        // The size is the SimplePool capacity: releases beyond it are dropped and the objects are
        // left for garbage collection.
        return newPool(new Pools.SimplePool<T>(size), factory);
    }

    /**
     * 返回容量为 20 的 {@link ArrayList} 池，回收时清空列表。
     *
     * @param <T> 列表元素的类型
     */
    public static <T> Pools.Pool<List<T>> listPool() {
        // A capacity of 20 caps how many cleared lists are kept; further ones return false from
        // release.
        return listPool(20);
    }

    /**
     * 返回给定容量的 {@link ArrayList} 池，回收时清空列表。
     *
     * @param <T> 列表元素的类型
     */
    public static <T> Pools.Pool<List<T>> listPool(int size) {
        return newPool(
                new Pools.SimplePool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Clearing keeps the list's backing capacity, so reused lists avoid
                        // regrowth; callers must not keep references to a released list.
                        object.clear();
                    }
                });
    }

    /**
     * 包装底层池：获取时池为空则用工厂创建，回收时先重置再放回。
     *
     * @param <T> pooled 对象的类型
     */
    private static final class PoolImpl<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        PoolImpl(Pools.Pool<T> pool,
                 Factory<T> factory,
                 Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * {@inheritDoc}
         *
         * @param instance 要回收的实例。
         */
        @Override
        public boolean release(T instance) {
            // Marking the instance recycled before resetting lets the verifier catch use after
            // release, even when the underlying pool is full and drops it.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            // Reset runs even if pool.release then rejects the instance, so a released object is
            // always cleared.
            resetter.reset(instance);
            return pool.release(instance);
        }

        /**
         * {@inheritDoc}
         *
         * @return 池中的实例；池为空时由 {@link #factory} 新建。
         */
        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            T result = pool.acquire();
            // SimplePool returns null when empty, so acquire never returns null as long as the
            // factory does not.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Both fresh and reused instances are marked not recycled, so the flag always reflects
            // the last acquire or release.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }
    }

    /**
     * 重置一个池对象为重用。
     *
     * @param <T> pooled 对象的类型
     */
    public interface Resetter<T> {
        /**
         * Resets the given object for reuse.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    /**
     * 为池创建新实例
     *
     * @param <T> pooled 对象的类型
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * 可被池化的对象，提供状态校验器，在获取和回收时更新其回收状态。
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }
}
