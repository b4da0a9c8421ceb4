package com.bumptech.glide.s.l;

import a.h.l.h_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds object pools backed by h_2 of a fixed size, wrapped so that missing objects are created
 * and released ones are reset.
 */
public final class a_2 {
    // Resetter that leaves released objects untouched.
    private static final g_2<Object> a = new g_2<Object>() {
        @Override
        public void a(Object obj) {
        }
    };

    private static <T> a.h.l.f_2<T> b(a.h.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
        return new e_2<>(pool, factory, resetter);
    }

    private static <T extends f_2> a.h.l.f_2<T> a(a.h.l.f_2<T> pool, d_2<T> factory) {
        return b(pool, factory, c());
    }

    /**
     * One no-op instance serves every element type, since it never touches its argument.
     */
    @SuppressWarnings("unchecked")
    private static <T> g_2<T> c() {
        return (g_2<T>) a;
    }

    public static <T extends f_2> a.h.l.f_2<T> d(int size, d_2<T> factory) {
        return a(new h_2<>(size), factory);
    }

    public static <T> a.h.l.f_2<List<T>> e() {
        return f(20);
    }

    /**
     * Lists are cleared on release so the next taker gets an empty list. e() uses a size of 20.
     */
    public static <T> a.h.l.f_2<List<T>> f(int size) {
        return b(new h_2<>(size), new d_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList<>();
            }
        }, new g_2<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        });
    }

    // Pool wrapper that creates missing objects and resets released ones.
    private static final class e_2<T> implements a.h.l.f_2<T> {
        private final d_2<T> a;
        private final a.h.l.f_2<T> c;
        private final g_2<T> b;

        e_2(a.h.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        /**
         * Calls k().b(true) on f_2 items and runs the resetter before handing the item to the
         * backing pool. The result is the backing pool's answer.
         */
        @Override
        public boolean a(T item) {
            if (item instanceof f_2) {
                ((f_2) item).k().b(true);
            }
            this.b.a(item);
            return this.c.a(item);
        }

        /**
         * Falls back to the factory when the backing pool returns null, and logs each creation at
         * verbose level 2. f_2 items get k().b(false) on the way out.
         */
        @Override
        public T b() {
            T item = this.c.b();
            if (item == null) {
                item = this.a.a();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + item.getClass());
                }
            }
            if (item instanceof f_2) {
                ((f_2) item).k().b(false);
            }
            return item;
        }
    }

    public interface f_2 {
        c_2 k();
    }

    public interface g_2<T> {
        void a(T item);
    }

    public interface d_2<T> {
        T a();
    }
}
