// Stand-in for Play Core's OnSuccessListener under its obfuscated name b.e.b.d.a.e.c_2 (a(result) is onSuccess).
package b.e.b.d.a.e;

public interface c_2<T> {
    void a(T result);
}
