/*
 * Shows a paged two-column feed of posts, a horizontal strip of categories and a language picker,
 * all filled from POST requests sent through VolleySingleton. The first fetch starts in
 * setUserVisibleHint. After that, the scroll listener advances pageNumber and calls loadMainFeed
 * or searchFeed, depending on isSearching. Each reply appends JSON rows to feedItems, which is the
 * same list PostGridAdapter renders. The chosen languages are kept in SharedPreferences under
 * "main_lang" as one comma-joined string, and changing them resets the feed and reloads it. On
 * resume, the deletions, edits and follow changes collected in AppConfig lists are merged into a
 * copy of the feed on a background task, and the copy is then swapped in.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.error.NetworkError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import com.taltarex.sav.whmedia.Activity.CategoryActivity;
import com.taltarex.sav.whmedia.Activity.LoginActivity;
import com.taltarex.sav.whmedia.Activity.ProfileActivity;
import com.taltarex.sav.whmedia.Activity.UploadActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.CategoryAdapter2;
import com.taltarex.sav.whmedia.adapter.PostGridAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AdapterView.OnItemSelectedListener callbacks are empty. The fragment registers itself as
 * the SwipeRefreshLayout listener in onCreateView, which routes pull-to-refresh to onRefresh.
 */
public class MyStatus extends Fragment implements AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener{

    LinearLayout storyLayout, langTagContainer, allLayout;
    TextView storyHint, retryTextView, retryLabel;
    /**
     * Because this field is static, it holds the no-post text view of whichever instance ran
     * onCreateView most recently.
     */
    public static TextView noPostText;
    RecyclerView storyRecycler, categoryRecycler, feedRecycler;
    SharedPreferences prefs;
    ArrayList<String> categories = new ArrayList<>();
    ProgressBar dataProgress, loadProgress;
    LinearLayout retryLayout, noPostLayout, seeAllLayout;
    FloatingActionButton uploadFab;
    EditText searchEdit;
    Button goButton;
    ImageView profileIcon, langIcon;
    LinearLayout categoryCard, mainLangLayout;
    PostGridAdapter feedAdapter;
    String[] langNames;
    /**
     * loading stops the scroll listener from sending a second page request while one is in flight.
     * endReached stops paging once a reply carries a status other than 1. firstPage decides
     * whether a reply replaces the rows or appends to them, and whether a failure shows the retry
     * panel.
     */
    boolean endReached = false, firstPage = true, loading = false;
    /**
     * The scroll listener increments this before each page request. resetFeed and onRefresh set it
     * back to 1, and a failed main-feed page decrements it.
     */
    int pageNumber = 1;
    /**
     * Size of feedItems when feedItemsCopy was taken; rows past it came from a page reply while
     * the merge ran.
     */
    int copiedCount;
    StaggeredGridLayoutManager gridLayoutManager;
    /**
     * feedItems is the list handed to PostGridAdapter, so every change to it is followed by a
     * notify call. feedItemsCopy is the scratch list that MergeFollowTask edits off the main
     * thread.
     */
    List<JSONObject> feedItems = new ArrayList<>(), feedItemsCopy = new ArrayList<>();
    RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Chooses searchFeed over loadMainFeed in the scroll, refresh, retry and language paths. The
     * search box watcher sets it and clears it.
     */
    public static boolean isSearching;
    /**
     * fetchedOnce becomes true only after a main-feed page arrives with status 1. Until then,
     * every call to setUserVisibleHint(true) fetches again.
     */
    boolean listShown, fetchedOnce;
    String searchText = "";
    /**
     * Holds the same comma-joined language string that is stored under "main_lang".
     */
    public static String selectedLang;
    public static boolean refreshNeeded;
    /**
     * Starts false, so the first onResume only sets it to true and never starts a merge.
     */
    private boolean screenOn = false;
    ArrayList<String> tempList;
    androidx.appcompat.app.AppCompatActivity activity;
    RequestQueue requestQueue;
    private String userId;
    SwipeRefreshLayout swipeRefresh;
    FirebaseAnalytics analytics;


