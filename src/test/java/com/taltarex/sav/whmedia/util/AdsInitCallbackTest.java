/*
 * Checks that AdsInitCallback.execute calls onPreExecute at once on the calling thread,
 * doInBackground on a thread other than main, and onPostExecute back on the main looper. The steps
 * go into a synchronized list because two threads write to it.
 */
package com.taltarex.sav.whmedia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsInitCallbackTest {

    @Test
    public void executeRunsPreThenBackgroundOffMainThenPostOnMain() throws Exception {
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch background = new CountDownLatch(1);
        Thread main = Looper.getMainLooper().getThread();
        new AdsInitCallback() {
            @Override
            public void onPreExecute() {
                steps.add("pre");
            }

            @Override
            public void doInBackground() {
                // If this assertion throws on the worker, "background" is never added and the
                // latch is never counted down. The final list comparison then fails.
                assertNotSame(main, Thread.currentThread());
                steps.add("background");
                background.countDown();
            }

            @Override
            public void onPostExecute() {
                assertEquals(main, Thread.currentThread());
                steps.add("post");
            }
        }.execute();
        // "pre" must be recorded before execute returns.
        assertEquals("pre", steps.get(0));
        background.await(5, TimeUnit.SECONDS);
        // countDown runs before doInBackground returns, so the short sleep gives the worker time
        // to queue the post step on the main looper.
        Thread.sleep(100);
        // Runs the queued onPostExecute on the main thread.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("pre", "background", "post"), steps);
    }
}
