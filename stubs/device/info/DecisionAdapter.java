// Stand-in for the fraud-decision SDK's DecisionAdapter: hears a decision start, end or fail (no-op defaults).
package device.info;

import org.json.JSONObject;

public class DecisionAdapter {

    public void onDecisionStart(JSONObject decision) {
    }

    public void onDecisionEnd(JSONObject decision) {
    }

    public void onDecisionError(InitError error, JSONObject decision) {
    }
}