    //Language
    private void showLanguageDialog(){
        // The saved value is a comma-joined list such as "A,B", which split gives as ["A","B"]. A
        // single value with no comma leaves arrselect_lang empty and is compared whole below.
        String main_lang = prefs.getString("main_lang", "");
        // A one-element array, so the anonymous click listeners can change the running selection
        // while the variable itself stays effectively final.
        final String[] select_lang = {main_lang};
        String []arrselect_lang = new String [0];

        if (select_lang[0].contains(",")){
            arrselect_lang = select_lang[0].split(",");
        }

        AlertDialog.Builder build =new AlertDialog.Builder(this.activity);
        build.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View layoutView = inflater.inflate(R.layout.linear_layout, null);
        LinearLayout tagContainer = layoutView.findViewById(R.id.ll_add);
        // Holds the current row so that each iteration and its listener can reach the row being
        // filled.
        final LinearLayout[] ll_head = new LinearLayout[1];

        for (int i = 0; i<(langNames.length); i++){
            // Tags are grouped three per horizontal row, and a new row starts at indices 0, 3, 6
            // and so on.
            if(i %3 == 0){
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_head[0] = new LinearLayout(this.activity);
                ll_head[0].setOrientation(LinearLayout.HORIZONTAL);
                ll_head[0].setLayoutParams(params);
            }

            View layoutView_tag = inflater.inflate(R.layout.tag1_layout, null);
            final TextView tv_tag = layoutView_tag.findViewById(R.id.tv_tag);
            tv_tag.setText(langNames[i]);
            // A single saved language is matched ignoring case. Entries of a comma list are
            // matched exactly.
            if(arrselect_lang.length == 0 && !main_lang.equals("")) {
                if(main_lang.equalsIgnoreCase(langNames[i])) {
                    tv_tag.setTextColor(getResources().getColor(R.color.black));
                    tv_tag.setBackgroundResource(R.drawable.followbutton);

                }
            }else{
                if (arrselect_lang.length > 0 && Arrays.asList(arrselect_lang).contains(langNames[i])) {
                    tv_tag.setTextColor(Color.parseColor("#000000"));
                    tv_tag.setBackgroundResource(R.drawable.followbutton);

                }
            }

            int finalI = i;
            layoutView_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a selected tag removes it together with its comma. For "A,B",
                    // tapping B finds no "B," but finds ",B" and leaves "A". Tapping A finds "A,"
                    // and leaves "B". For a lone "A", removal would leave "", so it is refused.
                    if(select_lang[0].contains(langNames[finalI])){
                        String remaining;
                        if(select_lang[0].contains(langNames[finalI]+",")){
                            remaining = select_lang[0].replace(langNames[finalI]+",", "");
                        }
                        else if(!select_lang[0].contains(","+langNames[finalI])){
                            remaining = select_lang[0].replace(langNames[finalI], "");
                        }
                        else{
                            remaining = select_lang[0].replace(","+langNames[finalI], "");
                        }
                        // An empty result is rejected, which keeps at least one language selected,
                        // and the tag stays highlighted.
                        if(!remaining.equals("")){
                            select_lang[0] = remaining;
                            tv_tag.setTextColor(Color.parseColor("#ffffff"));
                            tv_tag.setBackgroundResource(R.drawable.tag_background);
                        }
                        else{
                            Toast.makeText(activity, "Select at least one Language.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        tv_tag.setTextColor(Color.parseColor("#000000"));
                        tv_tag.setBackgroundResource(R.drawable.followbutton);
                        // The tag is appended, with a comma only when needed: "" plus B gives "B",
                        // and "A" plus B gives "A,B".
                        if(select_lang[0].equals("") || select_lang[0].trim().endsWith(",")){
                            select_lang[0]+= langNames[finalI];
                        }
                        else{
                            select_lang[0]+= ","+langNames[finalI];
                        }
                    }
                }
            });

            ll_head[0].setGravity(Gravity.CENTER);
            ll_head[0].addView(layoutView_tag);

            // A row is added to the dialog when it holds three tags, or at the last index when the
            // count is not a multiple of three. With 8 names, rows close at i=2 and i=5, and the
            // two-tag row closes at i=7.
            if(((i+1)%3 == 0) || ((langNames.length%3 != 0) && (i == langNames.length-1))){
                tagContainer.addView(ll_head[0]);
            }
        }

