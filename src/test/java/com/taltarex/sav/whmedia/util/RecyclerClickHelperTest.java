/*
 * Checks that RecyclerClickHelper, added to a RecyclerView as an item touch listener, reports a
 * short tap on a row as onItemClick with that row's position. A real activity hosts a three-row
 * list so that layout gives every row a size, then a down event and an up event are sent at the
 * middle of the second row.
 */
package com.taltarex.sav.whmedia.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecyclerClickHelperTest {

    @Test
    public void aTapOnAnItemReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setText("row");
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Runs the pending layout pass so the three rows exist as children before getChildAt is
        // called.
        ShadowLooper.idleMainLooper();
        // An array so the anonymous listener can write to it; -1 means no click was reported.
        int[] clicked = {-1};
        list.addOnItemTouchListener(new RecyclerClickHelper(activity, list, new RecyclerClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        View second = list.getChildAt(1);
        // Middle of the second row in the list's own coordinates: x is half the row width, y is
        // its top plus half its height.
        float x = second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, a quick tap with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, clicked[0]);
    }
}
