/*
 * Feeds StatusBarNotification objects straight into NotifyListener.onNotificationPosted, then
 * checks what MessageFetcher reads back and what RecoverDeleted's chat list shows. Titles are
 * expected to be split into a chat name and, in groups, a sender, and a repeat with the same
 * last_row_id to be stored once. The text "This message was deleted" marks the earlier stored
 * message and posts an alert. Several tests post a final marker message and wait for it, then look
 * at what was posted before it.
 */
package com.taltarex.sav.whmedia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Activity.MessegesActivity;
import com.taltarex.sav.whmedia.Activity.RecoverDeleted;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.model.Message;
import com.taltarex.sav.whmedia.model.UserMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NotifyListenerTest {

    private NotifyListener listener;

    @Before
    public void startListener() {
        // A fresh service for each test; create runs its setup without binding it as a listener.
        listener = Robolectric.buildService(NotifyListener.class).create().get();
    }

    /**
     * Wraps a bare Notification carrying a title, a text and a last_row_id extra as if pkg had
     * posted it with id 1 at the current time.
     */
    private void post(String pkg, String title, String text, long lastRowId) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        notification.extras.putLong("last_row_id", lastRowId);
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    private static String row(RecyclerView list, int index, int field) {
        // index is the child's screen slot, which matches the adapter position while the whole
        // list fits on screen.
        return ((TextView) list.getChildAt(index).findViewById(field)).getText().toString();
    }

    @Test
    public void chatListShowsEachSenderOnceWithLastMessageAndReloadsOnRefresh() {
        RecoverDeleted screen = Robolectric.buildActivity(RecoverDeleted.class).setup().get();
        // Waits until the empty state shows, so the list has finished loading with no chats before
        // anything is posted.
        ApiServerRule.idleUntil(() -> screen.chatFragment.emptyLayout.getVisibility() == View.VISIBLE);
        // Built with the pattern the row's time label is expected to use: month name, day, hours
        // and minutes.
        String now = new SimpleDateFormat("MMMM dd HH:mm", Locale.US).format(new Date());

        post("com.whatsapp", "Alice", "Hi there", 11);
        // An exact repeat with the same last_row_id 11; the fetcher check below expects only one
        // stored message for Alice.
        post("com.whatsapp", "Alice", "Hi there", 11);
        // Group title: the expected chat is "Family" and the message "Bob: Dinner at 8", so the
        // count in parentheses is dropped and the sender is moved in front of the text.
        post("com.whatsapp", "Family (2 messages): Bob", "Dinner at 8", 12);
        RecyclerView list = screen.chatFragment.recyclerView;
        ApiServerRule.idleUntil(() -> list.getChildCount() == 2);

        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, screen.chatFragment.emptyLayout.getVisibility());
        // The newest chat comes first, so Family, posted last, is at index 0 and Alice at 1.
        assertEquals("Family", row(list, 0, R.id.name));
        assertEquals("Bob: Dinner at 8", row(list, 0, R.id.msg));
        assertEquals("Alice", row(list, 1, R.id.name));
        assertEquals("Hi there", row(list, 1, R.id.msg));
        assertEquals(now, row(list, 1, R.id.time));
        assertEquals(1, new MessageFetcher(RuntimeEnvironment.getApplication()).getMessages("Alice", "com.whatsapp").size());

        // Tapping a chat opens MessegesActivity with the chat name and package as extras.
        list.getChildAt(1).performClick();
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MessegesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Alice", chat.getStringExtra("name"));
        assertEquals("com.whatsapp", chat.getStringExtra("pack"));
    }

    @Test
    public void deletedTextMarksTheStoredMessageAndPostsAlertThatOpensRecoverDeleted() {
        post("com.whatsapp", "Alice", "Secret plan", 21);
        // Same last_row_id 21 as the message before it, with exactly the deleted-notice text.
        post("com.whatsapp", "Alice", "This message was deleted", 21);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ApiServerRule.idleUntil(() -> Shadows.shadowOf(manager).size() == 1);

        List<Message> messages = new MessageFetcher(RuntimeEnvironment.getApplication()).getMessages("Alice", "com.whatsapp");
        // The notice is not stored as a second message; the original keeps its text and is flagged
        // deleted.
        assertEquals(1, messages.size());
        assertEquals("Secret plan", messages.get(0).getMessage());
        assertTrue(messages.get(0).isDeleted());
        Notification alert = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Alice deleted a message", alert.extras.getString(Notification.EXTRA_TITLE));
        // Posted on a channel that exists, though RecoverDeleted has never been opened.
        assertNotNull(manager.getNotificationChannel(alert.getChannelId()));
        Intent tap = Shadows.shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(RecoverDeleted.class.getName(), tap.getComponent().getClassName());
    }

    private static List<UserMessage> chats(String pkg) {
        return new MessageFetcher(RuntimeEnvironment.getApplication()).getItems(pkg);
    }

    /** Posts a plain message after the others and waits for it: the saver handles notifications in order. */
    private void postMarkerAndWait() {
        post("com.whatsapp", "Zed", "marker", 99);
        // Chats are listed newest first, so Zed at index 0 means every earlier notification has
        // been saved, given in-order handling.
        ApiServerRule.idleUntil(() -> chats("com.whatsapp").size() > 0 && chats("com.whatsapp").get(0).getName().equals("Zed"));
    }

    @Test
    public void titleWithAColonKeepsThePartBeforeItAsTheChat() {
        post("com.whatsapp", "Work Team: Carol", "Lunch?", 31);
        postMarkerAndWait();
        List<UserMessage> items = chats("com.whatsapp");
        // Index 1 because the marker chat Zed sits at 0. Only the part before the colon is kept as
        // the chat name.
        assertEquals("Work Team", items.get(1).getName());
        assertEquals("Lunch?", items.get(1).getMessage());
    }

    @Test
    public void anOrdinaryMessageThatSaysDeletedIsStored() {
        // Contains the word "deleted" but is not the exact notice, so it is expected to be stored
        // as an ordinary message.
        post("com.whatsapp", "Alice", "I deleted the old photos", 51);
        postMarkerAndWait();
        assertEquals("I deleted the old photos", chats("com.whatsapp").get(1).getMessage());
    }

    @Test
    public void otherAppsWhatsAppOwnBackupAndSummaryNotificationsAreSkipped() {
        // Four kinds are expected to be dropped: another package, a title equal to the app's own
        // name, backup progress, and a "3 new messages" summary.
        post("com.whatsapp.w4b", "Alice", "from business", 41);
        post("com.whatsapp", "WhatsApp", "WhatsApp Web is currently active", 42);
        post("com.whatsapp", "Backup in progress", "45%", 43);
        post("com.whatsapp", "Alice", "3 new messages", 44);
        postMarkerAndWait();
        // Only the marker is left under com.whatsapp, and nothing was stored for the other
        // package.
        assertEquals(1, chats("com.whatsapp").size());
        assertEquals(0, chats("com.whatsapp.w4b").size());
    }
}