        build.setPositiveButton(this.activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The preference is written before the requests are queued because getParams reads
                // "main_lang" from prefs when Volley builds the request body.
                selectedLang = select_lang[0];
                prefs.edit().putString("main_lang", select_lang[0]).apply();
                resetFeed();
                Log.v("tag", select_lang[0]);
                // The category strip stays hidden and listShown stays false until loadCategories
                // succeeds again.
                categoryCard.setVisibility(View.GONE);
                listShown = false;
                if(isSearching)
                    searchFeed(searchText);
                else {
                    loadMainFeed();
                    loadCategories();
                }
                dialog.dismiss();
            }
        });
        // Cancel discards the changes, because select_lang only lives inside this dialog.
        build.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        build.setView(layoutView);
        build.show();
    }

    /**
     * Maps the device locale's language code to a fixed index of lang_array, so the array must
     * have at least 18 entries for the "sw" case. Index 0 is never returned, and an unmapped code
     * gives "". Only searchFeed uses this, and only when no language is saved.
     */
    private String getDefaultLanguage(){                             // setting appropriate language according to device language

        switch (Locale.getDefault().getLanguage()) {
            case "hi":
                return langNames[1];
            case "id":
                return langNames[2];
            case "ar":
                return langNames[3];
            case "ta":
                return langNames[4];
            case "te":
                return langNames[5];
            case "ml":
                return langNames[6];
            case "kn":
                return langNames[7];
            case "pa":
                return langNames[8];
            case "mr":
                return langNames[9];
            case "gu":
                return langNames[10];
            case "es":
                return langNames[11];
            case "pt":
                return langNames[12];
            case "fr":
                return langNames[13];
            case "ru":
                return langNames[14];
            case "az":
                return langNames[15];
            case "nl":
                return langNames[16];
            case "sw":
                return langNames[17];
            default:
                return "";
        }
    }

    /**
     * Requests the current pageNumber, which is appended to the URL: page 3 is
     * AppConfig.itemsUrl + "3". A status other than 1 means there are no more pages.
     */
    private void loadMainFeed(){            //loading main feed

        AppConfig.currentPage = pageNumber;
        mainLangLayout.setVisibility(View.GONE);
        feedRecycler.setVisibility(View.VISIBLE);
        // The page number is appended to itemsUrl, and the form body comes from getParams below.
        StringRequest stringRequest = new StringRequest( Request.Method.POST, (AppConfig.itemsUrl + pageNumber),
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every parsed reply, whatever its status, clears the refresh spinner,
                        // both progress bars and loading, so the scroll listener can request
                        // again.
                        swipeRefresh.setRefreshing(false);
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        endReached = false;
                        loading = false;
                        feedRecycler.setVisibility(View.VISIBLE);
                        try{
                            JSONObject mainObject = new JSONObject(response);
                            int eventSuccess = mainObject.getInt("status");
                            if(eventSuccess == 1){
                                fetchedOnce = true;
                                // onRefresh does not empty feedItems itself, so on a refresh the
                                // old rows are dropped here, when page 1 arrives.
                                if(firstPage){
                                    feedItems.clear();
                                    feedAdapter.notifyDataSetChanged();
                                }
                                JSONArray feedObjectArray = mainObject.getJSONArray("data");
                                // The size before appending and the page's length are passed to
                                // notifyItemRangeInserted for later pages; the first page uses
                                // notifyDataSetChanged instead.
                                int itemCount = feedItems.size();
                                for(int i=0; i < feedObjectArray.length(); i++){
                                    JSONObject rowObject = feedObjectArray.getJSONObject(i);
                                    feedItems.add(rowObject);
                                }
                                if(firstPage)
                                    feedAdapter.notifyDataSetChanged();
                                else
                                    feedAdapter.notifyItemRangeInserted(itemCount, feedObjectArray.length());
                                firstPage = false;
                                retryLayout.setVisibility(View.GONE);
                                noPostLayout.setVisibility(View.GONE);

                            }
                            else{
                                // A non-1 status stops paging. The no-post panel appears only if
                                // no rows are shown; otherwise the existing rows stay.
                                endReached = true;
                                if(feedItems.size() == 0) {
                                    noPostLayout.setVisibility(View.VISIBLE);
                                    feedRecycler.setVisibility(View.GONE);
                                    retryLayout.setVisibility(View.GONE);
                                }
                            }

                        }catch (JSONException e){
                            // A reply that is not valid JSON is only logged, and the panels keep
                            // the state set above.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A null context means the fragment is detached, so the reply is dropped
                        // before getString or the views are touched.
                        if(getContext()==null)
                            return;
                        loading = false;
                        // A failed later page steps pageNumber back, so the next scroll asks for it
                        // again.
                        if(!firstPage)
                            pageNumber--;
                        volleyError.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        // A NetworkError shows the connection message; any other error shows the
                        // plain retry message.
                        retryTextView.setText(volleyError instanceof NetworkError ? getString(R.string.connection_check) : getString(R.string.retry));
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        // Only a first-page failure replaces the feed with the retry panel. A
                        // failure on a later page leaves the loaded rows visible.
                        if(firstPage){
                            retryLayout.setVisibility(View.VISIBLE);
                            noPostLayout.setVisibility(View.GONE);
                            feedRecycler.setVisibility(View.GONE);
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                String lang = prefs.getString("main_lang", "");
                Log.d("ASD", "Language Main--"+lang);
                map.put("keyword", AppConfig.keyword);
                map.put("categories_id", "21");
                map.put("languges", lang);
                map.put("user_id",userId);
                return map;
            }
        };

        // Uses an 8000 ms timeout, one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                8000,
                1,
                1.0F
        ));

        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }


    /**
     * Puts the paging state back to page 1 and empties the shared list, notifying the adapter
     * because it renders that same list. It then shows loadProgress in place of the feed; callers
     * issue the request themselves afterwards.
     */
    private void resetFeed(){
        pageNumber = 1;
        firstPage = true;
        endReached = false;
        feedItems.clear();
        feedAdapter.notifyDataSetChanged();
        loadProgress.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        noPostLayout.setVisibility(View.GONE);
        feedRecycler.setVisibility(View.GONE);
    }

    /**
     * Uses the same page-in-URL scheme as loadMainFeed but with searchMainUrl. Every successful
     * page notifies the whole data set. Errors set endReached, and pageNumber is not stepped back.
     */
    private void searchFeed(final String query){            //loading the query data(searchUrl)
        String url = AppConfig.searchMainUrl+pageNumber;
        AppConfig.currentPage = pageNumber;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Listener<String>() {
            @Override
            public void onResponse(String response) {
                swipeRefresh.setRefreshing(false);
                dataProgress.setVisibility(View.GONE);
                loadProgress.setVisibility(View.GONE);
                feedRecycler.setVisibility(View.VISIBLE);
                loading = false;

                try {
                    JSONObject responseObject = new JSONObject(response);
                    int eventSuccess = responseObject.getInt("status");

                    if(eventSuccess == 1){
                        // A successful search page clears endReached; any failure below sets it.
                        endReached = false;
                        if(firstPage){
                            feedItems.clear();
                            feedAdapter.notifyDataSetChanged();
                        }
                        JSONArray resultsArray = responseObject.getJSONArray("data");
                        int arrayLength = resultsArray.length();
                        for(int i=0; i < arrayLength; i++){
                            JSONObject resultObject = resultsArray.getJSONObject(i);
                            feedItems.add(resultObject);
                        }
                        firstPage = false;
                        // Unlike the main feed, every search page, first or later, redraws the
                        // whole list.
                        feedAdapter.notifyDataSetChanged();
                    }
                    else{
                        endReached = true;
                        if (feedItems.size() == 0) {
                            noPostLayout.setVisibility(View.VISIBLE);
                            feedRecycler.setVisibility(View.GONE);
                        }
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    // A reply that cannot be parsed also stops paging for this search.
                    endReached = true;
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError er) {
                        if(getContext()==null)
                            return;
                        swipeRefresh.setRefreshing(false);
                        retryTextView.setText(er instanceof NetworkError ? getString(R.string.connection_check) : getString(R.string.retry));
                        // Search paging stays stopped until resetFeed or onRefresh clears
                        // endReached again, which happens on retry, refresh, new text or a new
                        // language.
                        endReached = true;
                        loading = false;
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);
                        if(firstPage){
                            retryLayout.setVisibility(View.VISIBLE);
                            noPostLayout.setVisibility(View.GONE);
                            feedRecycler.setVisibility(View.GONE);
                        }
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                map.put("user_id",userId);
                String lang = prefs.getString("main_lang","");
                // Only the search falls back to the device-locale language. The main feed and the
                // category request send the empty string as it is.
                if(lang.equals(""))
                    lang =getDefaultLanguage();
                map.put("languges", lang);
                map.put("keyword", AppConfig.keyword);
                // The query is trimmed here. Later pages pass searchText, which the watcher has
                // already trimmed.
                map.put("searchtittle", query.trim());
                return map;
            }
        };

        VolleySingleton.getInstance(activity).addToRequestQueue(strReq);
    }



    /**
     * Fetches the category strip. The category objects are kept as JSON strings in categories for
     * the see-all screen, and the raw array goes to CategoryAdapter2.
     */
    private void loadCategories(){              //loading category data(categoryUrl)
        StringRequest catReq = new StringRequest( Request.Method.POST,
            AppConfig.tagCategoriesUrl,
            new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    swipeRefresh.setRefreshing(false);
                    dataProgress.setVisibility(View.GONE);
                    loadProgress.setVisibility(View.GONE);
                    // This also clears loading, which setUserVisibleHint sets, so paging can start
                    // even when only categories were requested.
                    loading = false;
                    feedRecycler.setVisibility(View.VISIBLE);
                    try{
                        JSONObject mainObject = new JSONObject(response);
                        int requestStatus = mainObject.getInt("status");

                        // "updomain" is read and saved before the status is checked. A reply
                        // without it throws here, and the catch below drops the whole reply.
                        String upDomain = mainObject.getString("updomain");
                        prefs.edit().putString("updomain",upDomain).apply();


                        if(requestStatus ==1){                          //here is checking the array
                            JSONArray dataArray = mainObject.getJSONArray("data");
                            if(dataArray.length() == 0){
                                // An empty array hides the strip; the adapter and the categories
                                // list are left as they were.
                                categoryCard.setVisibility(View.GONE);
                            }
                            else{
                                try {
                                    // The list is cleared before it is refilled, so repeated loads
                                    // do not duplicate entries.
                                    categories.clear();
                                    for(int i=0; i< dataArray.length(); i++){
                                        JSONObject catObject = dataArray.getJSONObject(i);
                                        categories.add(catObject.toString());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                // While searching, the strip stays hidden even though listShown is
                                // set.
                                if(!isSearching)
                                    categoryCard.setVisibility(View.VISIBLE);
                                listShown = true;
                                // activity is cleared in onDetach, so the adapter is only built while
                                // the fragment is attached.
                                if(activity!=null) {
                                    CategoryAdapter2 catAdapter = new CategoryAdapter2(activity, dataArray, analytics);
                                    categoryRecycler.setAdapter(catAdapter);
                                }
                            }
                            retryLayout.setVisibility(View.GONE);
                            noPostLayout.setVisibility(View.GONE);
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError er) {
                        // Same detach check as the other error listeners. This one leaves the feed
                        // and retry panels unchanged.
                        if(getContext()==null)
                            return;
                        er.printStackTrace();
                        swipeRefresh.setRefreshing(false);
                        retryTextView.setText(er instanceof NetworkError ? getString(R.string.connection_check) : getString(R.string.retry));
                        dataProgress.setVisibility(View.GONE);
                        loadProgress.setVisibility(View.GONE);

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> data = new HashMap<>();
                String lang = prefs.getString("main_lang", "");
                Log.d("ASD", "Language Cat--"+lang);
                data.put("keyword", AppConfig.keyword);
                data.put("categories_id", "21");
                data.put("languges",lang);
                data.put("user_id",userId);
                return data;
            }
        };
        // Same retry policy as the main feed: 8000 ms timeout, one retry, multiplier 1.0.
        catReq.setRetryPolicy(new DefaultRetryPolicy(8000,
                1,
                1.0F
        ));


        VolleySingleton.getInstance(activity).addToRequestQueue(catReq);
    }


    /**
     * An inline form of the language dialog, shown in mainLangLayout with four tags per row and
     * committed by goButton. Its only call, from onCreateView, happens when "main_lang" is empty,
     * so no tag starts highlighted.
     */
    private void buildLanguageTags(){

        mainLangLayout.setVisibility(View.VISIBLE);
        int i;
        final String[] select_lang = {""};
        String main_lang = prefs.getString("main_lang", "");
        String [] arrselect_lang = new String [0];
        select_lang[0] = main_lang;
        if (select_lang[0].contains(",")){
            arrselect_lang = select_lang[0].split(",");
        }
        // Stays null only until i=0, which always creates the first row.
        LinearLayout ll_head = null;

        for ( i = 0; i < langNames.length; i++){
            // A new horizontal row starts every four tags, at indices 0, 4, 8 and so on.
            if(i %4 == 0){
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_head = new LinearLayout(activity);
                ll_head.setOrientation(LinearLayout.HORIZONTAL);
                ll_head.setLayoutParams(params2);
            }

            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View layoutView = inflater.inflate(R.layout.main_l_tag, null);
            final TextView tv_tag = layoutView.findViewById(R.id.tv_tag);
            tv_tag.setText(langNames[i]);

            if(arrselect_lang.length == 0 && !main_lang.equals("")){
                if(main_lang.equalsIgnoreCase(langNames[i])){
                    tv_tag.setTextColor(getResources().getColor(R.color.black));
                    tv_tag.setBackgroundResource(R.drawable.followbutton);
                }
            }
            else{
                if(arrselect_lang.length>0 && Arrays.asList(arrselect_lang).contains(langNames[i])){
                    tv_tag.setTextColor(getResources().getColor(R.color.black));
                    tv_tag.setBackgroundResource(R.drawable.followbutton);
                }
            }

            int finalI = i;
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same toggle as in the dialog, including the rule that the last language
                    // cannot be removed. Deselected tags get the mtag_item style here.
                    if(select_lang[0].contains(langNames[finalI])){
                        String remaining;
                        if(select_lang[0].contains(langNames[finalI]+",")){
                            remaining = select_lang[0].replace(langNames[finalI]+",", "");
                        }
                        else if(!select_lang[0].contains(","+langNames[finalI])){
                            remaining = select_lang[0].replace(langNames[finalI], "");
                        }
                        else{
                            remaining = select_lang[0].replace(","+langNames[finalI], "");
                        }
                        if(!remaining.equals("")){
                            select_lang[0] = remaining;
                            tv_tag.setTextColor(Color.parseColor("#2B642C"));
                            tv_tag.setBackgroundResource(R.drawable.mtag_item);
                        }
                        else{
                            Toast.makeText(activity, activity.getString(R.string.select_language), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        tv_tag.setTextColor(getResources().getColor(R.color.black));
                        tv_tag.setBackgroundResource(R.drawable.followbutton);
                        if(select_lang[0].equals("") || select_lang[0].trim().endsWith(",")){
                            select_lang[0]+= langNames[finalI];
                        }
                        else{
                            select_lang[0]+= ","+langNames[finalI];
                        }
                    }
                }
            });

            ll_head.setGravity(Gravity.CENTER);
            ll_head.addView(layoutView);

            // A row is added when it holds four tags, or at the last index of a partial row. With
            // 10 names, rows close at i=3, i=7 and i=9.
            if(((i+1)%4 == 0) || ((langNames.length%4 != 0) && (i == langNames.length-1))){
                langTagContainer.addView(ll_head);
            }
        }

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the dialog's OK button, Go refuses an empty selection and shows a toast
                // instead.
                if(!select_lang[0].equals("")) {
                    selectedLang = select_lang[0];
                    prefs.edit().putString("main_lang", select_lang[0]).apply();
                    resetFeed();
                    Log.v("tag", select_lang[0]);
                    categoryCard.setVisibility(View.GONE);
                    listShown = false;
                    if(isSearching)
                        searchFeed(searchText);
                    else {
                        // loadMainFeed is what hides mainLangLayout. The search branch leaves the
                        // tag picker on screen.
                        loadMainFeed();
                        loadCategories();
                    }
                }
                else{
                    Toast.makeText(activity, activity.getString(R.string.select_language), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("ASD", "My Status Visible to user" +isVisibleToUser);

        if(isVisibleToUser && activity!=null){
            prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            if (prefs.getBoolean("first", true))
                prefs.edit().putBoolean("first", false).apply();
            if(!fetchedOnce){
                Log.d("ASD", "On Visible My Status--");
                // Set before the requests so the scroll listener cannot send its own page request
                // alongside the first one.
                loading = true;
                selectedLang = prefs.getString("main_lang", "");
                // With no saved language the feed is not requested; the language tags from onCreateView are
                // shown instead.
                if(!selectedLang.equals("")) {
                    loadMainFeed();
                }
                // Categories load even without a saved language, while the tag picker is waiting.
                loadCategories();

                Bundle bundle = new Bundle();
                bundle.putString("Page","MyStatus");
                // A PageView event is logged each time this first fetch is attempted, which means
                // until fetchedOnce becomes true.
                analytics.logEvent("PageView",bundle);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 12 && (grantResults.length <= 1 || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(activity, getString(R.string.allow_perm), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A merge runs only if the screen was on at the last onStop, the feed has rows, and at
        // least one AppConfig change list is non-empty. Otherwise this only marks the screen as
        // on.
        if(screenOn && (feedItems.size() > 0) && ((AppConfig.updatedPosts.size() != 0) || (AppConfig.followChanges.size() != 0) || (AppConfig.deletedPosts.size() != 0))) {
            // The copy is taken on the main thread, so the background task never edits the list
            // the adapter is drawing. copiedCount marks where rows appended later begin.
            feedItemsCopy.clear();
            feedItemsCopy.addAll(feedItems);
            copiedCount = feedItems.size();
            new MergeFollowTask().execute();
        }
        else
            screenOn = true;
        AppConfig.currentScreen = "main";

    }

    /**
     * Works through feedItemsCopy in the background. It drops posts whose "id" appears in
     * deletedPosts, swaps in matching objects from updatedPosts, and sets "isFollow" from
     * followChanges entries keyed by "user_id". onPostExecute then puts the result into feedItems
     * and clears all three AppConfig lists.
     */
    private class MergeFollowTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // The size is read again on each pass because removals shrink the list.
            for(int i=0; i <feedItemsCopy.size(); i++){

                JSONObject requiredObject = feedItemsCopy.get(i);

                // Removed Items...
                boolean removed = false;
                if(AppConfig.deletedPosts.size() != 0){
                    // Scans the whole deletion list, and the first id match removes the post and
                    // stops the scan.
                    for(int k=0; k <AppConfig.deletedPosts.size(); k++){
                        JSONObject object = AppConfig.deletedPosts.get(k);
                        try {
                            if(requiredObject.getString("id").equals(object.getString("id"))) {
                                feedItemsCopy.remove(i);
                                removed = true;
                                break;
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }

                // the removed post needs no further updates and its index now holds the next post
                if (removed) {
                    i--;
                    continue;
                }

                // Updated Items...
                if(AppConfig.updatedPosts.size() != 0){
                    // This loop does not stop at a match, so when several updates share an id, the
                    // last one in updatedPosts wins. requiredObject follows the swap so the follow
                    // step edits the new object.
                    for(int k=0; k <AppConfig.updatedPosts.size(); k++){
                        JSONObject object = AppConfig.updatedPosts.get(k);
                        try {
                            if(requiredObject.getString("id").equals(object.getString("id"))) {
                                feedItemsCopy.remove(i);
                                feedItemsCopy.add(i, object);
                                requiredObject = object;
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }

                // Follow status.
                if(AppConfig.followChanges.size() != 0){
                    for(int j=0; j <AppConfig.followChanges.size(); j++) {
                        try {
                            // Entries are matched by the prefix "user_id/", so every post by that
                            // user is changed. An entry ending in "nfollow" sets isFollow to 0 and
                            // any other ending sets 1; a later entry for the same user overrides
                            // an earlier one.
                            if (AppConfig.followChanges.get(j).startsWith(requiredObject.getString("user_id") + "/")) {
                                if(AppConfig.followChanges.get(j).endsWith("nfollow"))
                                    requiredObject.put("isFollow", 0);
                                else
                                    requiredObject.put("isFollow", 1);
                                feedItemsCopy.remove(i);
                                // put() has already changed the JSONObject at position i (the
                                // one feedItems also holds, or its edited copy); this line only
                                // puts it back at position i.
                                feedItemsCopy.add(i, requiredObject);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Rows a page reply appended while the task ran are kept after the merged ones.
            if(feedItems.size() > copiedCount)
                feedItemsCopy.addAll(feedItems.subList(copiedCount, feedItems.size()));
            // The adapter is told the list was emptied before it is refilled. The whole list is
            // then reported as inserted: 40 rows give notifyItemRangeInserted(0, 40).
            feedItems.clear();
            feedAdapter.notifyDataSetChanged();
            feedItems.addAll(feedItemsCopy);
            Log.v("tagsi", ""+feedItems.size());
            feedAdapter.notifyItemRangeInserted(0,feedItems.size());
            // The change lists are cleared only after they have been applied, so the next onResume
            // does not run the merge again.
            AppConfig.updatedPosts.clear();
            AppConfig.followChanges.clear();
            AppConfig.deletedPosts.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Records whether the screen was on at pause. A pause with the screen off makes the next
        // onResume skip the merge.
        super.onStop();
        // activity is dereferenced here, so this relies on the fragment still being attached at
        // onStop.
        PowerManager powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        screenOn = powerManager.isScreenOn();
    }

    /**
     * Returns false when the package has no launch intent or no activity accepts the intent.
     * Otherwise it starts the launcher activity and returns true.
     */
    public boolean launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        firstPage = true;
        endReached = false;
        retryLayout.setVisibility(View.GONE);
        noPostLayout.setVisibility(View.GONE);
        Log.d("ASD", "On Refrsh My status--");
        if(isSearching)
            searchFeed(searchText);
        else {
            loadCategories();
            loadMainFeed();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof androidx.appcompat.app.AppCompatActivity)
            activity = (androidx.appcompat.app.AppCompatActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_mystatus, container, false);

        tempList = new ArrayList<>();
        AppConfig.currentScreen = "main";
        refreshNeeded = false;
        langNames = getResources().getStringArray(R.array.lang_array);
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(activity);

        profileIcon = v.findViewById(R.id.iv_profile);
        langIcon = v.findViewById(R.id.tv_lang);
        uploadFab = v.findViewById(R.id.fb_upload);
        searchEdit = v.findViewById(R.id.edtSear);
        goButton = v.findViewById(R.id.go);
        dataProgress = v.findViewById(R.id.pb_data);
        loadProgress = v.findViewById(R.id.pb_load);
        categoryRecycler = v.findViewById(R.id.catRec);
        retryLayout = v.findViewById(R.id.ll_retry);
        seeAllLayout = v.findViewById(R.id.ll_seeall);
        allLayout = v.findViewById(R.id.all);
        langTagContainer = v.findViewById(R.id.ll_lang);
        mainLangLayout = v.findViewById(R.id.main_lang);
        noPostLayout = v.findViewById(R.id.ll_nopost);
        retryLabel = v.findViewById(R.id.tv_retry);
        noPostText = v.findViewById(R.id.tv_nopost);
        retryTextView = v.findViewById(R.id.tv_retrytext);

        categoryCard = v.findViewById(R.id.card_category);
        feedRecycler = v.findViewById(R.id.recycler_view);

        storyRecycler = v.findViewById(R.id.rl_story);
        storyLayout = v.findViewById(R.id.st_ln);
        storyHint = v.findViewById(R.id.st_hint);


        // swipe refresh layout
        swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // to make the recycler view change in horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        storyRecycler.setLayoutManager(layoutManager);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(manager);
        // The feed uses two vertical staggered columns through the subclass below. Its item
        // animator is removed, so inserts and redraws do not animate.
        gridLayoutManager = new CustomStagerLayMan(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        feedRecycler.setLayoutManager(gridLayoutManager);
        feedRecycler.setFocusable(false);
        feedRecycler.setItemAnimator(null);
        // The adapter is given the feedItems list itself, and the value pageNumber has at this
        // moment.
        feedAdapter = new PostGridAdapter(activity, feedItems,pageNumber);
        feedRecycler.setAdapter(feedAdapter);

        retryLayout.setVisibility(View.GONE);
        noPostLayout.setVisibility(View.GONE);
        firstPage = true;
        feedItems.clear();
        feedAdapter.notifyDataSetChanged();
        categoryCard.requestFocus();

        fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        requestQueue = Volley.newRequestQueue(activity);

        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        userId = prefs.getString("user_id","");

        // Retry starts again from page 1 on whichever path is active.
        retryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFeed();
                if(isSearching)
                    searchFeed(searchText);
                else {
                    loadMainFeed();
                    loadCategories();
                }
            }
        });

        // Hands the stored category JSON strings to CategoryActivity under "string_array".
        seeAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(activity, CategoryActivity.class);

                Log.v("tag",""+categories.size());
                intent.putStringArrayListExtra("string_array", categories);
                startActivity(intent);
            }
        });

        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        userId = prefs.getString("user_id", "");

        selectedLang = prefs.getString("main_lang", "");
        // With no saved language, the inline tag picker is built and setUserVisibleHint skips the
        // feed request.
        if (selectedLang.equals("")) {
            buildLanguageTags();
        }





        /// this is for profile operation
        profileIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // user_id is read again on each click, so a login after the view was built is
                // picked up. An empty id sends the user to LoginActivity with name "profile".
                userId = prefs.getString("user_id","");
                Intent intent;
                if(!userId.equals("")) {
                    intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("profile_id", userId);
                }
                else{
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("name", "profile");
                }
                startActivity(intent);
            }
        });




        // search box
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears isSearching first. Empty text returns to the main feed, and
                // one or two characters change nothing. From three characters on, each keystroke
                // resets and starts a new search: typing "abc" ignores "a" and "ab", then searches
                // "abc".
                isSearching = false;
                if (s.toString().equals("")){
                    Log.d("ASDD", "Search data--"+s);
                    resetFeed();
                    // Only the feed reloads here; the category strip is not requested again.
                    loadMainFeed();
                    searchText = "";
                    AppConfig.searchQuery = "";
                    isSearching = false;
                } else if(s.length() > 2){
                    resetFeed();
                    isSearching = true;
                    searchText = s.toString().trim();
                    AppConfig.searchQuery = searchText.trim();
                    // The raw text is passed, and searchFeed's getParams trims it.
                    searchFeed(s.toString());
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });


        langIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });



        uploadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, like the profile icon. A user with no id is sent to
                // LoginActivity with name "upload".
                userId = prefs.getString("user_id","");
                Intent intent;
                if(!userId.equals(""))
                    intent = new Intent(activity, UploadActivity.class);
                else {
                    intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("name", "upload");
                }
                startActivity(intent);
            }
        });


        storyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.whatsapp";
                // Launches the external package named in packageName and shows a toast if it
                // cannot. The analytics event is logged whether the launch worked or not.
                if(!launchApp(activity, packageName)){
                    Toast.makeText(activity, activity.getString(R.string.no_whatsapp), Toast.LENGTH_SHORT).show();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Button","Open WhatsApp");
                analytics.logEvent("MainButton",bundle);

            }
        });

        feedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleCount = gridLayoutManager.getChildCount();
                int count = gridLayoutManager.getItemCount();
                // The layout manager returns one first-visible position per column, and only the
                // first column's is used. With 6 views attached, first position 14 and 20 items, 6
                // + 14 >= 20 triggers the next page.
                int[] firstVisiblePositions = gridLayoutManager.findFirstVisibleItemPositions(null);

                // The next page is requested only when nothing is loading and the end has not been
                // reached, once visibleCount plus the first entry of firstVisiblePositions reaches count.
                if((!loading && !endReached) && (visibleCount + firstVisiblePositions[0]) >= count){

                    // The bottom progress bar appears only for later pages; the first page uses
                    // loadProgress from resetFeed.
                    if(firstPage)
                        dataProgress.setVisibility(View.GONE);
                    else
                        dataProgress.setVisibility(View.VISIBLE);

                    // The page number is advanced before the request is sent. A failed main-feed
                    // page steps it back so the next scroll asks for the same page again.
                    pageNumber++;
                    AppConfig.currentPage = pageNumber;
                    loading = true;

                    if(isSearching)
                        searchFeed(searchText);
                    else {
                        loadMainFeed();
                        Log.d("ASD", "On Scroll My Status--");
                    }
                }
            }
        });

        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the follow and update lists that MergeFollowTask would otherwise apply to a later
        // instance.
        AppConfig.followChanges.clear();
        AppConfig.updatedPosts.clear();
    }

    /**
     * A staggered grid manager that turns off predictive item animations and absorbs
     * IndexOutOfBoundsException during layout.
     */
    public class CustomStagerLayMan extends StaggeredGridLayoutManager {

        public CustomStagerLayMan(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false makes RecyclerView skip the pre-layout pass that predictive
            // animations need.
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

            // An IndexOutOfBoundsException from super.onLayoutChildren is logged and that layout
            // pass is abandoned rather than propagated.
            try {
                super.onLayoutChildren(recycler, state);
            }catch (IndexOutOfBoundsException e){
                Log.e("Error","IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

}
