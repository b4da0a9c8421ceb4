/*
 * Tests the category list screen. It loads movies for the "id" extra from the fake server in pages
 * of 10, and when the list is scrolled to its end it asks for the next page. A row opens
 * MovieActivity with that movie's JSON in "idd". The rule's stopServer and startServer are used to
 * make a later page fail and then succeed on the next scroll. They also show that a first load
 * which keeps failing ends with the progress bar hidden.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MovieCatActTest {

    /** 12 movies in category 5 (pages of 10), one in category 6. */
    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/movies.json");

    private static MovieCatAct openComedy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCatAct.class)
                .putExtra("name", "Comedy").putExtra("id", "5");
        return Robolectric.buildActivity(MovieCatAct.class, intent).setup().get();
    }

    @Test
    public void listsTheCategoryPageByPageAndARowOpensTheMovie() throws Exception {
        MovieCatAct screen = openComedy();
        RecyclerView list = screen.findViewById(R.id.recyclerView_videos);
        ApiServerRule.idleUntil(() -> list.getAdapter() != null);
        // The first page holds 10 of the 12 movies in category 5.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Movie 1", ((TextView) list.getChildAt(0).findViewById(R.id.a2_movie_name)).getText().toString());

        // A large offset reaches the last row and asks for page two, which holds the remaining 2,
        // for 12 in all.
        list.scrollBy(0, 100000);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        // After scrolling to the bottom, the last child is movie 12, whose movie_id is "vid12".
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vid12", new JSONObject(next.getStringExtra("idd")).getString("movie_id"));
    }

    @Test
    public void aLaterPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        MovieCatAct screen = openComedy();
        RecyclerView list = screen.findViewById(R.id.recyclerView_videos);
        ApiServerRule.idleUntil(() -> list.getAdapter() != null);
        // The server goes down after the first page, so the request for the second page fails.
        server.stopServer();
        list.scrollBy(0, 100000);
        // The loading bar going away marks that the failed request has finished.
        ApiServerRule.idleUntil(() -> screen.loadingBar.getVisibility() == View.GONE);
        server.startServer();
        // At the bottom, another downward scroll would not move the list, so it is scrolled up a
        // little first to make a new end-of-list event.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        ApiServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerThatKeepsFailingEndsTheLoadAfterTheRetries() throws Exception {
        // With the server down from the start, the first page fails every time, and the screen
        // must give up with the progress bar hidden.
        server.stopServer();
        MovieCatAct screen = openComedy();
        ApiServerRule.idleUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }
}
