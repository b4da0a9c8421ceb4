// Stand-in for the Google Play services OnCompleteListener under its obfuscated name b.e.b.b.g.d_2 (a(task) is onComplete).
package b.e.b.b.g;

public interface d_2<T> {
    void a(i<T> task);
}
