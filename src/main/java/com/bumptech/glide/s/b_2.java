package com.bumptech.glide.s;

/**
 * Map that caches its hash code. Every mutating override below resets the cache before delegating,
 * so the cached value never outlives a change.
 */
public final class b_2<K, V> extends a.e.a_2<K, V> {
    // Cached hash code; 0 means it has to be computed again.
    private int t;

    @Override
    public void clear() {
        this.t = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose real hash is 0 is recomputed on every call, because 0 also means "not
        // cached".
        if (this.t == 0) {
            this.t = super.hashCode();
        }
        return this.t;
    }

    @Override
    public void j(a.e.g_2<? extends K, ? extends V> map) {
        this.t = 0;
        super.j(map);
    }

    @Override
    public V k(int index) {
        this.t = 0;
        return super.k(index);
    }

    @Override
    public V l(int index, V value) {
        this.t = 0;
        return super.l(index, value);
    }

    @Override
    public V put(K key, V value) {
        this.t = 0;
        return super.put(key, value);
    }
}
