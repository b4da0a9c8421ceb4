// Stand-in for Play Core's Task under its obfuscated name b.e.b.d.a.e.e_2 (c(listener) is addOnSuccessListener).
package b.e.b.d.a.e;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

public class e_2<T> extends Task<T> {

    public e_2(T result) {
        super(result);
    }

    public e_2<T> c(c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(getResult()));
        return this;
    }
}
