/*
 * Memoizes the hash code of a map built on a.e.a_2. The first call after a reset computes it
 * through the superclass and stores it for later calls.
 */
package com.bumptech.glide.util;

/**
 * Map that caches its hash code. Every mutating override below resets the cache before delegating,
 * so the cached value never outlives a change.
 */
public final class CachedHashCodeArrayMap<K, V> extends a.e.a_2<K, V> {
    // Cached hash code; 0 means it has to be computed again.
    private int hashCode;

    @Override
    public void clear() {
        // The reset comes before the superclass call, so the cache is already cleared however that
        // call ends.
        this.hashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose real hash is 0 is recomputed on every call, because 0 also means "not
        // cached".
        if (this.hashCode == 0) {
            this.hashCode = super.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public void j(a.e.g_2<? extends K, ? extends V> map) {
        this.hashCode = 0;
        super.j(map);
    }

    @Override
    public V k(int index) {
        this.hashCode = 0;
        return super.k(index);
    }

    @Override
    public V l(int index, V value) {
        this.hashCode = 0;
        return super.l(index, value);
    }

    @Override
    public V put(K key, V value) {
        // A put that stores an equal value still clears the cache, which costs only one recompute.
        this.hashCode = 0;
        return super.put(key, value);
    }
}
