/*
 * Lists the movies of one category in pages. onCreate reads the category id and title from the
 * intent and requests page 1, and a scroll listener asks for the next page once the last row comes
 * into view. Each loadMovies call POSTs the category to a URL ending in the page number and
 * appends the returned JSON objects to the items list that MovieListAdapter shows. The scroll path
 * and the response path are tied together by page and the flags firstLoad, loading and lastPage.
 * Scrolling sets loading and raises page, and the response or error listener clears loading again.
 */
package com.taltarex.sav.whmedia.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.error.VolleyError;

import cn.jzvd.JzvdMgr;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import com.taltarex.sav.whmedia.Adapter.MovieListAdapter;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

public class MovieCatAct extends AppCompatActivity {

    /**
     * progressBar covers the first load; loadingBar is shown only while pages after the first are
     * loading.
     */
    ProgressBar progressBar, loadingBar;
    private RecyclerView recyclerView;
    List<Object> items;
    private MovieListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * loading blocks a second request while one is in flight; lastPage stops all further paging
     * once the server returns a status other than 1.
     */
    boolean firstLoad = true, lastPage = false, loading = false;
    /**
     * Page number of the latest request, appended to the URL; for example, page 3 requests
     * catMovieUrl + "3".
     */
    int page = 1;
    String categoryId = "";

    private void loadMovies() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.catMovieUrl + page,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            Log.d("asd", "Home Resposne---" + jsonObject);

                            // Any status other than 1 is taken as the end of the list, so this
                            // screen requests no more pages.
                            if (status == 1) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject movie = dataArray.getJSONObject(i);
                                    items.add(movie);
                                }

                                // The adapter is created once for page 1 and only notified for
                                // later pages, because those pages add to the same items list that
                                // was passed to it.
                                if (adapter != null && page != 1) {

                                    adapter.notifyDataSetChanged();

                                } else {

                                    adapter = new MovieListAdapter(MovieCatAct.this, items);
                                    recyclerView.setAdapter(adapter);

                                }

                            } else {
                                Log.d("TAG", "Last Page");
                                lastPage = true;
                            }
                            // Runs for both outcomes so the spinners hide and the next scroll may
                            // request again.
                            progressBar.setVisibility(View.GONE);
                            firstLoad = false;
                            loading = false;
                            loadingBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override

                    public void onErrorResponse(VolleyError error) {
                        VolleyLog
                                .d("volley", "Error: " + error.getMessage());
                        error.printStackTrace();
                        // After a failed later page the next scroll asks for the same page again.
                        if (page > 1) {
                            page--;
                        }
                        loading = false;
                        loadingBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The category id comes from the intent's "id" extra, read in onCreate.
                params.put("categories_id", categoryId);
                params.put("keyword", AppConfig.keyword);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                return params;

            }
        };

        // Caching is off, so each page comes from the server rather than from Volley's cache.
        stringRequest.setShouldCache(false);

        // Allows 15 s per attempt and up to three retries, so a page can take four attempts before
        // the error listener runs.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            // Retries used so far; once getCurrentRetryCount() retries are used the error goes on to the error listener.
            int retries = 0;

            @Override
            public int getCurrentTimeout() {

                return 15000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                if (++retries > getCurrentRetryCount()) throw volleyError;
            }

            @Override
            public int getCurrentRetryCount() {
                return 3;
            }
        });

        // Builds a new request queue on every call instead of reusing one.
        Volley.newRequestQueue(this).add(stringRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_cat);

        loadingBar = findViewById(R.id.tv_loading);
        progressBar = findViewById(R.id.cpv_cvideos);

        recyclerView = findViewById(R.id.recyclerView_videos);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        String name = getIntent().getStringExtra("name");

        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        categoryId = getIntent().getStringExtra("id");

        // Page 1 is requested before the scroll listener is attached and before items is created;
        // Volley delivers the response later on the main thread, by which time items exists.
        loadMovies();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                // Runs on every scroll event, before the paging check.
                                JzvdMgr.completeAll();

                                super.onScrolled(recyclerView, dx, dy);

                                // Example: with 20 rows, the first visible at 16 and 4 on screen,
                                // 16 + 4 >= 20 holds, so the last row is showing and the next page
                                // is requested.
                                int visibleItemCount = layoutManager.getChildCount();
                                int totalItemCount = layoutManager.getItemCount();
                                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                                // Load the next page once the end of the list is reached.
                                if (!loading) {
                                    if (!lastPage) {
                                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                            // findFirstVisibleItemPosition returns -1 when nothing
                                            // is laid out, and that case is skipped.
                                            if (pastVisiblesItems >= 0
                                                    && totalItemCount >= adapter.getItemCount()) {

                                                // page is raised before the call so loadMovies sends
                                                // the next number; the error listener lowers it
                                                // again on failure.
                                                page++;
                                                // The loading bar appears only after the first page
                                                // has arrived.
                                                if (!firstLoad) {
                                                    loadingBar.setVisibility(View.VISIBLE);
                                                }

                                                if (lastPage) {
                                                    loadingBar.setVisibility(View.GONE);
                                                }

                                                loadMovies();
                                                // Set right after queuing; the response comes later
                                                // on the main thread, so this flag is already set
                                                // before the listener can clear it.
                                                loading = true;


                                            }
                                        }
                                    }
                                }
                            }
                        }

        );

        items = new ArrayList<>();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
