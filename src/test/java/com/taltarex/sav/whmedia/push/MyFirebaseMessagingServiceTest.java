/*
 * Starts MyFirebaseMessagingService with a messaging-event intent and inspects what reaches the
 * NotificationManager shadow. A data message carries a JSON string under "data" with title,
 * message, image, tagid and name. The test expects notification id 101 with a big picture when the
 * image loads, and id 100 without one when it fails; both open CategoryPostActivity for tag 7. A
 * notification-only message uses the gcm.notification keys and opens MainActivity.
 */
package com.taltarex.sav.whmedia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.taltarex.sav.whmedia.Activity.CategoryPostActivity;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager receive(Intent message) {
        // create followed by one start command hands the intent to the service as if the platform
        // had delivered it.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return Shadows.shadowOf(app.getSystemService(NotificationManager.class));
    }

    private ShadowNotificationManager receiveData(String image) throws Exception {
        // Only the image URL varies between the data tests; the other fields feed the title, text
        // and category extras checked below.
        String data = new JSONObject().put("title", "Fresh statuses").put("message", "New in Love").put("image", image)
                .put("tagid", "7").put("name", "Love").toString();
        return receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data", data));
    }

    private static void assertOpensCategory(Notification notification) {
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CategoryPostActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", tap.getStringExtra("cat_id"));
        assertEquals("Love", tap.getStringExtra("name"));
        // The fromnoti flag marks that the category screen was opened from a notification tap.
        assertTrue(tap.getBooleanExtra("fromnoti", false));
    }

    @Test
    public void dataMessageShowsPictureNotificationThatOpensItsCategory() throws Exception {
        ShadowNotificationManager notifications = receiveData("https://127.0.0.1:3001/media/push.png");
        Notification shown = notifications.getNotification(101);
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Fresh statuses", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New in Love", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertOpensCategory(shown);
    }

    @Test
    public void dataMessageWhosePictureFailsToLoadShowsPlainNotification() throws Exception {
        ShadowNotificationManager notifications = receiveData("http://127.0.0.1:9/push.png");
        // With the picture failing, nothing is posted under 101, and the plain notification under
        // 100 still opens the category.
        assertNull(notifications.getNotification(101));
        assertOpensCategory(notifications.getNotification(100));
    }

    @Test
    public void notificationMessageShowsPlainNotificationThatOpensMainActivity() {
        ShadowNotificationManager notifications = receive(new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "Hello").putExtra("gcm.notification.body", "Statuses are waiting"));
        Notification shown = notifications.getNotification(100);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
