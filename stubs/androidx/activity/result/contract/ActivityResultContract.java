// Stand-in for AndroidX Activity Result's ActivityResultContract: the Intent to start and how to read its result.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /** A result known without starting anything, or null. */
    public O getSynchronousResult(Context context, I input) {
        // The library returns a SynchronousResult wrapper here; this stub returns the bare value
        // or null.
        return null;
    }
}
