// Stand-in for AndroidX LocalBroadcastManager under its obfuscated name (b, c, d as in LocalBroadcastManager).
package a.q.a;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class a_2 extends LocalBroadcastManager {
}
