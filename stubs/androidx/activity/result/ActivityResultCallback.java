// Stand-in for AndroidX Activity Result's ActivityResultCallback: receives a launcher's result.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
