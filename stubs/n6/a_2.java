// Stand-in for a connectivity-watcher library class under its obfuscated name n6.a_2: a receiver that tells its listener (a_3.a) whether the device is online; b/c register and unregister it.
package n6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a_2 extends BroadcastReceiver {
    private final a_3 listener;

    public a_2(Context context, a_3 listener) {
        this.listener = listener;
    }

    public void b(Context context, a_2 receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    public void c(Context context, a_2 receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        listener.a(network != null && network.isConnected());
    }

    public interface a_3 {
        void a(boolean connected);
    }
}
