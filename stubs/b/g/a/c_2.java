// Stand-in for the fraud-decision SDK's ContextHolder under its obfuscated name b.g.a.c_2 (a_2 is its decision manager).
package b.g.a;

import device.info.ContextHolder;
import device.info.DecisionManager;

public class c_2 extends ContextHolder {
    public static final DecisionManager a_2 = decisionManager;
}
