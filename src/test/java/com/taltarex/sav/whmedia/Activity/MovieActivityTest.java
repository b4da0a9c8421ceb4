/*
 * Checks the movie screen, which is built from a JSON string passed in the "idd" extra. The fields
 * fill the title, genre and description views, and the YouTube player receives the movie_id. The
 * report button opens a list of reasons; the submission needs a choice and goes to the fake
 * server. Without a stored user_id, a login prompt is shown instead of the list. start() idles the
 * main looper so the work posted during setup has run before any check.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;

import com.google.android.youtube.player.YouTubePlayerView;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * The title view is expected to show "fullname", not "title"; the genre key is spelled
     * "genere" as the screen reads it.
     */
    private static final String MOVIE = "{\"id\":\"3\",\"movie_id\":\"vid00000003\",\"fullname\":\"The Long Road\","
            + "\"genere\":\"Drama\",\"description\":\"A journey home.\",\"title\":\"The Road\"}";

    private MovieActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MovieActivity.class).putExtra("idd", MOVIE);
        MovieActivity screen = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void showsTheMovieAndReportsTheChosenReason() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored user_id makes the report button open the reason list rather than the login
        // prompt.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", "4").commit();
        MovieActivity screen = start();
        assertEquals("The Long Road", ((TextView) screen.findViewById(R.id.tit)).getText().toString());
        assertEquals("Drama", ((TextView) screen.findViewById(R.id.genre)).getText().toString());
        assertEquals("A journey home.", ((TextView) screen.findViewById(R.id.descr)).getText().toString());
        YouTubePlayerView player = screen.findViewById(R.id.youtube_player_view);
        assertEquals("vid00000003", player.getPlayer().getVideoId());

        screen.findViewById(R.id.report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming with no reason chosen must show the choose_valid toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.choose_valid), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.report).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView reasons = dialog.getListView();
        // Picks the first reason in the dialog's list before confirming.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report toast appears only after the server has answered, so the test waits for it.
        ApiServerRule.idleUntil(() -> screen.getString(R.string.report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.report), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAsksToLogInWhenLoggedOut() {
        MovieActivity screen = start();
        screen.findViewById(R.id.report).performClick();
        // Logged out, the report button shows a FancyAlertDialog login prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FancyAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
