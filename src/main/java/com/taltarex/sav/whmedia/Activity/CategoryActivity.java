/*
 * Turns the string list in the intent into a JSONArray, dropping entries that fail to parse, and
 * hands it to CategoryAdapter2 on a three-column grid. The up arrow in the action bar closes the
 * screen.
 */
package com.taltarex.sav.whmedia.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.CategoryAdapter2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All categories of the feed's category strip ("see all"), three to a row. Extra "string_array"
 * holds each category as a JSON string {cat_id, cat_name, cat_image}; a tap on one opens
 * CategoryPostActivity through CategoryAdapter2.
 */
public class CategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.a1_categories));

        // A string that is not a JSON object is skipped, so the others still show.
        JSONArray categories = new JSONArray();
        ArrayList<String> extra = getIntent().getStringArrayListExtra("string_array");
        // A missing extra leaves the array empty, so the grid shows nothing instead of failing.
        if (extra != null) {
            for (String category : extra) {
                try {
                    // Entries land in the array in list order, minus any that were skipped.
                    categories.put(new JSONObject(category));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        recyclerView = findViewById(R.id.recycler_category);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new CategoryAdapter2(this, categories, FirebaseAnalytics.getInstance(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
