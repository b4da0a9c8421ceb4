package com.taltarex.sav.whmedia.util;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;
import androidx.multidex.MultiDexApplication;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import com.taltarex.sav.whmedia.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Executors;

import device.info.ContextHolder;
import device.info.DecisionAdapter;
import device.info.InitError;
import device.info.InitListener;
import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends MultiDexApplication {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController instance;


    /**
     * Set-up order matters: the instance is published first, then the SDKs and the upload
     * namespace are configured before any component can use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // An empty builder detects nothing, so this replaces whatever VM policy was in effect with
        // one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        PRDownloaderConfig appConfiguration = PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
        PRDownloader.initialize(getApplicationContext(),appConfiguration);

        // Must be set before any upload is started, since uploads are tagged with this namespace.
        UploadService.NAMESPACE="MyUltronApp";
        initWhiteOps(getApplicationContext());

    }


    /**
     * Starts the advertising-id lookup in the background and initializes the ContextHolder SDK.
     * Decisions are requested only after it reports success.
     */
    private void initWhiteOps(Context context) {
        // fetch the gaid
        fetchAdvertisingId(context);

        // initialize ContextHolder from DracoSDK
        ContextHolder.initialize(context, getString(R.string.white_id), new InitListener() {

            @Override
            public void onError(InitError error) {
                Log.e("WhiteOps", "Could not initialize Draco : " + error.getMessage() + " error code : " + error.getCode());
            }

            @Override
            public void onInitialized(InitError error) {
                Log.d("WhiteOps", "Initialized Draco :" + error.getCode());
                // Code 0 is treated as success. Only then is the flag set and a decision
                // requested.
                if (error.getCode()==0) {
                    AppConfig.logEnabled =true;


                    // Custom targeting: package name and publisher id. If it cannot be built, the
                    // request still goes out without it.
                    JSONObject customTargeting = new JSONObject();
                    try {
                        customTargeting.put("ap", getPackageName());
                        customTargeting.put("pp", getString(R.string.pub_id));
                    } catch (JSONException e) {
                        // custom targeting not added
                        Log.e("WhiteOps", "Could not add ct");
                    }

                    ContextHolder.decisionManager.requestDecision(customTargeting,
                        new DecisionAdapter() {

                            @Override
                            public void onDecisionEnd(JSONObject decision) {
                                super.onDecisionEnd(decision);
                                Log.d("WhiteOps Mkt", "onDecisionEnd");

                            }

                            @Override
                            public void onDecisionError(InitError error, JSONObject decision) {
                                super.onDecisionError(error, decision);
                                Log.e("WhiteOps Mkt", "onDecisionError: " + error.getMessage());
                            }

                            @Override
                            public void onDecisionStart(JSONObject decision) {
                                super.onDecisionStart(decision);

                                Log.d("WhiteOps Mkt", "onDecisionStart");
                            }
                        });
                }
                }
        });

    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it is submitted to a
     * separate single-thread executor.
     */
    public static void fetchAdvertisingId(final Context context) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {

            @Override
            public void run() {

                try {
                    AdvertisingIdClient.Info advertisingIdInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(context);

                    if (advertisingIdInfo != null) {
                        // Stores an empty string when the user limits ad tracking. If the lookup
                        // fails, the previous value is kept.
                        AppConfig.advertisingId = !advertisingIdInfo.isLimitAdTrackingEnabled() ?
                                advertisingIdInfo.getId() : "";
                    }
                    Log.d("WhiteOps","GAID : "+AppConfig.advertisingId);
                } catch (Throwable t) {
                    Log.e("WhiteOps","Could not get GAID : "+t);
                }
            }
        });
    }


    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }



}
