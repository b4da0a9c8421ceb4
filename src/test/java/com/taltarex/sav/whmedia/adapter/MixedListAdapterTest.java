/*
 * Checks that when MixedMediaFragment.nativeAd already holds an ad, a later updateItems call on
 * MixedListAdapter puts that very ad object into the rebuilt items list. The ad field is static
 * and shared by every test, so it is reset after each one.
 */
package com.taltarex.sav.whmedia.adapter;

import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.taltarex.sav.whmedia.Fragment.MixedMediaFragment;

import org.junit.After;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixedListAdapterTest {

    @After
    public void dropTheAd() {
        // The field is static, so without this reset a loaded ad would carry over into later tests
        // in the same process.
        MixedMediaFragment.nativeAd = null;
    }

    @Test
    public void anUpdateWhileAnAdIsLoadedShowsTheAdInTheNewList() {
        MixedMediaFragment.nativeAd = new UnifiedNativeAd("ad");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MixedListAdapter adapter = new MixedListAdapter(activity, new ArrayList<>(), false, null);
        List<Object> files = new ArrayList<>();
        for (int i = 0; i < 12; i++) files.add(new File("status" + i + ".jpg"));
        adapter.updateItems(files);
        // assertSame checks identity, so the adapter must hold the exact object from the static
        // field at index 9 of twelve files, not a copy or a freshly made ad.
        assertSame(MixedMediaFragment.nativeAd, adapter.items.get(9));
    }
}
