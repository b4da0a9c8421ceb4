/*
 * Builds a real RecyclerView with a SavedMediaAdapter whose only item is the string "Today", which
 * the test treats as a header row. It then taps that row's share and delete icons. The test passes
 * when neither tap changes the item list nor starts an activity. The fragment is passed as null
 * and the click listener does nothing, so any path through them shows up as a failure.
 */
package com.taltarex.sav.whmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltarex.sav.whmedia.Fragment.DownloadFragment;
import com.taltarex.sav.whmedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedMediaAdapterTest {

    @Test
    public void shareAndDeleteOnAHeaderRowDoNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A mutable copy of the list, so a delete that removed the row would show up as a
        // difference in the comparison at the end.
        List<Object> items = new ArrayList<>(List.of("Today"));
        list.setAdapter(new SavedMediaAdapter(activity, (DownloadFragment) null, items, true, null,
                (position, view) -> { }, FirebaseAnalytics.getInstance(activity)));
        // Setting the list as content and idling the looper lets it lay out, so getChildAt(0)
        // returns the header's view.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.iv_share).performClick();
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("Today"), items);
        // getNextStartedActivity returns null when nothing was started, which rules out a share
        // intent having been launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
