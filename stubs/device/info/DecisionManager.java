// Stand-in for the fraud-decision SDK's decision manager: once the SDK is initialised a decision starts and ends on the main looper, carrying the request's custom targeting; before that it fails.
package device.info;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DecisionManager {
    private static final int NOT_INITIALIZED = 2;

    boolean initialized;

    DecisionManager() {
    }

    public void requestDecision(JSONObject customTargeting, DecisionAdapter adapter) {
        boolean ready = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                adapter.onDecisionStart(customTargeting);
                adapter.onDecisionEnd(customTargeting);
            } else {
                adapter.onDecisionError(new InitError(NOT_INITIALIZED, "SDK not initialized"), customTargeting);
            }
        });
    }
}
