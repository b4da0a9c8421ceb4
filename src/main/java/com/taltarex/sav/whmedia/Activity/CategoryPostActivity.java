/*
 * Shows a paged, pull-to-refresh feed of posts for one category or tag, fetched with Volley POST
 * requests into the posts list that VideoFeedAdapter renders. onCreate requests page 1, and
 * scrolling near the bottom increments page and requests the next one. Swipe refresh and the retry
 * button reset to page 1. The flags loading, reachedEnd and firstPage decide whether a scroll may
 * start a request, whether a reply replaces or appends rows, and how a failure is shown. On a
 * later resume with pending changes in AppConfig, a background task merges them into a copy that
 * is then swapped into posts.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.VideoFeedAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPostActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    VideoFeedAdapter adapter;
    /**
     * posts is the list the adapter was built with, so it is only cleared and refilled in place;
     * postsCopy is the working list RefreshPostsTask edits off the main thread.
     */
    List<JSONObject> posts = new ArrayList<>(), postsCopy = new ArrayList<>();
    /**
     * Size of posts when postsCopy was taken; rows past it came from a page reply while the merge
     * ran.
     */
    int copiedCount;
    ProgressBar dataProgress, loadMoreProgress;
    LinearLayout retryLayout,noPostLayout;
    TextView retryButton;
    /**
     * Number of the next page to request; a scroll-triggered load raises it first, and a failed
     * later page lowers it back.
     */
    int page = 1;
    String hashtag = "";
    SharedPreferences prefs;
    String userId;
    boolean fromNotification = false;
    /**
     * Set when a reply has no data or cannot be parsed; stops scroll loads until refresh or retry
     * clears it.
     */
    boolean reachedEnd = false;
    /**
     * Starts true so scroll events cannot request page 2 before the first reply; only a successful
     * reply or a failed later page sets it false.
     */
    boolean loading = true;
    boolean pendingRefresh = true;
    /**
     * Static, so it holds the id from the most recently created instance; getParams reads it when
     * a request body is built.
     */
    public static String categoryId;
