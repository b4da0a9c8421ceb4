/*
 * Shows one native ad full page in a NativeAdView and moves the hosting pager on when the ad's
 * video ends. The host passes the ad in through setNativeAd. onCreateView reads the "parent"
 * position, makes the back button finish the activity, calls AppConfig.sendDecision with the
 * package name and the pub_id string, and fills the ad view when an ad is present. onResume plays
 * the ad's video, a finished video asks OpenPostDetailsActivity to scroll to the next page, and
 * onDestroy destroys the ad.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taltarex.sav.whmedia.Activity.OpenPostDetailsActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Full-page fragment that shows one native ad, given by setNativeAd before the view is created. A
 * fragment recreated by the system has no ad and shows the page without one.
 */
public class NativeAdFragment extends Fragment {

    /**
     * Held from onAttach to onDetach, and only when the context is an AppCompatActivity;
     * onVideoEnd casts it to OpenPostDetailsActivity.
     */
    Activity activity;

    NativeAd nativeAd;

    /**
     * Page index of this ad, from the "parent" argument; the video-end callback scrolls to the
     * page after it.
     */
    int position;

    /**
     * Registers each asset view with the NativeAdView first, then fills the headline and media,
     * then shows or hides body, call to action and icon depending on whether the ad has them, and
     * finally binds the ad to the view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing body or call to action is made INVISIBLE, which keeps its layout space, while
        // a missing icon is made GONE, which frees its space.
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

        // Bind the populated view to this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // When the callback onVideoEnd() fires, the host scrolls to page position + 1. The null check
        // covers the time after onDetach has cleared activity.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // With position 2, a finished video asks the activity for page 3.
            @Override
            public void onVideoEnd() {
                // Move on to the next page.
                if (activity != null)
                    ((OpenPostDetailsActivity) activity).scrollToPage(position + 1);
            }

            @Override
            public void onVideoMute(boolean muted) {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoStart() {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is started on each resume, but only when an ad is held and its media has video
        // content.
        if (nativeAd != null && nativeAd.getMediaContent().hasVideoContent())
            nativeAd.getMediaContent().getVideoController().play();

    }

    /**
     * Must be called before onCreateView, the only place where the ad is drawn into the view;
     * onDestroy later destroys whichever ad is held here.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads, container, false);

        position = getArguments().getInt("parent", 0);

        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Runs on every view creation, with the host package name and the pub_id string resource.
        AppConfig.sendDecision(activity.getPackageName(), activity.getString(R.string.pub_id));

        NativeAdView adv = view.findViewById(R.id.adv);
        if (nativeAd != null)
            populateNativeAdView(nativeAd, adv);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad's lifetime ends with this fragment: the ad given through setNativeAd is destroyed
        // here.
        if (nativeAd != null)
            nativeAd.destroy();
    }
}
