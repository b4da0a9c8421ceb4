// Stand-in for the fraud-decision SDK's ContextHolder: initialize(context, id, listener) succeeds on the main looper for a non-empty id; decisionManager serves decisions afterwards.
package device.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ContextHolder {
    private static final int INVALID_ID = 1;

    public static final DecisionManager decisionManager = new DecisionManager();

    public static void initialize(Context context, String id, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) {
                listener.onError(new InitError(INVALID_ID, "missing id"));
            } else {
                decisionManager.initialized = true;
                listener.onInitialized(new InitError(0, "initialized"));
            }
        });
    }
}
