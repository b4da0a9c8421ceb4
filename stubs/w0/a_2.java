// Stand-in for AndroidX LocalBroadcastManager under another build's obfuscated name (b, c, d as in LocalBroadcastManager).
package w0;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class a_2 extends LocalBroadcastManager {
}
