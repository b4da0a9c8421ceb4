package com.taltarex.sav.whmedia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts FileObserverService again when it sends "RestartService" on being stopped or removed.
 */
public class RestartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, FileObserverService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        context.startService(startIntent);
    }
}
