// Stand-in for the fraud-decision SDK's InitError under its obfuscated name b.g.a.d_2 (b() is getMessage).
package b.g.a;

import device.info.InitError;

public class d_2 extends InitError {

    public d_2(int code, String message) {
        super(code, message);
    }

    public String b() {
        return getMessage();
    }
}
