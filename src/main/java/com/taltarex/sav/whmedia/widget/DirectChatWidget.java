/*
 * Home-screen widget whose tap opens SplashScreenActivity flagged as a direct-chat launch.
 * onReceive forwards every broadcast to the base provider and also treats a bind broadcast as an
 * update for the single widget id it carries. onUpdate then attaches the same launch intent to
 * each widget's image.
 */
package com.taltarex.sav.whmedia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.taltarex.sav.whmedia.Activity.SplashScreenActivity;
import com.taltarex.sav.whmedia.R;

public class DirectChatWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_BIND)) {
            // A missing id extra gives -1, which is still passed on as a one-element array.
            int mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            int[] widgetIds = new int[]{mAppWidgetId};
            onUpdate(context, appWidgetManager, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // For ids {7, 12}, both widgets get the same layout and the same click target.
        for (int currentWidgetId : appWidgetIds) {
            Intent directIntent = new Intent(context, SplashScreenActivity.class);
            directIntent.putExtra("FROM_DIRECT_CHAT", true);
            // CLEAR_TASK takes effect only together with NEW_TASK, so the splash screen opens as
            // the sole activity of a fresh task.
            directIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            directIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Request code 0 and the same intent give one shared PendingIntent for all widgets,
            // and FLAG_UPDATE_CURRENT refreshes its extras instead of creating another.
            PendingIntent directPendingIntent = PendingIntent.getActivity(context, 0, directIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews mSingleWidget = new RemoteViews(context.getPackageName(), R.layout.layout_direct_chat_widget);
            mSingleWidget.setOnClickPendingIntent(R.id.mImgWidget, directPendingIntent);
            appWidgetManager.updateAppWidget(currentWidgetId, mSingleWidget);
            Log.e("currentWidgetId", "" + currentWidgetId);
        }
    }
}
