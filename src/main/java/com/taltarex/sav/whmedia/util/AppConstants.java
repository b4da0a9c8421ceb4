package com.taltarex.sav.whmedia.util;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Reward credits and ad values of the audio, older-status and language screens. The save folder
 * and share text are AppConfig.saveDirectory and AppConfig.shareText.
 */
public class AppConstants {

    /** RewardCounter key of the credits left, and the local broadcast action sent when it changes. */
    public static final String REWARD_KEY = "reward_count";
    public static final String REWARD_COUNT_ACTION = REWARD_KEY;

    /** Credits given for one watched reward ad. */
    public static final int REWARD_CREDIT = 3;

    /** Unit of the reward ad; null until first read from R.string.rewarded_interstial_id, "1" turns it off. */
    public static String REWARDED_INTERSTITIAL_ID;

    /** Unit of the language screen's native ad; null until first read from R.string.lang_native. */
    public static String nativeAdUnitId;

    /** An interstitial waiting to be shown when the language screen opens from the main screen. */
    public static InterstitialAd exitAd;
}
