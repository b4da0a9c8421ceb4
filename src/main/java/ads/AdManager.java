/*
 * Shows a dialog that can't be cancelled while the device is offline, hides it once the device is
 * back online, and reports the state to a Listener. The dialog is built once in the constructor.
 * After register, onReceive runs on each connectivity broadcast. unregister stops the broadcasts
 * and closes the dialog if it is still up.
 */
package ads;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.Window;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppUtils;

/**
 * Watches connectivity for a screen: while the device is offline it shows the no-internet dialog
 * (Skip closes it, Settings opens the wireless settings) and tells its listener whether that
 * dialog is showing. register/unregister tie it to the screen's lifetime.
 */
public class AdManager extends BroadcastReceiver {

    public interface Listener {
        void onStateChanged(boolean isDialogShowing);
    }

    private final Listener listener;
    private final Dialog dialog;

    public AdManager(Context context, Listener listener) {
        this.listener = listener;
        dialog = new Dialog(context, R.style.DialogStyle1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_internet);
        // Back presses and outside taps leave it open, so only Skip or a broadcast that finds a
        // connection closes it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.mTvSkip).setOnClickListener(v -> {
            dialog.dismiss();
            // Skip reports false even if the device is still offline, so the next broadcast while
            // offline shows the dialog again.
            listener.onStateChanged(false);
        });
        dialog.findViewById(R.id.mTvSettings).setOnClickListener(v ->
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
    }

    /** Starts watching connectivity changes. */
    public void register(Context context, AdManager receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context, AdManager receiver) {
        context.unregisterReceiver(receiver);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = AppUtils.isNetworkAvailable(context);
        // The isShowing checks stop show and dismiss from repeating when several broadcasts report
        // the same state.
        if (!online && !dialog.isShowing()) {
            dialog.show();
        } else if (online && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listener hears on every broadcast, even when the dialog did not change; true means
        // offline.
        listener.onStateChanged(!online);
    }
}
