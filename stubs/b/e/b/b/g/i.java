// Stand-in for the Google Play services Task under its obfuscated name b.e.b.b.g.i: a finished result or failure; listeners run on the main looper (p() isSuccessful, l() getResult, m(type) getResult-or-throw).
package b.e.b.b.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class i<T> {
    private final T result;
    private final Exception exception;

    private i(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> i<T> forResult(T result) {
        return new i<>(result, null);
    }

    public static <T> i<T> forException(Exception exception) {
        return new i<>(null, exception);
    }

    public boolean p() {
        return exception == null;
    }

    public T l() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public <X extends Throwable> T m(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return l();
    }

    /** Adds a listener that is dropped once the activity is destroyed. */
    public i<T> b(Activity activity, d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.a(this);
            }
        });
        return this;
    }

    public i<T> c(d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
