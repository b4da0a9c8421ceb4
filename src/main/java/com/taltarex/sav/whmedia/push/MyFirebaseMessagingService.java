/*
 * Receives Firebase Cloud Messaging messages and turns them into notifications through
 * NotificationHelper. A notification payload becomes a plain notification that opens MainActivity.
 * A JSON string under the "data" key becomes a notification that opens CategoryPostActivity for a
 * category, with an image when one is given. A message carrying both payloads shows two
 * notifications.
 */
package com.taltarex.sav.whmedia.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;
import com.taltarex.sav.whmedia.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationHelper notificationHelper;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the data map, not the sender.
        Log.e("ASD", "From: " + remoteMessage.getData());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("ASD", "Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }

        if (remoteMessage.getData().size() > 0) {
            try {
                // A missing or malformed "data" entry makes the JSONObject constructor throw; the
                // exception is only logged, so no notification is shown.
                String data = remoteMessage.getData().get("data");
                Log.e("ASD", "Data Payload: " + data);
                JSONObject object = new JSONObject(data);

                handlePayload(object);
            } catch (Exception e) {
                Log.e("ASD", "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Requires all five keys title, message, image, tagid and name; getString throws for any
     * missing key, which ends up in the log with no notification.
     */
    private void handlePayload(JSONObject data){
        Log.e("ASD", "push json: " + data.toString());

        try {
            String title = data.getString("title");
            String body = data.getString("message");
            String imageUrl = data.getString("image");
            String category_id = data.getString("tagid");
            String category = data.getString("name");
            Log.e("ASD", "title: " + title);
            Log.e("ASD", "catid: " + category_id);

            Intent resultIntent = new Intent(getApplicationContext(), CategoryPostActivity.class);
            resultIntent.putExtra("cat_id", category_id);
            resultIntent.putExtra("name", category);
            // Marks the launch as coming from a notification for the category screen.
            resultIntent.putExtra("fromnoti", true);

            // check for image attachment
            if (TextUtils.isEmpty(imageUrl)) {
                showPlainNotification(getApplicationContext(), title, body, resultIntent);
            } else {
                showImageNotification(getApplicationContext(), title, body, resultIntent, imageUrl);
            }
        } catch (JSONException e) {
            Log.e("ASD", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ASD", "Exception: " + e.getMessage());
        }
    }

    private void showNotification(String message, String title) {

        // Plain notification payloads always open the main screen, with no extras.
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        showPlainNotification(getApplicationContext(), title, message, resultIntent);
    }

    private void showPlainNotification(Context context, String title, String message, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        // The activity starts from a service context, so it needs a new task; CLEAR_TASK drops
        // whatever activities that task already held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, intent);
    }

    private void showImageNotification(Context context, String title, String message, Intent intent, String imageUrl) {
        // A new helper is built for each notification, replacing the one stored before.
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationWithImage(title, message, intent, imageUrl);
    }
}