SwipeRefreshLayout swipeRefresh;
    private TextView retryText;
    /**
     * True until a reply to a page-1 request is parsed; a success while true clears posts, and a
     * failure while true shows the retry screen.
     */
    boolean firstPage=true;
  /**
   * Whether the next onResume may merge pending changes; onStop sets it from the screen state, and
   * the first onResume sets it true.
   */
  private boolean screenWasOn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorypost);
        // Reset here; loadPosts overwrites it with each requested page.
        AppConfig.currentPage=1;
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        categoryId = getIntent().getStringExtra("cat_id");
        hashtag = getIntent().getStringExtra("name");
        fromNotification = getIntent().getBooleanExtra("fromnoti",false);
        // Gives the title a single leading '#': "music" becomes "#music", while "#music" is left
        // as is.
        if (!hashtag.startsWith("#")) {
            hashtag = "#" + hashtag;
        }
        getSupportActionBar().setTitle(hashtag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppConfig.imageCategoryId=categoryId;
        AppConfig.currentScreen="main";

        recyclerView = findViewById(R.id.recycler_post);
        dataProgress = findViewById(R.id.pb_data);
        loadMoreProgress = findViewById(R.id.pb_load);
        retryLayout = findViewById(R.id.ll_retry);
        noPostLayout = findViewById(R.id.ll_nopost);
        retryButton = findViewById(R.id.tv_retry);
        retryText = findViewById(R.id.tv_retrytext);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);

        layoutManager = new LinearLayoutManager(this);
        adapter = new VideoFeedAdapter(this, posts, "cat");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);

        AppConfig.loadSignatureHash(this);
        loadPosts();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pause the playing video once the list scrolls noticeably
                if (dy>8){
                    try{
                        Jzvd.goOnPlayOnPause();

                    }catch (Exception e){
e.printStackTrace();
                    }
                }
                // Worked case: 10 rows, first visible at 6, 4 on screen gives 6 + 4 = 10 >= 10, so
                // page 2 is requested. firstVisiblePosition > 0 keeps a first page that fits on
                // screen from triggering a load without any scroll.
                int visibleCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (!reachedEnd && !loading && visibleCount + firstVisiblePosition >= totalCount && firstVisiblePosition > 0 && totalCount >= adapter.getItemCount()) {
                    // While a page-1 reply is still outstanding, the full-screen progress stays
                    // hidden; otherwise it shows during the next-page load.
                    if (firstPage){
                        dataProgress.setVisibility(View.GONE);
                    }else{
                        dataProgress.setVisibility(View.VISIBLE);
                    }
                    page++;
                    // Set before the request so further scroll events during it do not queue the
                    // same page twice.
                    loading = true;
                    loadPosts();
                }
            }
        });

        // Starts over from page 1 with the list hidden behind loadMoreProgress until the reply
        // arrives.
        retryButton.setOnClickListener(v -> {
            page = 1;
            firstPage=true;
            reachedEnd = false;
            loadMoreProgress.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadPosts();
        });

    }

    private void loadPosts() {
        // Records the requested page in shared state.
        AppConfig.currentPage=page;
        // The page number is appended to the URL, so page 3 requests itemsByTagUrl followed by
        // "3".
        final Request<String> volleyRequest = new StringRequest(Request.Method.POST, AppConfig.itemsByTagUrl + page, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every reply ends both progress indicators and the refresh spinner and shows the
                // list; the status checks below may hide the list again.
                swipeRefresh.setRefreshing(false);
                loadMoreProgress.setVisibility(View.GONE);
                dataProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noPostLayout.setVisibility(View.GONE);
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Status 1 means the page has rows; any other status is treated as the end of
                    // the feed.
                    if (responseObject.getInt("status") == 1) {
                        // Clearing only for page 1 lets a refresh replace the old rows, while
                        // later pages append.
                        if(firstPage){
                            posts.clear();
                        }
                        retryLayout.setVisibility(View.GONE);
                        reachedEnd = false;
                        loading = false;
                        JSONArray array = responseObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            posts.add(array.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Both flags true stops any further scroll load until a refresh or retry
                        // resets them.
                        reachedEnd = true;
                        loading = true;
                        if(firstPage){
                            noPostLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // After any parsed reply, later replies append instead of clearing.
                    firstPage=false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed ends paging the same way as an empty one.
                    reachedEnd = true;
                    loading = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Connection failures get a connection message; timeouts and server errors get the
                // generic retry text.
                if (error instanceof NetworkError) {
                    retryText.setText(getString(R.string.connection_check));
                }else{
                    retryText.setText(getString(R.string.retry));
                }
                loadMoreProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // After a failed later page, the posts already shown stay visible, and the next
                // scroll asks for the same page again.
                if(firstPage){
                    // Nothing is on screen yet for a failed first page, so the retry screen
                    // replaces the list.
                    retryLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    dataProgress.setVisibility(View.GONE);
                    // Undoes the increment made by the scroll listener.
                    page--;
                    loading = false;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams runs when Volley builds the body, so the language and
                // AppConfig.keyword are read at send time.
                String lang=prefs.getString("main_lang", "");
                Map<String, String> params = new HashMap<>();
                params.put("imgcat_id", categoryId);
                params.put("user_id", userId);
                params.put("keyword", AppConfig.keyword);
                params.put("languges", lang);
                return params;
            }
        };
        // 8000 ms timeout and at most one retry; with multiplier 1.0 Volley doubles the timeout
        // for that retry to 16000 ms.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(volleyRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // When opened from a notification, MainActivity is started before this screen
            // finishes, so leaving it shows the main screen.
            if(fromNotification) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Pauses the playing video whenever the activity leaves the foreground; errors from
            // the player are only logged.
            Jzvd.goOnPlayOnPause();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 202 is handled; a denial of the first permission shows a toast, and a
        // grant needs no action here.
        if (requestCode == 202) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.go_to_settings_and_provide_storage_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Applies pending deletes, edits and follow changes from AppConfig to postsCopy off the UI
     * thread. A deleted post is dropped, an edited one replaced by its edited copy with the same
     * "id". posts itself, which the adapter reads, is only swapped on the main thread.
     */
    private class RefreshPostsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // postsCopy.size() is re-read on each pass because removals shrink the list. Each post
            // is checked against deletes, then edits, then follow changes.
            for (int i = 0; i < postsCopy.size(); i++) {
                JSONObject object = postsCopy.get(i);
                boolean removed = false;
                if (AppConfig.deletedPosts.size() != 0) {
                    for (int j = 0; j < AppConfig.deletedPosts.size(); j++) {
                        JSONObject deletedPost = AppConfig.deletedPosts.get(j);
                        try {
                            if (object.getString("id").equals(deletedPost.getString("id"))) {
                                postsCopy.remove(i);
                                removed = true;
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // the removed post needs no further updates and its index now holds the next post
                if (removed) {
                    // Worked case: [A, B, C] with B deleted removes B at i = 1; i-- makes it 0,
                    // the loop's i++ makes it 1, and C is checked next.
                    i--;
                    continue;
                }

                if (AppConfig.updatedPosts.size() != 0) {
                    for (int k = 0; k < AppConfig.updatedPosts.size(); k++) {
                        JSONObject editedObject = AppConfig.updatedPosts.get(k);
                        try {
                            // There is no break, and object becomes the edited copy, so a later
                            // entry with the same id replaces an earlier one.
                            if (object.getString("id").equals(editedObject.getString("id"))) {
                                postsCopy.remove(i);
                                postsCopy.add(i, editedObject);
                                object = editedObject;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (AppConfig.followChanges.size() != 0) {
                    for (int l = 0; l < AppConfig.followChanges.size(); l++) {
                        try {
                            // The slash in the prefix keeps user_id "4" from matching an entry
                            // starting "42/". For user_id "42", an entry starting "42/" and ending
                            // in "nfollow" sets isFollow to 0; any other ending sets 1.
                            if (AppConfig.followChanges.get(l).startsWith(object.getString("user_id") + "/")) {
                                if (AppConfig.followChanges.get(l).endsWith("nfollow")) {
                                    object.put("isFollow", 0);
                                } else {
                                    object.put("isFollow", 1);
                                }
                                postsCopy.remove(i);
                                postsCopy.add(i, object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Rows a page reply appended while the task ran are kept after the merged ones.
            if(posts.size() > copiedCount)
                postsCopy.addAll(posts.subList(copiedCount, posts.size()));
            // The merged copy replaces the list the adapter reads, and the adapter is told at once.
            posts.clear();
            posts.addAll(postsCopy);
            adapter.notifyDataSetChanged();
            // onPostExecute runs on the main thread, so this Handler posts there. The adapter is
            // notified again 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 500);

            // Both notifies have already run or been posted here, on the main thread, before the
            // base call.
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //refresh changes
        if(screenWasOn && posts.size()>0 && (AppConfig.updatedPosts.size() != 0 || AppConfig.followChanges.size() != 0 || AppConfig.deletedPosts.size() != 0)){
            // The snapshot is taken on the main thread; copiedCount lets onPostExecute keep rows
            // appended by a page reply while the task runs.
            postsCopy.clear();
            postsCopy.addAll(posts);
            copiedCount = posts.size();
            RefreshPostsTask refreshPostsTask = new RefreshPostsTask();
            refreshPostsTask.execute();
        }else{
            // The first resume and resumes with nothing pending only arm the flag, so the next
            // resume can merge.
            screenWasOn =true;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // isScreenOn is false when the stop came from the screen turning off, so the next onResume
        // skips the merge and only sets the flag back to true.
        screenWasOn = powerManager.isScreenOn();
    }

    @Override
    public void onRefresh() {
        // Same reset as the retry button, but the current rows stay visible under the refresh
        // spinner until the page-1 reply replaces them.
        page = 1;
        firstPage=true;
        reachedEnd = false;
        retryLayout.setVisibility(View.GONE);
        loadPosts();
    }
}
