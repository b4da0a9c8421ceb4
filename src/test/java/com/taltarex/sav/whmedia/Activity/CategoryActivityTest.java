/*
 * Robolectric test that follows the path from the main screen's more tab to the full category list
 * and then to one category's posts. It taps the second bottom-navigation item, finds the MyStatus
 * fragment's view, and waits until the category strip has an adapter. It then taps see-all and
 * builds CategoryActivity from the intent that the tap started.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.Fragment.MyStatus;
import com.taltarex.sav.whmedia.Fragment.MyStatusTest;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Rule
    public MyStatusTest.Server server = new MyStatusTest.Server();

    @Test
    public void seeAllListsEveryCategoryOfTheStripAndATapOpensItsPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ((ViewGroup) nav.getChildAt(0)).getChildAt(1).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStatus) page = f.getView();
        }
        RecyclerView strip = page.findViewById(R.id.catRec);
        // The strip gets an adapter only after the server's response has been handled.
        ApiServerRule.idleUntil(() -> strip.getAdapter() != null);
        page.findViewById(R.id.ll_seeall).performClick();
        Intent seeAll = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), seeAll.getComponent().getClassName());

        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, seeAll).setup().get();
        // Gives the category request 100 ms to return and fill the list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = categories.findViewById(R.id.recycler_category);
        // The served data holds three categories, and the full list shows all of them.
        assertEquals(3, list.getAdapter().getItemCount());
        ((View) MyStatusTest.withText(list, "#funny").getParent()).performClick();
        Intent open = Shadows.shadowOf(categories).getNextStartedActivity();
        assertEquals(CategoryPostActivity.class.getName(), open.getComponent().getClassName());
        // The category's id and name travel to CategoryPostActivity as extras.
        assertEquals("2", open.getStringExtra("cat_id"));
        assertEquals("#funny", open.getStringExtra("name"));
    }
}
