/*
 * Shows one paged list, of followers or of following accounts, in a RecyclerView with
 * swipe-to-refresh. loadFollowers posts to one of four URLs, chosen by whether the profile is the
 * user's own and whether position is 0, and its listeners fill items, which the adapter was built
 * with, and toggle the progress, empty and retry views. The flags isFirstPage, isLoading and
 * isFailed carry the paging state between the scroll listener, the refresh and retry paths and the
 * replies; each reset path sets page to 1 and isFirstPage to true before reloading. isOwnProfile
 * is static, so all instances share the value set by the latest onCreateView.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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

import com.taltarex.sav.whmedia.Activity.FollowersActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.FollowAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Written in onCreateView as a case-insensitive match of the stored user_id against
     * profile_id; being static, the last created view's value applies to every instance's next
     * load.
     */
    public static  boolean isOwnProfile;
    private int position;
    private String profileId;
    Activity activity;
    RecyclerView recyclerView;
    TextView noFollowText;
    TextView retryButton;
    TextView retryText;
    LinearLayout retryLayout;
    LinearLayout noFollowLayout;
    LinearLayoutManager layoutManager;
    FollowAdapter adapter;
    boolean isFollowersList;
    SharedPreferences prefs;
    String userId;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar loadingBar;
    ProgressBar moreLoadingBar;
    /**
     * When true, scroll paging is blocked until onRefresh, the retry button or a visibility
     * refresh clears it.
     */
    boolean isFailed =false;
    /**
     * Starts true so no scroll load fires before the first reply; success clears it, and any
     * failure sets it again.
     */
    boolean isLoading = true;
    /**
     * The reply that follows a reset clears items before adding, and only first-page failures swap
     * the list for the empty or retry layout.
     */
    boolean isFirstPage =true;
    /**
     * The same list object is given to FollowAdapter; replies add to it and then call
     * notifyDataSetChanged.
     */
    List<JSONObject> items =new ArrayList<>();
    /**
     * Starts at 1 and is appended to the URL: page 3 of the user's own followers goes to
     * followersUrl + "/3".
     */
    private int page =1;
    public FollowersFragment() {
    }

    /**
     * Picks the endpoint, queues a POST through VolleySingleton and returns at once; the reply
     * arrives later in the listeners below.
     */
    private void loadFollowers() {
        String url;

        if (isOwnProfile){

            if (isFollowersList){
                url = AppConfig.followersUrl+"/"+page;

            }
            else {
                url = AppConfig.getFollowingUrl+"/"+page;

            }
        }

        else {
            if (isFollowersList){
                url = AppConfig.partnerFollowersUrl+"/"+page;

            }
            else {
                url = AppConfig.partnerFollowingUrl+"/"+page;

            }
        }




        Request<String> request = new StringRequest (Request.Method.POST, url, new Listener<String>() {
            @Override
            public void onResponse (String response) {
                // Every reply stops all loading indicators before the body is parsed.
                loadingBar.setVisibility(View.GONE);
                moreLoadingBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");

                    // Status 1 appends the data array; any other status marks the load failed,
                    // shows the no-follow layout on the first page, and on a later page keeps the
                    // list but stops scroll paging.
                    if (status == 1) {
                        isFailed = false;
                        isLoading = false;

                        if (isFirstPage)
                            items.clear();

                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject profileObject = array.getJSONObject(i);
                            items.add(profileObject);

                        }
                        adapter.notifyDataSetChanged();

                    }

                    else {
                        isFailed = true;
                        isLoading = true;

                        if (isFirstPage) {
                            recyclerView.setVisibility(View.GONE);
                            noFollowLayout.setVisibility(View.VISIBLE);

                        }

                    }

                    // Set after a parsed reply of either status, so later replies append; a JSON
                    // error leaves it unchanged.
                    isFirstPage = false;
                }
                catch (JSONException e) {
                    // A body that is not the expected JSON marks the load failed and blocks scroll
                    // paging, with no layout change.
                    e.printStackTrace();
                    isFailed=true;
                    isLoading = true;

    
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // activity is null after onDetach and is only set in onAttach, so the message text is
                // skipped when it is null.
                if (activity != null) {
                    if (error instanceof NetworkError)
                        retryText.setText(activity.getString(R.string.connection_check));
                    else
                        retryText.setText(activity.getString(R.string.retry));
                }

                // Only a first-page error hides the list for the retry layout; a failed later page
                // keeps what is loaded.
                if (isFirstPage) {
                    retryLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                loadingBar.setVisibility(View.GONE);
                moreLoadingBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                isFailed =true;
                isLoading = true;


            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The same three form fields go with every page: user_id from preferences (empty
                // when none is stored), the shared keyword and the profile id from the arguments.
                params.put("user_id",userId);
                params.put("keyword",AppConfig.keyword);
                params.put("partner_id",profileId);
                return params;
            }
        };
        // Volley waits 8000 ms for a reply and makes no retries, so a timeout goes straight to
        // onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }


    /**
     * A position of 0 later selects the followers list and any other value the following list;
     * both arguments are read back in onCreateView.
     */
    public static Fragment newInstance(int position, String profileId){
        Fragment fragment = new FollowersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putString("profile_id",profileId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        Jzvd.releaseAllVideos();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser){
            // The reload runs 500 ms later and then clears FollowersActivity.needsRefresh, so a
            // page made visible afterwards does not reload for the same request; the views are
            // checked for null because this hint can come before onCreateView has bound them.
            if (FollowersActivity.needsRefresh){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page =1;
                        isFirstPage = true;
                        isFailed=false;

                        if (noFollowLayout != null && retryLayout != null ) {
                            noFollowLayout.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.GONE);
                        }

                        loadFollowers();
                        FollowersActivity.needsRefresh = false;
                    }
                },500);
            }


        }
    }

    @Override
    public void onRefresh() {
        page=1;
        isFirstPage = true;
        isFailed=false;
        // No scroll may ask for page 2 while page 1 is pending; the reply clears it.
        isLoading = true;
        noFollowLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        loadFollowers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity ){
            activity = (AppCompatActivity)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the first page is requested before the scroll listener is
        // attached.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_follow,null);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView = view.findViewById(R.id.recycler_follow);
        loadingBar = view.findViewById(R.id.pb_data);
        moreLoadingBar = view.findViewById(R.id.pb_more);
        noFollowText = view.findViewById(R.id.tv_nofollow);
        retryButton = view.findViewById(R.id.tv_retry);
        retryText = view.findViewById(R.id.tv_retrytext);
        retryLayout = view.findViewById(R.id.ll_retry);
        noFollowLayout = view.findViewById(R.id.ll_nofollow);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        position = getArguments().getInt("position");
        profileId = getArguments().getString("profile_id");
        swipeRefresh.setOnRefreshListener(this);
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);

        userId = prefs.getString("user_id","");

         isOwnProfile = userId.equalsIgnoreCase(profileId);
        // Besides choosing the URL, this flag picks the empty-list text and is passed to
        // FollowAdapter.
        isFollowersList = position == 0 ;
        noFollowText.setText(getString(isFollowersList ? R.string.no_followers : R.string.no_following));
        adapter = new FollowAdapter(activity,items,isFollowersList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadFollowers();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int pastVisibleItems, visibleItemCount, totalItemCount;

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!isFailed) {
                    // The end is reached when the first visible position plus the visible count
                    // reaches the total: with 15, 5 and 20 items, 20 >= 20 and the next page is
                    // requested. Requiring pastVisibleItems > 0 keeps a list that fits on screen
                    // from paging.
                    if (!isLoading && (pastVisibleItems +visibleItemCount ) >= totalItemCount) {
                        if (pastVisibleItems > 0 && totalItemCount >= adapter.getItemCount()) {
                            moreLoadingBar.setVisibility(isFirstPage ? View.GONE : View.VISIBLE);
                            page = page + 1;
                            // Set before the request so repeated onScrolled calls while it is
                            // pending do not ask for the same page again.
                            isLoading = true;
                            loadFollowers();
                        }
                    }
                }
            }
        });

        // Retry starts over from page 1 with the full-screen loading bar; the list becomes visible
        // again when any reply arrives, and isLoading keeps the true value left by the failure.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                isFirstPage = true;
                isFailed = false;
                loadingBar.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                loadFollowers();
            }
        });
        return view;
    }
}
