// Stand-in for the fraud-decision SDK's DecisionAdapter under its obfuscated name b.g.a.b_2 (a end, b error, c start).
package b.g.a;

import device.info.DecisionAdapter;
import device.info.InitError;

import org.json.JSONObject;

public class b_2 extends DecisionAdapter {

    @Override
    public void onDecisionStart(JSONObject decision) {
        c(decision);
    }

    @Override
    public void onDecisionEnd(JSONObject decision) {
        a(decision);
    }

    @Override
    public void onDecisionError(InitError error, JSONObject decision) {
        b(new d_2(error.getCode(), error.getMessage()), decision);
    }

    public void a(JSONObject decision) {
    }

    public void b(d_2 error, JSONObject decision) {
    }

    public void c(JSONObject decision) {
    }
}
