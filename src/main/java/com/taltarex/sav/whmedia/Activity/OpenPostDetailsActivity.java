/*
 * Shows posts in a full-screen ViewPager2, adds more pages of posts from the server as the user
 * swipes and inserts native ads between posts. onCreate moves the handoff list into the static
 * postList, builds the adapter and registers a page callback that starts loadPosts near the end of
 * the list and places ads. When the activity returns and the screen was on, onResume copies the
 * list and CachedPostsUpdateTask applies pending deletes, edits and follow changes to it. onStart
 * counts down AppConfig.backAdCountdown and, when it reaches zero, loads an interstitial that back
 * navigation shows before leaving; closing that ad calls onBackPressed again.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import com.taltarex.sav.whmedia.Fragment.ContentFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.PostPagerAdapter;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.taltarex.sav.whmedia.util.VolleySingleton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenPostDetailsActivity extends AppCompatActivity {

    /**
     * Holds JSONObject posts and NativeAd objects, with each ad at the position picked in
     * onPageSelected. Because it is static, it lasts beyond one instance, and loadPosts and the
     * update task change it directly.
     */
    public static List<Object> postList=new ArrayList<>();
    /**
     * Working copy filled in onResume. The background task edits only this list, and onPostExecute
     * then swaps it into postList.
     */
    List<Object> postListCopy=new ArrayList<>();
    /**
     * Size of postList when postListCopy was taken; entries past it came from a page reply while
     * the merge ran.
     */
    int copiedCount;

    /**
     * pageNumber is the last page requested from the server. startPos is the "pos" intent extra
     * and is both the first page shown and the adapter's selected position.
     */
    private int pageNumber=1,startPos;
    public PostPagerAdapter postAdapter;
    public static ViewPager2 viewPager;
    String userId,targetUserId;
    /**
     * The "name" intent extra. main, profile, user, cat and cat1 choose the URL, the request
     * params and the reply shape in loadPosts. Other values leave the URL empty.
     */
    public static String listType;
    SharedPreferences prefs;
    /**
     * isLoading stops a second page request while one is in flight. reachedEnd is set when a
     * reply's status is not 1 and stops further paging.
     */
    boolean isLoading = false,reachedEnd=false;
    /**
     * Stays false until the first onResume, so that resume never merges. Afterwards onStop sets it
     * from the screen state, so a resume after the screen turned off also skips the merge and only
     * sets it back to true.
     */
    private boolean screenWasOn = false;
    private boolean isPurchased=false;

    /**
     * nativeAdCounter counts forward page selections past lastAdPosition. Because lastAdPosition
     * only grows, swiping back and forward again does not count twice.
     */
    private int nativeAdCounter = 0;
    private int lastAdPosition = 0;

    /**
     * nativeAd is the last ad delivered by loadBottomNativeAd and stays null until one loads.
     * interstitialAd is non-null only between a successful load and its dismissal, and while it is
     * set, back shows it instead of leaving.
     */
    NativeAd nativeAd;
    InterstitialAd interstitialAd;

    //adapt screen to avoid the status bar to be shown
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Tries the AppConfig.idBackChild unit first. Only if that fails and AppConfig.backfill is set
     * does it try R.string.bf_back_child. Either success stores the ad and attaches a callback
     * that clears it and goes back when it closes. Nothing loads for purchasers or when
     * AppConfig.backChild is false.
     */
    private void loadSplashAd(){
        if (!isPurchased) {
            if (AppConfig.backChild) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, AppConfig.idBackChild, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("ASD","splash Down---failed load"+loadAdError.getMessage());
                        if(AppConfig.backfill){
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(OpenPostDetailsActivity.this, getString(R.string.bf_back_child), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // Handle the error
                                    super.onAdFailedToLoad(loadAdError);
                                    Log.d("ASD","bf splash Down---failed load"+loadAdError.getMessage());

                                }

                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    super.onAdLoaded(ad);
                                    Log.d("ASD","bf splash Down---loaded");
                                    interstitialAd=ad;
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            interstitialAd=null;
                                            super.onAdDismissedFullScreenContent();
                                            Log.d("ASD","Close BF Down---loaded");
                                            // interstitialAd is already null at this point, so
                                            // onBackPressed passes the ad branch and leaves the
                                            // screen instead of showing the ad again.
                                            onBackPressed();
                                        }
                                    });
                                }
                            });
                        }

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        Log.d("ASD","splash Down---loaded");
                        interstitialAd=ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                interstitialAd=null;
                                super.onAdDismissedFullScreenContent();
                                Log.d("ASD","Close Down---loaded");
                                // Same as the fallback path: clearing the field first lets this
                                // onBackPressed reach super.onBackPressed.
                                onBackPressed();
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Returns the first ContentFragment that isResumed(), or null if none qualifies.
     */
    public ContentFragment getCurrentDetailFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ContentFragment&&fragment!=null&&fragment.isResumed()) {
                return (ContentFragment) fragment;
            }
        }
        return null;
    }
    /**
     * Must run before anything in onCreate touches viewPager. An offscreen limit of 1 keeps one
     * built page on each side of the current one.
     */
    public void setupViewPager() {

        // viewPager is static, so it points to the view of the most recently created instance.
        // scrollToPage relies on that reference.
        viewPager = findViewById(R.id.viewPager);
        postAdapter = new PostPagerAdapter(getSupportFragmentManager(),getLifecycle());
        postAdapter.setSelectedPosition(startPos);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(postAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opendetails);

        // postList is static and shared by every instance of this activity. It is refilled from
        // the handoff list, which is then cleared, so each handoff is consumed by exactly one
        // open. A recreated activity keeps the list it already shows.
        if (savedInstanceState == null) {
            postList.clear();
            postList.addAll(AppConfig.postsList);
            AppConfig.postsList.clear();
        }

        // The "name" extra must be present, because listType.equals below dereferences it.
        listType=getIntent().getStringExtra("name");
        startPos=getIntent().getIntExtra("pos",0);
        // Estimates how many pages of ten the handoff list already holds. For example, 25 posts
        // give 24/10+1 = 3, so the next request asks for page 4. An empty list gives -1/10 = 0
        // with Java truncation, plus 1, so page 1.
        pageNumber=(postList.size()-1)/10+1;
        Log.d("ASD", "Data Load Oncreate Open------" +postList.size());

        setupViewPager();

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        isPurchased = prefs.getBoolean(getString(R.string.purchase_key), false);

        // The viewed user's id, which getParams sends as user_id for "user" lists in place of the
        // signed-in user's id.
        if(listType.equals("user")){
            targetUserId=getIntent().getStringExtra("id");
        }

        // cat1 always reloads from page 1, and the reply handler clears postList for page 1 before
        // it appends.
        if(listType.equals("cat1")){
            pageNumber=1;
            isLoading=true;
            loadPosts();
        }

        viewPager.setCurrentItem(startPos);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow follows the same rule as onBackPressed's ad branch: a
                // loaded interstitial is shown first, and its dismissal callback then goes back.
                if(interstitialAd!=null){
                    interstitialAd.show(OpenPostDetailsActivity.this);
                }else onBackPressed();
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recorded for every selection, ad pages included, since positions count the
                // NativeAd entries as well.
                AppConfig.currentPosition=position;
                if(position<postList.size()) {
                    // Paging fires only when the reported position is exactly third from the end,
                    // no page is loading and the feed has not ended. For example, with 20 items
                    // it fires at position 17 and requests pageNumber+1. Positions skipped past
                    // that index do not trigger it.
                    if (postList.size()==position+3 && !isLoading && !reachedEnd) {
                        pageNumber = pageNumber + 1;
                        isLoading = true;
                        loadPosts();
                        Log.d("ASD", position+"-Load data called-----------" + pageNumber);
                    }

                }

                if(!isPurchased) {
                    // Ads are placed only when AppConfig.downTabNat is 2 and only on selections
                    // past the furthest position counted so far.
                    if (position > lastAdPosition && AppConfig.downTabNat == 2) {

                        nativeAdCounter += 1;
                        lastAdPosition = position;

                        if (nativeAdCounter % AppConfig.interVidVal == 0) {

                            if (nativeAd != null) {
                                // The ad goes right after the current page, so the next forward
                                // swipe shows it. Every later post moves up one index, and the
                                // paging test's list size grows by one.
                                postList.add(position + 1, nativeAd);
                                postAdapter.notifyItemInserted(position + 1);
                            }
                        }
                        // Requires AppConfig.interVidVal other than 2, because this value is the
                        // modulus divisor. With interval 5, a load starts at counts 3, 6, 9 and an
                        // insertion happens at 5, 10, so a fresh ad is usually ready before it is
                        // needed.
                        int adLoadInterval = (int) (AppConfig.interVidVal - 2);
                        if (nativeAdCounter % adLoadInterval == 0) {
                            loadBottomNativeAd();
                        }
                    }
                }

            }
        });

        // Watches layout changes to detect the soft keyboard. For example, a root 2000 px tall
        // with a visible frame 1200 px tall gives 800 px, which is over the 100 px threshold, so
        // the system bars are hidden again.
        final View rootView = findViewById(R.id.root);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();

                        int keypadHeight = screenHeight - (r.bottom - r.top);

                        if (keypadHeight > 100) {
                            // keyboard is opened
                            hideSystemUi();
                        }
                    }
                });
    }

    /**
     * Builds the URL from listType with pageNumber appended, and POSTs the form built in
     * getParams. A reply with status 1 appends its posts to postList. Any other status sets
     * reachedEnd. Both listeners clear isLoading first, so neither a bad reply nor an error blocks
     * later paging.
     */
    private void loadPosts() {

        String url = "";
        // main uses the search URL whenever AppConfig.searchQuery holds more than whitespace, and
        // the plain items URL otherwise.
        if(listType.equals("main")) {
            if (AppConfig.searchQuery.trim().equals("")){
                url= AppConfig.itemsUrl + pageNumber;
            }else     url= AppConfig.searchMainUrl + pageNumber;
        }

        else if(listType.equals("profile")||listType.equals("user")){
            url= AppConfig.userInfoUrl + pageNumber;
        }

        else if(listType.equals("cat")||listType.equals("cat1")){
            url= AppConfig.itemsByTagUrl+pageNumber;
        }

        Log.d("ASD", "Data Load View Open------" + pageNumber);

        Request<String> request = new StringRequest
                (Request.Method.POST,
                        url,
                        new Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // Cleared before parsing, so a JSONException further down still
                                // lets the next page load.
                                isLoading=false;

                                try {
                                    JSONObject result=new JSONObject(response);
                                    int status=result.getInt("status");
                                    if(status==1){
                                        JSONArray jsonArray;
                                        // main, cat and cat1 replies carry the posts array
                                        // directly in "data". profile and user replies nest it in
                                        // data.posts_list.
                                        if(listType.equals("main")|| listType.equals("cat")||listType.equals("cat1"))
                                        {
                                            jsonArray=result.getJSONArray("data");
                                        }
                                        else{
                                            JSONObject jsonObject=result.getJSONObject("data");
                                            jsonArray= jsonObject.getJSONArray("posts_list");
                                        }

                                        if(listType.equals("cat1")){
                                            // Only a cat1 page-1 reply empties the list, and the
                                            // adapter is told before the new posts are appended
                                            // from index 0.
                                            if (pageNumber == 1) {
                                                OpenPostDetailsActivity.postList.clear();
                                                postAdapter.notifyDataSetChanged();
                                            }

                                        }

                                        // Posts are collected first so the insert notification
                                        // below knows the exact count.
                                        List<Object> objectArrayList=new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            objectArrayList.add(jsonObject);

                                        }
                                        int insertedAt = OpenPostDetailsActivity.postList.size();
                                        OpenPostDetailsActivity.postList.addAll(objectArrayList);
                                        // The adapter is told of exactly the posts this page added.
                                        postAdapter.notifyItemRangeInserted(insertedAt, objectArrayList.size());

                                    }
                                    else {
                                        // Any status other than 1, including a normal empty last
                                        // page, stops paging for the rest of this screen.
                                        reachedEnd=true;
                                    }

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isLoading=false;
                                // The failed page is asked for again on the next paging.
                                pageNumber = pageNumber - 1;
                            }
                        })
                {


                    // HashMap.put replaces earlier values, so user_id always ends up as
                    // postsUserId. That is the target user for "user" lists and the signed-in user
                    // otherwise, whatever the earlier branches put.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();

                        map.put("languges", prefs.getString("main_lang", ""));
                        map.put("keyword", AppConfig.keyword);



                        // For main, categories_id is sent only without a search, and searchtittle
                        // only with one.
                        if(listType.equals("main")){
                            map.put("user_id", userId);
                            if (AppConfig.searchQuery.trim().equals("")){
                                map.put("categories_id", "21");
                            }
                            else{
                                map.put("searchtittle", AppConfig.searchQuery);
                            }

                        }

                        if(listType.equals("cat")||listType.equals("cat1")){
                            map.put("user_id", userId);
                            map.put("imgcat_id", AppConfig.imageCategoryId);
                        }

                        String postsUserId = userId;
                        if (listType.equals("user")&&targetUserId!=null) {
                            postsUserId =targetUserId;
                        }

                        map.put("user_id", postsUserId);
                        map.put("login_userid", userId);
                        return map;
                    }
                };

        // 8000 ms timeout with one retry. With a multiplier of 1.0, Volley's retry timeout becomes
        // 8000 + 8000 × 1.0 = 16000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        // Requests go into the app-wide queue, so a reply can arrive after this activity has
        // stopped.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Applies pending deletes, edits and follow changes to a copy of the posts already loaded;
     * postList itself, which the pager reads, is only swapped on the main thread. Only
     * JSONObject entries are examined, so inserted ads are left alone.
     */
    private class CachedPostsUpdateTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {

            // The size is read on every pass because removals shrink postListCopy as the loop
            // runs.
            for(int i= 0;i< postListCopy.size();i++)
            {
                if( postListCopy.get(i) instanceof JSONObject) {
                    JSONObject onePost = (JSONObject)  postListCopy.get(i);
                    boolean removed = false;
                    if(AppConfig.deletedPosts.size()!=0) {

                        for (int j = 0; j < AppConfig.deletedPosts.size(); j++) {
                            JSONObject data = AppConfig.deletedPosts.get(j);
                            try {
                                // Posts are matched by their "id" string. A post or pending entry
                                // without "id" throws, the exception is printed, and that pair is
                                // skipped.
                                if (onePost.getString("id").equals(data.getString("id"))) {
                                    postListCopy.remove(i);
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
                        i--;
                        continue;
                    }

                    if(AppConfig.updatedPosts.size()!=0){

                        for (int j = 0; j < AppConfig.updatedPosts.size(); j++) {
                            JSONObject data = AppConfig.updatedPosts.get(j);
                            try {
                                // The whole stored object is replaced by the edited one. onePost
                                // is repointed so that follow changes below apply to the new
                                // object.
                                if (onePost.getString("id").equals(data.getString("id"))) {
                                    postListCopy.remove(i);
                                    postListCopy.add(i,data);
                                    onePost = data;

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if(AppConfig.followChanges.size()!=0){
                        for (int j = 0; j < AppConfig.followChanges.size(); j++){
                            try {
                                // Entries are "userId/..." strings. The trailing "/" stops user
                                // "12" from matching an entry for user "123". An entry ending in
                                // "nfollow" sets isFollow to 0, and any other suffix sets it to 1.
                                if(AppConfig.followChanges.get(j).startsWith(onePost.getString("user_id")+"/") ){
                                    if(AppConfig.followChanges.get(j).endsWith("nfollow")){
                                        onePost.put("isFollow",0);
                                    }else {
                                        onePost.put("isFollow",1);
                                    }
                                    postListCopy.remove(i);
                                    postListCopy.add(i,onePost);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Entries a page reply appended while the task ran are kept after the merged ones.
            if(postList.size() > copiedCount)
                postListCopy.addAll(postList.subList(copiedCount, postList.size()));
            // The static list is refilled in place rather than reassigned, so every holder of
            // postList sees the merged contents.
            postList.clear();
            postList.addAll(postListCopy);
            // The whole data set is refreshed because removals and replacements can land anywhere
            // in the list.
            OpenPostDetailsActivity.this.postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(postAdapter!=null) {
            // Every resume redraws all pages, even when no merge follows.
            postAdapter.notifyDataSetChanged();
        }

        // The merge runs only after a real return with the screen on, a non-empty list and at
        // least one pending delete, edit or follow change.
        if(screenWasOn && postList.size()>0){
            if(AppConfig.updatedPosts.size()!=0||AppConfig.followChanges.size()!=0||AppConfig.deletedPosts.size()!=0){
                postListCopy.clear();
                postListCopy.addAll(postList);
                // Recorded together with the copy, so onPostExecute can tell which postList
                // entries were appended later.
                copiedCount = postList.size();
                new OpenPostDetailsActivity.CachedPostsUpdateTask().execute();

            }
        }
        else {
            screenWasOn = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any Jzvd video playing when the activity leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }


    /**
     * Requests one AdMob native ad with unmuted video and AdChoices placement 2, the bottom-right
     * corner constant. The result is only stored, and onPageSelected inserts it later. A failure
     * is logged and leaves the previous nativeAd in place.
     */
    public void loadBottomNativeAd() {
        VideoOptions videoOptions= new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions=new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(2)
                .build();

        AdLoader.Builder builder;

        builder = new AdLoader.Builder(this, AppConfig.idDownTab);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                Log.d("ASD","Admob bottom loaded-------");

                nativeAd = unifiedNativeAd;
            }
        });

        builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final LoadAdError adError) {
                        Log.d("ASD","error----"+adError.getMessage());

                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }


    /**
     * Posts the scroll to the Handler of the calling thread's looper, so it runs after the current
     * message finishes, and animates the move. The null check covers a call made before
     * setupViewPager.
     */
    public void scrollToPage(final int page) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (viewPager != null) {
                    viewPager.setCurrentItem(page,true);
                }
            }
        });
    }


    /**
     * Back works in three steps: an inner ContentFragment on item 1 returns to item 0; otherwise a
     * loaded interstitial is shown and its dismissal calls back in; otherwise the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        ContentFragment fragment = getCurrentDetailFragment();
        if (fragment != null && fragment.getCurrentItem() == 1) {
            fragment.setCurrentItem(0);
        }
        else if(interstitialAd!=null){
            interstitialAd.show(this);
        }
        else super.onBackPressed();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved Bundle is emptied after super writes to it, so a recreated activity gets no
        // fragment state back. onCreate still receives a non-null Bundle and therefore keeps the
        // existing postList.
        outState.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            // Regaining focus, for example after a dialog or a full-screen ad, hides the status
            // bar again.
            hideSystemUi();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A stop caused by the screen turning off records false, which makes the next onResume
        // skip the merge.
        screenWasOn = powerManager.isScreenOn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The countdown lives in AppConfig, so any other code that changes it moves it too. With
        // backChildInter 3, one start loads an ad, the next three count 3→2→1→0, and the fifth
        // start loads again.
        if(AppConfig.backAdCountdown==0){
            loadSplashAd();
            AppConfig.backAdCountdown=(int)AppConfig.backChildInter;
        }
        else {
            AppConfig.backAdCountdown--;
        }
    }
}
