/*
 * Holds the app's process-wide mutable state as public statics, along with the helpers that act on
 * it. That state covers server endpoints, ad and remote-config switches, and cached user and feed
 * data. The network helpers read the stored user_id from the SharedPreferences file named after
 * the package, post form parameters through VolleySingleton, and write server counts straight into
 * the TextView passed in. Every request carries keyword, so loadSignatureHash has to run before
 * the first request if the digest rather than the default is to be sent. Downloads and existence
 * checks use saveDirectory, which must be set before either is used.
 */
package com.taltarex.sav.whmedia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import device.info.ContextHolder;
import device.info.DecisionAdapter;
import device.info.InitError;

import com.taltarex.sav.whmedia.Activity.LoginActivity;
import com.taltarex.sav.whmedia.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    /**
     * Both paths are computed once when the class loads, from the external storage root and the
     * public Pictures directory.
     */
    public static String whatsAppStatusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
    public static String savedStatusPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Status Downloader for Whatsapp";

    /**
     * Starts empty until assigned elsewhere; sendDecision sends it under the key ui.
     */
    public static String userId ="";

    public static String statusText;
    public static String statusAudio;
    public static String statusImage;
    public static String statusVideo;
    public static String shareText;

    /**
     * Sent as the keyword form field of every request in this class. loadSignatureHash replaces
     * this default with a digest of the app's signing certificate.
     */
    public static String keyword = "appzone";

    public static long adIntervalA;
    public static long adIntervalB;
    public static long adIntervalC;
    public static long adIntervalD;
    public static long adIntervalZ;
    public static long adIntervalO;
    public static long adIntervalQ;

    /**
     * Plain static flags and counters: they reset whenever the process restarts and are not
     * synchronized between threads.
     */
    public static boolean premium = true;
    public static boolean adsEnabled = false;
    public static boolean debugMode = true;
    public static long lastAdShown = 0L;
    public static int retryCount = 0;
    public static boolean isLoading = false;
    public static long lastLoadTime = 0L;
    public static int loadCount = 0;

    public static Bitmap cachedBitmap = null;
    public static String cachedText = "";

    /**
     * userInfo starts as an empty object, so reads on it need no null check; sessionToken and
     * deviceId start as null.
     */
    public static JSONObject userInfo=new JSONObject();
    public static String sessionToken,deviceId;

    public static long limitG = 0L;
    public static long limitH = 2L;
    public static long limitI = 2L;
    public static long limitJ = 2L;
    public static long limitK = 2L;
    public static long limitL = 2L;
    public static long limitM = 0L;
    public static long limitN = 2L;
    public static long limitP = 10L;

    public static String profileName;
    public static String displayName;
    public static String bio;
    public static String gender;
    public static String website;
    public static String birthday;
    public static String email;
    public static String phone;
    public static String country;
    public static String avatarUrl;
    public static Bitmap avatarBitmap;

    public static String fileExtension;

    public static JSONArray tagsArray;
    public static JSONArray itemsArray;
    public static String selectedTag = "";
    public static String currentScreen = "main";
    public static String searchQuery = "";
    public static int currentPage=1;

    /**
     * Each list is one instance per process, created empty at class load, so every screen that
     * reads it sees changes made by any other.
     */
    public static List<JSONObject> postsList = new ArrayList<>();
    public static List<JSONObject> savedList = new ArrayList<>();
    public static List<String> recentSearches = new ArrayList<>();
    public static List<JSONObject> followList = new ArrayList<>();

    public static String supportEmail = "support@app-site.example";
    public static String privacyUrl = "http://app-site.example/PrivacyStatus.htm";
    public static String termsUrl = "http://app-site.example/terms.htm";
    public static boolean showAds = true;
    public static boolean showBanner = true,showInterstitial = true,showNative = true,showRewarded = true,showAppOpen = true;
    /**
     * When false, sendDecision returns without building or sending anything.
     */
    public static boolean logEnabled = false;
    public static boolean rewardsEnabled = true;
    public static boolean termsAccepted = false;
    public static int adClickCount = 0;
    /**
     * Both are null until an ad is loaded and assigned elsewhere.
     */
    public static InterstitialAd interstitialAd;
    public static InterstitialAd rewardedAd;

    /**
     * Kept verbatim, so any comparison against these strings is exact in spelling and case unless
     * the caller normalizes them.
     */
    public static String whatsAppName = "WhatsApp";
    public static String whatsAppNameAlt = "Whatsapp";
    public static String waBusinessName = "WA Business";
    public static String waBusinessNameAlt = "wa Business";
    public static String parallelLiteName = "Parellel Lite";
    public static String parallelLiteNameAlt = "Parellel lite";
    public static String gbWhatsAppName = "GB WhatsApp";
    public static String dualWhatsAppName = "Dual WhatsApp";
    public static String dualWhatsAppNameLower = "Dual whatsApp";
    public static String dualWhatsAppNameLower2 = "Dual whatsapp";
    public static String dualWhatsAppNameAlt = "Dual Whatsapp";
    public static String dualWhatsAppNameMixed = "DuaL Whatsapp";

    /**
     * Folder for downloads and the base for fileExists. With the empty default, paths become
     * File.separator plus the file name, so a real folder must be set first.
     */
    public static String saveDirectory = "";
    public static String baseKey = "";
    public static String advertisingId = "";
    public static String imageCategoryId = "";
    public static int currentPosition = 0;
    public static boolean homeSelected = true;
    public static boolean mainFragmentVisible = false;
    public static boolean awaitingActivityResult = false;
    public static boolean skipNextOpen = false;
    public static boolean shouldLoadInterstitial = true;
    public static long exitAdTime = 0L;
    public static int interstitialCountdown = 0;
    public static int backAdCountdown = 0;
    public static JSONArray categories;
    public static JSONArray inHouseAds;
    public static List<JSONObject> deletedPosts = new ArrayList<>();
    public static List<JSONObject> updatedPosts = new ArrayList<>();
    public static List<String> followChanges = new ArrayList<>();

    // Remote Config values, written by SplashScreenActivity.
    public static boolean adsAvailable, downDiaAd, downDiaIH, downloadAd, disApps, downTabPop, backfill,
            backSingle, backChild;
    /**
     * Intervals and counts from the same remote config; like any long static, each is zero until
     * assigned.
     */
    public static long exitAd, mainList, mainBottom, downTabNat, downPopInterval, interVideo, interVidVal,
            multiDown, zoomBanner, mainBanner, detailBanner, msgBanner, msgBack, splashInter, appOpen,
            slideDownBack, backSingleInter, backChildInter;
    /**
     * Ad unit ids from the same source; each is null until assigned.
     */
    public static String idApp, idExit, idSlideDown, idMainList, idBottomNative, idAppOpen, idMultiDown,
            idVideoNative, idDownTab, idMainBanner, idDetailBanner, idZoomBanner, idMsgBanner, idMsgBack,
            idSplashInter, idBackSingle, idBackChild;

    /**
     * Every endpoint below is concatenated from baseUrl once, when the class initializes, so
     * reassigning baseUrl later leaves them unchanged.
     */
    public static String baseUrl = "https://api-server.example:3001/";
    public static String userInfoUrl = baseUrl+"getUserInfo/";
    public static String registerUrl = baseUrl+"register";
    public static String editUserUrl = baseUrl+"edit_userinfo";
    public static String itemsUrl=baseUrl+"get_items/";
    public static String topTagsUrl=baseUrl+"getTopTags";
    public static String downloadUrl=baseUrl+"item_download";
    public static String shareUrl=baseUrl+"give_share";
    public static String likeUrl=baseUrl+"give_like";
    public static String reportUrl=baseUrl+"send_report";
    public static String reportUserUrl=baseUrl+"reportuser";
    public static String blockUrl=baseUrl+"userwise_block";
    public static String searchTagUrl=baseUrl+"searchTagname/";

    public static String searchMainUrl=baseUrl+"searchMain/";
    public static String tagCategoriesUrl=baseUrl+"get_tagimagescategories";

    public static String uploadUrl=baseUrl+"uploadItem";
    public static String addTagCategoriesUrl=baseUrl+"add_tagcategories";
    public static String deletePostUrl=baseUrl+"delete_post";

    public static String followUrl=baseUrl+"give_follow";
    public static String followingUrl=baseUrl+"give_following";
    public static String followersUrl=baseUrl+"get_followers";
    public static String getFollowingUrl=baseUrl+"get_following";
    public static String partnerFollowingUrl=baseUrl+"get_partnerfollowing";
    public static String partnerFollowersUrl=baseUrl+"get_partnerfollowers";
    public static String tagsImagesUrl=baseUrl+"getTagsImages/";
    public static String suggestTagUrl=baseUrl+"suggestagname";
    public static String itemsByTagUrl=baseUrl+"getItemsbyTag/";
    public static final String movieCategoriesUrl=baseUrl+"get_moviecategories/";
    public static final String catMovieUrl=baseUrl+"get_catmovie/";
    public static final String howWorkVideoUrl=baseUrl+"Data/howwork.mp4";


    /**
     * Matches only by name inside saveDirectory, so any file with the same name counts as already
     * saved.
     */
    public static boolean fileExists(String name) {
        File file = new File(saveDirectory+ File.separator+name);
        return file.exists();
    }

    /**
     * Needs an Activity context, since it both shows a dialog and starts LoginActivity with it.
     * The positive button opens LoginActivity with the extra name set to profile; the negative
     * button only dismisses the dialog.
     */
    public static void showLoginDialog(Context context){
        FancyAlertDialog.Builder.with(context)
                .setTitle(context.getString(R.string.login_first))
                .setMessage(context.getString(R.string.login_needed))
                .setBackgroundColor(Color.parseColor("#4fc3f7"))
                .setNegativeBtnText(context.getString(R.string.cancel))
                .setNegativeBtnBackground(Color.parseColor("#7e57c2"))
                .setPositiveBtnText(context.getString(R.string.login))
                .setPositiveBtnBackground(Color.parseColor("#FF4081"))
                .setAnimation(Animation.POP)
                .isCancellable(true)
                .setIcon(R.drawable.profile_alert,0)
                .onPositiveClicked(dialog -> {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("name","profile");
                    context.startActivity(intent);
                })
                .onNegativeClicked(dialog -> {
                })
                .build().show();
    }

    /**
     * Does nothing unless logEnabled is true. Otherwise it packs the two path strings and userId
     * into a JSONObject under ap, pp and ui and hands it to ContextHolder.decisionManager. The
     * callbacks only log, so the outcome never changes app state here.
     */
    public static void sendDecision(String currentAdPath, String prevPath) {
        if (logEnabled) {
            JSONObject additionalTrackables = new JSONObject();
            try {
                additionalTrackables.put("ap", currentAdPath);
                additionalTrackables.put("pp", prevPath);
                additionalTrackables.put("ui", userId);
            } catch (JSONException jsonException) {
                // A failed put is only logged, and the request still goes out with whatever keys
                // were added before it.
                Log.e("WhiteOps","Could not add ct");
            }
            ContextHolder.decisionManager.requestDecision(additionalTrackables, new DecisionAdapter() {
                @Override
                public void onDecisionEnd(JSONObject metadata) {
                    super.onDecisionEnd(metadata);
                    Log.d("WhiteOps Ads","onDecisionEnd");
                }

                @Override
                public void onDecisionError(InitError error, JSONObject metadata) {
                    super.onDecisionError(error, metadata);
                    Log.e("WhiteOps Ads","onDecisionError: "+error.getMessage());
                }

                @Override
                public void onDecisionStart(JSONObject metadata) {
                    super.onDecisionStart(metadata);
                    Log.d("WhiteOps Ads","onDecisionStart");
                }
            });
        }
    }

    /**
     * Toggles a like for item_id on the server and mirrors the reply into the views. Nothing is
     * sent when no user_id is stored, and the caller gets no signal of that. On status 1, tv_count
     * is set to count and the icon is chosen from islike: 0 gives the outline heart, anything else
     * the filled one.
     */
    public static void giveLike(Context context, String item_id, TextView tv_count, ImageView img_like) {
        // The preferences file is named after the package, and an absent user_id reads as an empty
        // string.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String user_id = pref.getString("user_id", "");
        if (!user_id.equals("")) {
            Request<String> stringRequest = new StringRequest(Request.Method.POST, likeUrl,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException when a key is missing or not
                                // numeric; that lands in the catch and leaves both views
                                // unchanged.
                                if (jsonObject.getInt("status") == 1) {
                                    int count = jsonObject.getInt("count");
                                    tv_count.setText(count + "");
                                    if (jsonObject.getInt("islike") == 0) {
                                        img_like.setImageResource(R.drawable.heart);
                                    } else {
                                        img_like.setImageResource(R.drawable.fill_heart);
                                    }
                                } else {
                                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure, or a timeout after the retry, only shows the retry
                    // message; the count and icon keep their old state.
                    Toast.makeText(context,context.getString(R.string.retry),Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // For a POST, Volley sends these entries as form fields in the request body.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("item_id", item_id);
                    params.put("user_id", user_id);
                    params.put("keyword", keyword);
                    return params;
                }
            };

            // Timeout of 8000 ms, one retry and backoff multiplier 1.0; every request in this
            // class uses the same policy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Saves the file at url into saveDirectory, or shares it when share is true. With the
     * permission granted, an existing file is either reported as saved or shared at once. A
     * missing file is downloaded while downloadIcon is swapped for progressDownload. The counter
     * request goes out as soon as the download starts, not after it ends: the download counter
     * when share is false, the share counter when it is true. Without the permission, the method
     * only asks for it by casting context to an Activity, and the caller has to start again after
     * the grant.
     */
    public static void downloadFile(Context context, String url, String item_id, TextView tv_count, ProgressBar progressDownload, ImageView downloadIcon, boolean share) {
        // File.getName keeps what follows the last slash, so a url ending in /media/abc.mp4 is
        // saved as abc.mp4, and any query string stays in the name.
        File file = new File(""+Uri.parse(url));
        String fileName = file.getName();

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String user_id = pref.getString("user_id", "");
            if (fileExists(fileName)) {
                if (!share) {
                    Toast.makeText(context, context.getString(R.string.img_vid_saved), Toast.LENGTH_SHORT).show();
                } else {
                    shareFile(context,saveDirectory + File.separator + fileName);
                    sendShare(context,item_id,user_id,tv_count);
                }
            } else {
                // The icon and spinner are swapped back in both onDownloadComplete and onError, so
                // the views return to idle once the download finishes or fails.
                downloadIcon.setVisibility(View.GONE);
                progressDownload.setVisibility(View.VISIBLE);
                PRDownloader.download(url, saveDirectory, fileName)
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                Log.d("ASD", "Download Start");
                            }
                        })

                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Toast.makeText(context, context.getString(R.string.download_success), Toast.LENGTH_LONG).show();
                                downloadIcon.setVisibility(View.VISIBLE);
                                progressDownload.setVisibility(View.GONE);
                                if (share) {
                                    shareFile(context,saveDirectory + File.separator + fileName);
                                }
                                // Scanning registers the new file with the media store so
                                // galleries can list it; when sharing, shareFile scans the same
                                // path as well.
                                File file = new File(saveDirectory + File.separator + fileName);
                                scanMedia(context,file);
                            }

                            @Override
                            public void onError(Error error) {
                                // A failed download is not retried here; the views reset and
                                // nothing else is reported to the user.
                                Log.d("ASD", "Download error-" + error.getServerErrorMessage());
                                downloadIcon.setVisibility(View.VISIBLE);
                                progressDownload.setVisibility(View.GONE);
                            }
                        });
                // Only the download counter omits user_id; the share counter sends it.
                if (!share) {
                    Request<String> stringRequest = new StringRequest(Request.Method.POST, downloadUrl,
                            new Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getInt("status") == 1) {
                                            int count = jsonObject.getInt("count");
                                            tv_count.setText(count + "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, context.getString(R.string.retry), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("item_id", item_id);
                            params.put("keyword", keyword);
                            return params;
                        }
                    };

                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
                    VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
                } else {
                    sendShare(context,item_id,user_id,tv_count);
                }
            }
        } else {
            // Storage permission not granted yet, so request it
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, StoragePermissionHelper.REQUEST_CODE);
        }
    }

    /**
     * Posts a share for item_id using the user_id the caller passes, rather than reading
     * preferences as the other helpers do, so an empty id is sent as is. On status 1, the returned
     * count is written into tv_count.
     */
    public static void sendShare(Context context, String item_id, String user_id, TextView tv_count) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, shareUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 1) {
                                int count = jsonObject.getInt("count");
                                tv_count.setText(count + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.retry), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", item_id);
                params.put("user_id", user_id);
                params.put("keyword", keyword);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * From KitKat on, the path goes to MediaScannerConnection with no MIME type and no callback;
     * older versions broadcast the scan-file intent instead. Both only queue the scan, so the file
     * may not be listed at once.
     */
    public static void scanMedia(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getAbsolutePath()}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Reports item_id with a reason, sending the stored user_id even when it is empty. A
     * confirmation toast appears only when status reads as the string 1; Android's getString
     * coerces a numeric 1 to that same text.
     */
    public static void sendReport(Context context, String item_id, String reason) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String user_id = pref.getString("user_id", "");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, reportUrl,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(context, context.getString(R.string.report), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.retry), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id", item_id);
                params.put("reason", reason);
                params.put("keyword", keyword);
                params.put("user_id", user_id);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Replaces keyword with the Base64 text of a SHA digest of the signing certificate of the
     * package named in the call. If no package with that name is installed, the exception is
     * logged and keyword keeps its previous value. With several signatures, the last one wins,
     * because each pass overwrites keyword.
     */
    public static void loadSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.taltarex.sav.whmedia", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64 flag 0 is DEFAULT, which ends the text with a line break; stripping
                // newlines keeps the value usable as a single form field.
                keyword = new String(Base64.encode(md.digest(), 0)).replace("\n", "");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    public static void shareFile(Context context, String path) {
        MediaScannerConnection.scanFile(context,
                new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(path);
                        if (MediaTypes.isImage(file)) {
                            shareIntent.setType("image/*");
                        } else {
                            shareIntent.setType("video/*");
                        }
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share));
                        shareIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC47" + context.getString(R.string.save_status_prom) + "\uD83D\uDC47 https://share.example/app");
                        if (uri != null) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
                        }
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    }
                });
    }
}
