/*
 * Tests the chat screen for a single sender. Messages stored through MessageFetcher under the
 * sender and app package are listed oldest first. The send button turns the typed text into a
 * WhatsApp click-to-chat VIEW intent. Empty text or a too-short number is refused with a toast and
 * nothing is started. AppConfig.msgBack is a static shared with the app, so it is reset to 0 after
 * every test.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.push.MessageFetcher;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessegesActivityTest {

    /**
     * Long enough to pass the number check that the name "Alice" fails in the refusal test.
     */
    private static final String NUMBER = "+49 170 1234567";

    @After
    public void noBackAd() {
        AppConfig.msgBack = 0;
    }

    private MessegesActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessegesActivity.class)
                .putExtra("name", name).putExtra("phonenumber", name).putExtra("pack", "com.whatsapp");
        MessegesActivity screen = Robolectric.buildActivity(MessegesActivity.class, intent).setup().get();
        // The adapter is set only once the stored messages have been read, so the list is checked
        // only after that.
        ApiServerRule.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter() != null);
        return screen;
    }

    private static void send(MessegesActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edittext_chatbox)).setText(text);
        screen.findViewById(R.id.button_chatbox_send).performClick();
    }

    @Test
    public void listsTheSendersMessagesOldestFirstAndSendsTypedTextToWhatsApp() {
        Application app = RuntimeEnvironment.getApplication();
        MessageFetcher store = new MessageFetcher(app);
        // The middle message belongs to another sender and must be filtered out, leaving two rows
        // in time order.
        store.insertMessage(NUMBER, "com.whatsapp", "first", "May 01 10:00", "2024-05-01 10:00:00", "1");
        store.insertMessage("Alice", "com.whatsapp", "other chat", "May 01 10:01", "2024-05-01 10:01:00", "2");
        store.insertMessage(NUMBER, "com.whatsapp", "second", "May 01 10:02", "2024-05-01 10:02:00", "3");
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registers a WhatsApp activity with a VIEW filter for https, so the send intent resolves
        // to an installed handler.
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, view);

        MessegesActivity screen = open(NUMBER);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("first", ((TextView) list.getChildAt(0).findViewById(R.id.message_text)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.message_text)).getText().toString());

        send(screen, "Hello again");
        Intent sent = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Hello again", sent.getData().getQueryParameter("text"));
        // The number is placed right after phone= exactly as given, spaces and plus sign included,
        // and the text follows as its own query parameter.
        assertTrue(sent.getDataString().startsWith("https://api.whatsapp.com/send?phone=" + NUMBER + "&"));
    }

    @Test
    public void emptyMessageAndShortNumberAreRefused() {
        MessegesActivity screen = open("Alice");
        send(screen, "");
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        send(screen, "Hi");
        // "Hi" passes the empty-text check, so this refusal comes from the number "Alice".
        assertEquals("Message_number_error", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start an activity.
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backShowsTheLoadedInterstitialBeforeClosing() {
        // With msgBack set to 2 the back ad is used here: back must not finish at once, only after
        // the ad flow has run on the looper.
        AppConfig.msgBack = 2;
        MessegesActivity screen = open(NUMBER);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        ApiServerRule.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
