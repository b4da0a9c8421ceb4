/*
 * Plays a video ad in front of a blank bundled video, and shows a native ad instead when the video
 * ad does not start within 3000 ms, reports an error, or has an empty tag. The ads loader is built
 * from a saved builder that carries the IMA event and error listeners, then handed the player that
 * playerView shows. When an ad ends or its load fails, the host pager gets paging back and, if
 * this page is visible, is passed parentInd+1. isFinishedAd tells onResume to discard the loader
 * and player and build new ones. When the player is built and released depends on the API level.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.Activity_Singlemedia;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConstants;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import i1.d_2;

import java.util.List;

import x0.a0_2;

@Keep
@SuppressLint("UnsafeOptInUsageError")
public class ImaAdsFragment extends Fragment {

    NativeAdView adView;
    NativeAd natiAd;
    /**
     * Shown while an ad is loading; c() is called each time it is shown and d() each time it is
     * hidden.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Holds the native ad layout; the IMA listeners check its visibility and do nothing further
     * once a native ad is on screen.
     */
    private RelativeLayout mRlNative;

    private PlayerView playerView;
    /**
     * Rebuilt from builder after an ad finishes; stays null when the tag was empty, which
     * releasePlayer absorbs through its NullPointerException handler.
     */
    private d_2 adsLoader;
    d_2.b_2 builder;
    private e1.w_2 player;
    private AppCompatActivity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Index of this page in the host, read from the "parent" argument; hand-offs pass parentInd+1,
     * so page 4 passes 5.
     */
    private int parentInd;
    /**
     * "status" means the host is Activity_Singlemedia, with tag I0 and native unit n0; any other
     * value means OpenPostDetailsActivity, J0 and o0.
     */
    private String from = "status";
    private String native_id = "";
    /**
     * Set when an ad completed or failed over; onResume reads it to rebuild the loader and player,
     * then clears it.
     */
    private boolean isFinishedAd = false;

    public d_2.b_2 getBuilder() {
        return builder;
    }

    /**
     * Replaces the builder that onResume uses to rebuild adsLoader; onCreateView overwrites it
     * whenever the tag is non-empty.
     */
    public void setAds(d_2.b_2 builder){
        this.builder = builder;
    }

    /**
     * Needs adsLoader and playerView set first. It wires loader, player and view, queues the blank
     * video with the ad tag and starts playback. If player.b() returns false 3000 ms later, it
     * falls back to a native ad.
     */
    private void initializePlayer() {
        c1.k_2.a_2 imaFactory = new c1.k_2.a_2(mActivity);
        // The lambda reads the adsLoader field when it is invoked, not when the factory is
        // created.
        m1.p_2 mediaSourceFactory = new m1.p_2(imaFactory).s(config -> adsLoader, playerView);
        player = new e1.w_2.b_2(mActivity)
                .l(mediaSourceFactory)
                .f();
        playerView.setPlayer(player);
        // releasePlayer undoes this link with m(null) before releasing the player.
        adsLoader.m(player);

        // blank content video that carries the pre-roll VAST tag
        int videoId =
                mActivity.getResources().getIdentifier("vid_blank", "raw", mActivity.getPackageName());
        // getIdentifier returns 0 when the resource is missing, which would give a URI ending in
        // /0.
        Uri videoUri = Uri.parse( "android.resource://" + mActivity.getPackageName() + "/" + videoId);

        // Defaults are filled only when null; an empty string is kept, and onCreateView and
        // onResume treat it as meaning no video ad.
        if(AppConstants.I0 == null)
            AppConstants.I0 = "https://servx.playstream.media/api/adserver/vast3/?AV_PUBLISHERID=YOUR_PUBLISHER_ID&AV_CHANNELID=YOUR_CHANNEL_ID&cb=%%CACHEBUSTER%%&AV_WIDTH=%%WIDTH%%&AV_HEIGHT=%%HEIGHT%%&AV_APPNAME=Status%20Saver%20-%20Video%20Download&AV_APPSTOREURL=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.taltarex.sav.whmedia&AV_APPPKGNAME=com.taltarex.sav.whmedia&AV_IDFA=%%ADVERTISING_IDENTIFIER_PLAIN%%";

        if(AppConstants.J0 == null)
            AppConstants.J0 = "https://servx.playstream.media/api/adserver/vast3/?AV_PUBLISHERID=YOUR_PUBLISHER_ID&AV_CHANNELID=YOUR_CHANNEL_ID&cb=%%CACHEBUSTER%%&AV_WIDTH=%%WIDTH%%&AV_HEIGHT=%%HEIGHT%%&AV_APPNAME=Status%20Saver%20-%20Video%20Download&AV_APPSTOREURL=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.taltarex.sav.whmedia&AV_APPPKGNAME=com.taltarex.sav.whmedia&AV_IDFA=%%ADVERTISING_IDENTIFIER_PLAIN%%";


        Uri ad_tag = Uri.parse("status".equals(from) ? AppConstants.I0 : AppConstants.J0);
        a0_2 mediaItem = new a0_2.c_2()
                .i(videoUri)
                .b(new a0_2.b_2.a_2(ad_tag).c())
                .a();

        // Prepare the player with the source.
        player.H(mediaItem);
        player.a();
        player.y(true);
        // The handler uses the looper of the thread that creates it, here the UI thread. The
        // player may have been released and nulled in the meantime, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //check preroll video playing
                if(player!=null && !player.b()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.GONE);
                    shimmerFrameLayout.c();
                    loadAd();
                }
            }
        },3000);
    }

    /**
     * Order matters: loader and view are detached before the release, and the field is nulled so a
     * second call skips the release. The catch covers a null adsLoader or playerView.
     */
    private void releasePlayer() {
        try {
            adsLoader.m(null);
            playerView.setPlayer(null);
            if (player != null) {
                player.release();
                player = null;
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Every event, including progress, hides the shimmer. Unless a native ad is showing, the
     * player is made visible. When AppConstants.b is false, any non-progress event marks the ad
     * finished and releases the player. When it is true, only ALL_ADS_COMPLETED runs the hand-off
     * to the host.
     */
    public AdEvent.AdEventListener buildAdEventListener(){
        return new AdEvent.AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event) {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.d();

                //check admob native ad loaded or vast video ad is displaying
                if(mRlNative.getVisibility() != View.VISIBLE) {
                    playerView.setVisibility(View.VISIBLE);
                    AdEvent.AdEventType adEventType = event.getType();

                    // ignore progress events
                    if (adEventType == AdEvent.AdEventType.AD_PROGRESS) {
                        return;
                    }
                    if(!AppConstants.b) {
                        isFinishedAd = true;
                        try {
                            releasePlayer();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (AppConstants.b && adEventType == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                        try {
                            if (mActivity != null) {
                                // The host must match from, Activity_Singlemedia for "status" and
                                // OpenPostDetailsActivity otherwise, or the cast throws
                                // ClassCastException, which this handler does not catch.
                                if(from.equals("status")) {

                                    Activity_Singlemedia mActivity = (Activity_Singlemedia) ImaAdsFragment.this.mActivity;
                                    if (mActivity.N0() != null) {
                                        mActivity.N0().setPagingEnabled(true);
                                        // An off-screen page only restores paging; only a visible
                                        // one also passes the next index.
                                        if(isVisible())
                                            mActivity.U0(parentInd+1);
                                    }
                                } else {
                                    OpenPostDetailsActivity mActivity = (OpenPostDetailsActivity) ImaAdsFragment.this.mActivity;
                                    if (OpenPostDetailsActivity.J0() != null) {
                                        OpenPostDetailsActivity.J0().setUserInputEnabled(true);
                                        if(isVisible())
                                            mActivity.P0(parentInd+1);
                                    }
                                }
                                isFinishedAd = true;
                                player.release();
                            }
                        }
                        catch (NullPointerException e){
                            // A NullPointerException anywhere in the hand-off finishes the host
                            // activity.
                            e.printStackTrace();
                            mActivity.finish();
                        }
                    }
                }
            }
        };
    }

    /**
     * Builds a request for one native ad under native_id. On success the native layout replaces
     * the shimmer and the player. On failure the same host hand-off runs as for a completed video
     * ad.
     */
    public void loadAd(){
        l7.a0_2 videoOptions = new l7.a0_2.a_2()
                .b(false)
                .a();

        x7.b_2 adOptions = new x7.b_2.a_2().h(videoOptions).d(1).a();
        l7.f_2 adLoader = new l7.f_2.a_2(getActivity(), native_id)
                .b(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("ASD", "Admob bottom loaded-------");

                        // Kept in a field so onDestroy can destroy it.
                        natiAd = nativeAd;
                        populateNativeAdView(natiAd, adView);
                        shimmerFrameLayout.d();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        mRlNative.setVisibility(View.VISIBLE);
                        playerView.setVisibility(View.GONE);
                    }
                })
                .c(new l7.d_2() {
                    @Override
                    public void g(l7.n_2 loadAdError) {
                        Log.d("ASD","error----"+loadAdError.c());
                        try {
                            if (getActivity() != null) {
                                if ("status".equals(from)) {
                                    Activity_Singlemedia mActivity = (Activity_Singlemedia) getActivity();
                                    if (mActivity.N0() != null) {
                                        mActivity.N0().setPagingEnabled(true);
                                        if(isVisible())
                                            mActivity.U0(parentInd+1);
                                    }
                                } else {
                                    OpenPostDetailsActivity mActivity = (OpenPostDetailsActivity) getActivity();
                                    if (OpenPostDetailsActivity.J0() != null) {
                                        OpenPostDetailsActivity.J0().setUserInputEnabled(true);
                                        if(isVisible())
                                            mActivity.P0(parentInd+1);
                                    }
                                }

                                // Marking the ad finished lets onResume try a fresh video ad
                                // later.
                                isFinishedAd = true;
                                if (player != null)
                                    player.release();
                            }
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                            getActivity().finish();
                        }
                    }
                })
                .d(adOptions)
                .a();

        // With b1 false no request is sent, so nothing hides the shimmer shown by the callers.
        if(AppConstants.b1)
            adLoader.a(new l7.g_2.a_2().g());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null for any other host type. onDetach clears it, so the delayed
        // runnables in onResume check it before use.
        if (context instanceof AppCompatActivity) {
            this.mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        z2.a_2.l(mActivity);
        // getArguments must not be null: the fragment requires a "parent" int, which defaults to
        // 0, and a "from" string.
        parentInd = getArguments().getInt("parent", 0);
        from = getArguments().getString("from");
        // Same status-or-other choice as the ad tag, so each host type uses its own native unit.
        native_id = "status".equals(from) ? AppConstants.n0 : AppConstants.o0;

        List list = OpenPostDetailsActivity.W;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ima_ads, null);
        adView = view.findViewById(R.id.native_ad_view);
        mRlNative = view.findViewById(R.id.mRlNative);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
        playerView = view.findViewById(R.id.player_view);

        // The controller is not shown automatically and every navigation button is hidden, leaving
        // only the ad on screen.
        playerView.setControllerAutoShow(false);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowFastForwardButton(false);
        playerView.setShowVrButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowShuffleButton(false);

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.c();
        parentInd = getArguments().getInt("parent", 0);
        from = getArguments().getString("from");

        // An empty tag skips the video path entirely, leaving adsLoader, builder and player null
        // and loading a native ad at once.
        String ad_tag = "status".equals(from) ? AppConstants.I0 : AppConstants.J0;

        if("".equals(ad_tag)){
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            shimmerFrameLayout.c();
            loadAd();
        }else {
            // The builder is kept so onResume can build a fresh loader after an ad finished.
            builder = new d_2.b_2(mActivity)
                    .c(buildAdEventListener())
                    .b(new AdErrorEvent.AdErrorListener() {
                        @Override
                        public void onAdError(AdErrorEvent adErrorEvent) {
                            Log.d("ASD","Error Tag------"+adErrorEvent.getError());

                            // Errors are ignored once a native ad is showing. The visibility
                            // change is posted to the UI thread, but c() and loadAd run on the
                            // thread that delivered the error.
                            if(mRlNative.getVisibility() == View.VISIBLE)
                                return;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                                    playerView.setVisibility(View.GONE);
                                }
                            });
                            shimmerFrameLayout.c();
                            loadAd();
                        }
                    });
            adsLoader = builder.a();
            // Above API 23 the player is built here and released in onStop; at 23 and below,
            // onResume builds it and onPause releases it.
            if (Build.VERSION.SDK_INT > 23) {
                initializePlayer();
                if (playerView != null) {
                    playerView.C();
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader's k() runs before the native ad is destroyed and the player is released.
        if (adsLoader != null) {
            adsLoader.k();
        }
        if(natiAd!=null)
            natiAd.destroy();
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the delayed runnables from onResume skip their work once the fragment has
        // left its activity.
        mActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.B();
            }
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume; the IMA event listener reads this shared flag to choose between
        // releasing at once and waiting for ALL_ADS_COMPLETED.
        AppConstants.b = true;
        if(from.equals("status")) {
            // Runs after 1000 ms for the status host and 500 ms otherwise, and only while the host
            // is still attached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity_Singlemedia mActivity = (Activity_Singlemedia) ImaAdsFragment.this.mActivity;
                    if (mActivity != null) {
                        mActivity.N0();
                    }
                }
            }, 1000);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OpenPostDetailsActivity mActivity = (OpenPostDetailsActivity) ImaAdsFragment.this.mActivity;
                    if (mActivity != null) {
                        OpenPostDetailsActivity.J0();
                    }
                }
            }, 500);
        }

        // player is null after any releasePlayer, so this covers API 23 and below after onPause
        // and higher levels after onStop; an empty tag skips it.
        if ((Build.VERSION.SDK_INT <= 23 || player == null)) {
            String ad_tag = "status".equals(from) ? AppConstants.I0 : AppConstants.J0;
            if(!"".equals(ad_tag)) {
                initializePlayer();
                if (playerView != null) {
                    playerView.C();
                }
            }
        }
        // Runs after the block above, so a player just built there is released and rebuilt with a
        // new loader from builder, letting the same page show a fresh pre-roll.
        if(isFinishedAd){
            if (adsLoader != null)
                adsLoader.k();
            releasePlayer();
            String ad_tag = "status".equals(from) ? AppConstants.I0 : AppConstants.J0;
            if(!"".equals(ad_tag)) {
                adsLoader = builder.a();
                initializePlayer();
            }
            isFinishedAd = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Build.VERSION.SDK_INT > 23) {
            if (playerView != null) {
                playerView.B();
            }
            releasePlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        // Arguments are re-read here and in onViewCreated, so parentInd and from follow the bundle
        // in each of these callbacks.
        parentInd = getArguments().getInt("parent", 0);
        from = getArguments().getString("from");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentInd = getArguments().getInt("parent", 0);
        from = getArguments().getString("from");

    }

    /**
     * Binds the ad's assets into adView before calling setNativeAd. A missing body or
     * call-to-action becomes INVISIBLE and keeps its space, while a missing icon becomes GONE.
     * Headline and media content are set without null checks.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when missing.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        l7.z_2 vc = nativeAd.getMediaContent().getVideoController();

        // Only ads with video content get lifecycle callbacks.
        if (vc.a()) {

            // This path restores paging and releases the player like the others, but it passes no
            // next-page index to the host.
            vc.b(new l7.z_2.a_2() {
                @Override
                public void a() {
                    super.a();
                    try {
                        if (getActivity() != null) {
                            if (from.equals("status")) {
                                Activity_Singlemedia mActivity = (Activity_Singlemedia) getActivity();
                                if (mActivity.N0() != null) {
                                    mActivity.N0().setPagingEnabled(true);
                                    isVisible();
                                }
                            } else {
                                OpenPostDetailsActivity mActivity = (OpenPostDetailsActivity) getActivity();
                                if (OpenPostDetailsActivity.J0() != null) {
                                    OpenPostDetailsActivity.J0().setUserInputEnabled(true);
                                    isVisible();
                                }
                            }

                            isFinishedAd = true;
                            if (player != null)
                                player.release();
                        }
                    }
                    catch (NullPointerException e){
                        e.printStackTrace();
                        // As in the other hand-offs, a NullPointerException finishes the host
                        // activity.
                        getActivity().finish();
                    }
                }
            });
        }
    }
}
