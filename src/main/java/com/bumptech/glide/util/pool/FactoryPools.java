/*
 * Pairs a backing pool with a Factory and a Resetter. FactoryPool.b takes from the backing pool or
 * creates a new object, and FactoryPool.a resets an object before passing it back. Poolable
 * objects carry a StateVerifier whose recycled flag is set on release and cleared on acquire, so
 * the flag follows whether the object is out of the pool. threadSafe and threadSafeList both build
 * on h_2 of the given size. The list version needs no Poolable bound because its resetter clears
 * the list.
 */
package com.bumptech.glide.util.pool;

import a.h.l.h_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds object pools backed by h_2 of a fixed size, wrapped so that missing objects are created
 * and released ones are reset.
 */
public final class FactoryPools {
    // Resetter that leaves released objects untouched.
    private static final FactoryPools.Resetter<Object> EMPTY_RESETTER = new FactoryPools.Resetter<Object>() {
        @Override
        public void reset(Object obj) {
        }
    };

    /**
     * Keeping the factory and resetter with the pool means neither has to be passed on each call.
     */
    private static <T> a.h.l.f_2<T> build(a.h.l.f_2<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }

    /**
     * Poolable types get the no-op resetter; the Poolable bound here matches the one on
     * threadSafe.
     */
    private static <T extends FactoryPools.Poolable> a.h.l.f_2<T> build(a.h.l.f_2<T> pool, FactoryPools.Factory<T> factory) {
        return build(pool, factory, emptyResetter());
    }

    /**
     * One no-op instance serves every element type, since it never touches its argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> FactoryPools.Resetter<T> emptyResetter() {
        return (FactoryPools.Resetter<T>) EMPTY_RESETTER;
    }

    public static <T extends FactoryPools.Poolable> a.h.l.f_2<T> threadSafe(int size, FactoryPools.Factory<T> factory) {
        return build(new h_2<>(size), factory);
    }

    public static <T> a.h.l.f_2<List<T>> threadSafeList() {
        return threadSafeList(20);
    }

    /**
     * Lists are cleared on release so the next taker gets an empty list. threadSafeList() uses a
     * size of 20.
     */
    public static <T> a.h.l.f_2<List<T>> threadSafeList(int size) {
        return build(new h_2<>(size), new FactoryPools.Factory<List<T>>() {
            @Override
            public List<T> create() {
                // A new list starts empty, just as a released list does after the resetter clears
                // it, so takers see the same state from both paths.
                return new ArrayList<>();
            }
        }, new FactoryPools.Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                list.clear();
            }
        });
    }

    // Pool wrapper that creates missing objects and resets released ones.
    private static final class FactoryPool<T> implements a.h.l.f_2<T> {
        private final FactoryPools.Factory<T> factory;
        private final a.h.l.f_2<T> pool;
        private final FactoryPools.Resetter<T> resetter;

        FactoryPool(a.h.l.f_2<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Calls getVerifier().setRecycled(true) on Poolable items and runs the resetter before handing
         * the item to the backing pool. The result is the backing pool's answer.
         */
        @Override
        public boolean a(T item) {
            if (item instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) item).getVerifier().setRecycled(true);
            }
            // The resetter runs before the backing pool gets the item, so a later b that returns
            // it yields an object that has already been reset.
            this.resetter.reset(item);
            return this.pool.a(item);
        }

        /**
         * Falls back to the factory when the backing pool returns null, and logs each creation at
         * verbose level 2. Poolable items get getVerifier().setRecycled(false) on the way out.
         */
        @Override
        public T b() {
            T item = this.pool.b();
            if (item == null) {
                // Creation is the only path that logs, so the verbose log shows how often the
                // backing pool had nothing to give.
                item = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + item.getClass());
                }
            }
            if (item instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) item).getVerifier().setRecycled(false);
            }
            return item;
        }
    }

    /**
     * Lets FactoryPool flag objects as recycled or not through their StateVerifier.
     */
    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T item);
    }

    public interface Factory<T> {
        T create();
    }
}
