/*
 * Lets the user pick hashtags for an upload. loadTags fetches the tag list by POST and shows it in
 * allTagView. A click there adds the tag to UploadActivity.returnedTags, which selectedTagView
 * mirrors, and a click on a selected tag asks before removing it. Text submitted from the
 * action-bar search is normalised by filterTags and narrows allTagView, and the typed text is
 * offered as a new tag when nothing matches. State is shared with UploadActivity through its
 * static lists: returnedTags is cleared on each launch, and the done button appends it to
 * UploadActivity.selectedTags before finishing with RESULT_OK.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import androidx.core.view.MenuItemCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import com.github.tommykw.tagview.DataTransform;
import com.github.tommykw.tagview.TagView;
import com.github.tommykw.tagview.TagView.TagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HashTagActivty extends androidx.appcompat.app.AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Every tag received from the server, in response order. loadTags appends to it, and
     * filterTags reads it without changing it, so each search starts from the full list.
     */
    List<JSONObject> allTags = new ArrayList<>();
    TagView allTagView, selectedTagView;
    ProgressBar progressBar;
    CardView selectCard, tagsCard, clearCard, doneCard;
    LinearLayout retryLayout, buttonsLayout;
    TextView retryText, retryButton;

    /**
     * Static flag set to false by the click listener when the clicked tag's name matches a
     * language tag. The else branch of that listener and onCreate set it back to true, so it
     * blocks only the click that cleared it.
     */
    public static boolean tagAllowed = true;
    /**
     * Lower-cased query from onQueryTextSubmit, which filterTags rewrites in place into tag form.
     */
    String searchText;
    /**
     * Rebuilt from scratch on every filterTags call.
     */
    ArrayList<JSONObject> filteredTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.select_tag));

        // loadTags runs before the views below are looked up. Volley delivers its callbacks later
        // on the main thread, and by then onCreate has assigned every view field they touch.
        loadTags();

        // Resets the static flag, which can still hold false from an earlier visit to this screen.
        HashTagActivty.tagAllowed = true;

        allTagView = findViewById(R.id.tagview);
        selectedTagView = findViewById(R.id.tag_select);
        progressBar = findViewById(R.id.pb_data);
        selectCard = findViewById(R.id.card_select);
        tagsCard = findViewById(R.id.card_tags);
        clearCard = findViewById(R.id.card_clear);
        doneCard = findViewById(R.id.card_done);
        buttonsLayout = findViewById(R.id.ll_buttons);
        retryLayout = findViewById(R.id.ll_retry);
        retryButton = findViewById(R.id.tv_retry);
        retryText = findViewById(R.id.tv_retrytext);

        selectCard.setVisibility(View.GONE);
        // Clearing returnedTags on every launch means picks from an earlier visit never carry over
        // into this one.
        UploadActivity.returnedTags.clear();

        selectedTagView.requestFocus();
        tagsCard.setVisibility(View.GONE);


        allTagView.setClickListener(new TagClickListener<JSONObject>() {
            @Override
            public void onTagClick(JSONObject tag) {
                // A tag whose name matches a language tag may not be selected
                for (String name : UploadActivity.languageTagNames) {
                    // Names are trimmed on both sides before comparing, so "#food " matches
                    // "#food". A tag without cat_name throws JSONException, which is only logged,
                    // and the loop moves on to the next name.
                    try {
                        Log.v("tag", name + " " + tag.getString("cat_name").trim());

                        if (name.trim().equals(tag.getString("cat_name").trim())) {
                            tagAllowed = false;
                            break;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // contains relies on JSONObject equality, which org.json leaves as object
                // identity. A repeat is therefore caught when the same instance from allTags or
                // filteredTags is clicked twice.
                if (!UploadActivity.returnedTags.contains(tag) && tagAllowed) {
                    UploadActivity.returnedTags.add(tag);
                    // After the add the size is at least one, so the selection card and buttons
                    // always become visible here.
                    if (UploadActivity.returnedTags.size() > 0) {
                        selectCard.setVisibility(View.VISIBLE);
                        buttonsLayout.setVisibility(View.VISIBLE);
                    }
                    // selectedTagView is rebuilt from the whole returnedTags list after every
                    // change. The transform shows cat_name and yields null when that key is
                    // missing.
                    selectedTagView.b();
                    selectedTagView.setTags(UploadActivity.returnedTags, new DataTransform<JSONObject>() {
                        @Override
                        public String transfer(JSONObject data) {
                            try {
                                return data.getString("cat_name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            }

                        }
                    });
                } else {
                    // This branch runs both for a repeated tag and for one blocked as a language
                    // tag. Both cases reset the flag and show the same repeat_tag message.
                    tagAllowed = true;
                    Toast.makeText(HashTagActivty.this, getString(R.string.repeat_tag), Toast.LENGTH_SHORT).show();
                }

            }
        });

        selectedTagView.setClickListener(new TagClickListener<JSONObject>() {
            @Override
            public void onTagClick(final JSONObject o) {
                confirmRemoveTag(o);
            }
        });

        doneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button appends the selection to UploadActivity.selectedTags rather than
                // replacing it, then finishes with RESULT_OK.
                setResult(RESULT_OK);
                for (JSONObject tag : UploadActivity.returnedTags) {
                    UploadActivity.selectedTags.add(tag);
                }
                finish();
            }
        });

        clearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button empties the shared selection and hides the selection card and
                // buttons, leaving allTagView and any current filter as they are.
                selectedTagView.b();
                UploadActivity.returnedTags.clear();
                selectCard.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button shows the progress bar and hides the retry row and tag card
                // before reissuing the same request. loadTags hides the bar again on either
                // response or error.
                progressBar.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                tagsCard.setVisibility(View.GONE);
                loadTags();
            }
        });

    }

    /**
     * Sends AppConfig.keyword by POST to topTagsUrl. Status 1 appends every element of data to
     * allTags and shows the tag card. Any other status shows the retry row. A Volley error shows
     * connection_check text for network failures, retry text otherwise, and the retry row.
     */
    private void loadTags() {
        Request<String> bodyRequest = new StringRequest(
                Request.Method.POST, AppConfig.topTagsUrl, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("tag", response);
                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject result = new JSONObject(response);

                    // status must be readable as an int. A missing status or data key throws
                    // JSONException, which is caught below and only logged.
                    if (result.getInt("status") == 1) {
                        tagsCard.setVisibility(View.VISIBLE);
                        JSONArray array = result.getJSONArray("data");
                        // Elements are added to whatever allTags already holds, not swapped in.
                        for (int i = 0; i < array.length(); i++) {
                            allTags.add(array.getJSONObject(i));
                        }

                        retryLayout.setVisibility(View.GONE);
                        tagsCard.setVisibility(View.VISIBLE);

                        allTagView.setTags(allTags, new DataTransform<JSONObject>() {
                            @Override
                            public String transfer(JSONObject data) {
                                try {
                                    return data.getString("cat_name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return null;
                                }

                            }
                        });

                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                        tagsCard.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    retryText.setText(getString(R.string.connection_check));
                } else {
                    retryText.setText(getString(R.string.retry));
                }
                progressBar.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                tagsCard.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", AppConfig.keyword);
                return params;
            }
        };

        // Caching is off, so every load and retry asks the server afresh.
        bodyRequest.setShouldCache(false);

        // Uses Volley's retry policy: the first attempt waits 8000 ms, then the timeout grows by
        // 8000 × 1 to 16000 ms for the single retry.
        bodyRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                1,
                1));

        VolleySingleton.getInstance(this).addToRequestQueue(bodyRequest);
    }

    /**
     * Asks before removing a tag clicked in selectedTagView. Confirm removes it from returnedTags,
     * hides the card and buttons once the list is empty, and rebuilds the view from what remains.
     * Cancel only closes the dialog.
     */
    private void confirmRemoveTag(final JSONObject tag) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Do you want to unselect this tag?");
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove matches by identity, so it removes exactly the instance that the click
                // listener received.
                UploadActivity.returnedTags.remove(tag);
                if (UploadActivity.returnedTags.size() <= 0) {
                    selectCard.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                }
                selectedTagView.b();
                selectedTagView.setTags(UploadActivity.returnedTags, new DataTransform<JSONObject>() {
                    @Override
                    public String transfer(JSONObject data) {
                        try {
                            return data.getString("cat_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }

                    }
                });

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Turns searchText into tag form and rebuilds allTagView from the matches. For example,
     * "Summer Fun" arrives as "summer fun", becomes "#summer fun" after the prefix step and
     * "#summer_fun" after the space step. That text then matches any cat_name that starts with it,
     * such as "#summer_funday", using a case-sensitive test.
     */
    private void filterTags() {
        // Empty text gets no '#' and stays empty, so every tag passes the startsWith test below
        // and the full list comes back.
        if (!searchText.startsWith("#") && searchText.length() > 0) {
            searchText = "#" + searchText.trim();
        }
        // Every space becomes an underscore, including inner ones, because the prefix step trims
        // only the outer spaces.
        if (searchText.contains(" ")) {
            searchText = searchText.replaceAll(" ", "_");
        }

        filteredTags = new ArrayList<>();
        try {
            for (JSONObject tag : allTags) {
                if (tag.getString("cat_name").startsWith(searchText)) {
                    filteredTags.add(tag);
                }
            }
            // No match: offer the typed text as a new tag
            if (filteredTags.size() == 0 && searchText.length() != 0) {
                // The created entry has cat_id -1 and the normalised text as cat_name. A click on
                // it adds it to the selection like any server tag.
                JSONObject object = new JSONObject();
                object.put("cat_id", -1);
                object.put("cat_name", searchText.trim());
                filteredTags.add(object);
            }

            // Only allTagView is redrawn from filteredTags. allTags keeps the full list for the
            // next search.
            allTagView.b();
            allTagView.setTags(filteredTags, new DataTransform<JSONObject>() {
                @Override
                public String transfer(JSONObject data) {
                    try {
                        return data.getString("cat_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.actionsearch);
        // Wires the search action's SearchView to this activity, so submitted queries reach
        // onQueryTextSubmit.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only the query is lower-cased. Stored cat_name values are compared as they are, so a
        // name with capitals cannot match.
        searchText = query.toLowerCase();
        filterTags();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false and doing nothing means typing alone never filters. Only a submit does.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes without setResult, so the caller gets the default cancelled
            // result and selectedTags is left untouched.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
