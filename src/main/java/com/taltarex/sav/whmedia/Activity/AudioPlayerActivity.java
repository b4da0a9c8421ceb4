package com.taltarex.sav.whmedia.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import com.taltarex.sav.whmedia.Fragment.MediaFragment;

import androidx.appcompat.app.AppCompatActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AdHelper;
import com.taltarex.sav.whmedia.util.AppConstants;
import com.taltarex.sav.whmedia.util.AppController;
import com.taltarex.sav.whmedia.util.AppUtils;
import com.taltarex.sav.whmedia.util.RewardCounter;
import com.taltarex.sav.whmedia.util.MediaTypes;
import com.taltarex.sav.whmedia.util.AppConfig;

import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the files or content URIs from the launching intent and steps through them with previous
 * and next. Share, WhatsApp share and download are gated by purchase state, reward credits or the
 * reward flag. onPurchasesUpdated receives purchase updates because setupBilling registers this activity with the
 * billing client.
 */
public class AudioPlayerActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public MediaFragment.AdCallback adCallback;
    private ArrayList<String> fileList;
    private boolean isUri;
    private File currentFile;
    private boolean fromDownload;
    private MediaPlayer mediaPlayer;
    private ImageView playPauseButton, previousButton, nextButton, backButton, shareButton, whatsAppButton, downloadButton;
    private TextView musicNameView, totalTimeView, currentTimeView, rewardCountView;
    private SeekBar seekBar;
    private LottieAnimationView animationView;
    private Pair timePair;
    private Timer timer;
    private LinearLayout buttonsLayout, rewardLayout;
    SharedPreferences prefs;
    String purchaseKey;
    public String shareMode = "";
    ProductDetails productDetails;
    public BillingClient
            billingClient;
    private int currentIndex = 0;
    private boolean prepared = false; // To check if MediaPlayer is ready
    private boolean playRequested = false; // To track if the user initiated playback
    /**
     * instance is static and set in onCreate. The background tasks, dialogs and billing callbacks
     * use it as their Context.
     */
    private static AudioPlayerActivity instance;
    private Dialog rewardDialog;
    private ads.AdManager adManager;
    FirebaseAnalytics analytics;
    /**
     * This counts failed ad attempts from the reward dialog; see showRewardDialog for how it is
     * used.
     */
    private int rewardAttempts = 0;
    /**
     * Broadcasts may arrive off the UI thread, so the label is set through runOnUiThread.
     */
    private final BroadcastReceiver rewardCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardCountView.setText("" + RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY));
                }
            });
        }
    };

    // Flag to track completion state
    static boolean completed = false;
    Dialog noInternetDialog;

    private String[] permissions;
    ActivityResultLauncher permissionLauncher;

    String tag = AudioPlayerActivity.class.getSimpleName();

    // Declare boolean variables
    boolean isOlder = false;
    boolean isPurchased = false;
    boolean initialized = false;
    /**
     * transferred is loaded from prefs in initPlayer and is not updated when transferFiles runs in
     * the same session.
     */
    boolean transferred = false;
    boolean isSeeking = false;


    /**
     * Copies currentFile into Downloads/<fold_name> as a new .mp3 file. It is used when no storage
     * permission is needed or when isOlder is set.
     */
    private class FileDownloadTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            File resultFile = null;
            OutputStream outputStream = null;
            try {
                if (fileList.get(currentIndex) != null) {
                    currentFile = new File(fileList.get(currentIndex));
                    Log.e("file_p", currentFile.getAbsolutePath());
                    // Only audio files are copied: images and videos are left where they are
                    if (!MediaTypes.isImage(currentFile) && !MediaTypes.isVideo(currentFile)) {
                        // mkdirs failure is not checked; the FileOutputStream below then throws
                        // and is logged.
                        File folder = new File(Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS),
                                getResources().getString(R.string.fold_name));
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        if (!new File(currentFile.getParent(), currentFile.getName()).getCanonicalPath().startsWith(currentFile.getParent())) {
                            throw new IllegalArgumentException(); // the file must stay inside its parent folder
                        }
                        // The name is the current time in ms, for example 123456 gives
                        // "123456.mp3", so repeated downloads of the same file do not collide.
                        resultFile = new File(folder,
                                String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis()));
                        // create new file in download folder
                        outputStream = new FileOutputStream(resultFile);
                        InputStream inputStream = new FileInputStream(currentFile);
                        // read from inputstream and write to outputstream
                        byte[] buffer = new byte[1024];
                        int length;
                        // A read of 0 or -1 ends the copy.
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("Button", isOlder ? "OldDownload" : "Download");
                        bundle.putString("Type", "Audio");
                        analytics.logEvent("Slide", bundle);
                        // close input stream
                        inputStream.close();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed copy saves nothing: the partial file is removed and null returned.
                if (resultFile != null) resultFile.delete();
                resultFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                if (resultFile != null) resultFile.delete();
                resultFile = null;
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // null means nothing was written: a skipped location or an I/O error. onPostExecute
            // only reports non-null results.
            return resultFile;
        }

        @Override
        protected void onPostExecute(File result) {
            // onPostExecute runs on the UI thread, so the toast and the media scan can run here
            // directly.
            if (result != null) {
                scanFile(result);
                Log.e("result", result.getAbsolutePath());
                Toast.makeText(instance, instance.getString(R.string.download_success), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shares the current audio file via various methods based on the shareMode.
     */
    private void shareAudio() {
        // Handle sharing via standard share intent
        if (shareMode.equals("s")) {
            // shareMode is set by whichever button opened the reward dialog: "s" for the share
            // sheet, "ws" for WhatsApp, "d" for download. Any other value, including the initial
            // "", does nothing.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
            // Content URIs are passed as they are. Plain paths go through FileProvider with the
            // "<package>.provider" authority so the receiving app gets read access through the
            // grant flag above.
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                            FileProvider.getUriForFile(AudioPlayerActivity.this,
                                    AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                    new File(fileList.get(currentIndex))));
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        }
        // Handle sharing via WhatsApp
        else if (shareMode.equals("ws")) {
            try {
                Intent whatsapp = new Intent();
                whatsapp.setAction(Intent.ACTION_SEND);
                whatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsapp.setType("audio/*");
                // Setting the package limits the chooser to WhatsApp; the exception handling
                // covers a failed start.
                whatsapp.setPackage("com.whatsapp");
                whatsapp.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                whatsapp.putExtra(Intent.EXTRA_STREAM,
                        isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                FileProvider.getUriForFile(AudioPlayerActivity.this,
                                        AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                        new File(fileList.get(currentIndex))));
                startActivity(Intent.createChooser(whatsapp, "Share With"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
// Handle downloading the audio file
        else if (shareMode.equals("d")) {
            try {
                // isOlder always bypasses the permission and URI path and copies the item as a
                // plain file.
                if (MediaTypes.isScopedStorage() && !isOlder) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (hasStoragePermission()) {
                            // The URI download starts only when this check on the content URI
                            // passes; otherwise the tap does nothing.
                            if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                new UriDownloadTask().execute();
                            }
                        } else {
                            permissionLauncher.launch(permissions);
                        }
                    } else if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                            new UriDownloadTask().execute();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // WRITE_EXTERNAL_STORAGE is requested with code 202; the download resumes
                        // in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                    }
                } else new FileDownloadTask().execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the subscription purchases.
     * If the subscription has already been purchased, it acknowledges the purchase and marks the app as purchased.
     * Otherwise, it loads the subscription details.
     */
    private void checkSubscription() {

        // Query for subscription products
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("subs")
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
                        Log.d("ASD", "Item Purchased Already in sub 1>" + result.getResponseCode());
                        // Result is OK
                        if (result.getResponseCode() == 0) {
                            Log.d("ASD", "Purchase sizxe--" + purchases.size());

                            // An empty purchase list leads to loading the subscription offer so it
                            // can be shown in the reward dialog.
                            if (purchases.size() > 0)
                                for (final Purchase pr : (List<Purchase>) purchases) {
                                    // Purchases for any other product are ignored.
                                    if (!pr.getProducts().contains(subsSku)) {
                                        continue;
                                    }
                                    // Item has already been purchased
                                    if (pr.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                        // Acknowledge the subscription
                                        if (!pr.isAcknowledged()) {
                                            billingClient.acknowledgePurchase(
                                                    AcknowledgePurchaseParams.newBuilder()
                                                            .setPurchaseToken(pr.getPurchaseToken())
                                                            .build(),
                                                    new AcknowledgePurchaseResponseListener() {
                                                        @Override
                                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                        }

                                                    });
                                        }

                                        if (pr.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            // Mark as purchased
                                            prefs.edit().putBoolean(purchaseKey, true).apply();
                                            Toast.makeText(instance, getString(R.string.restart_app_ip), Toast.LENGTH_LONG).show();

                                        } else {
                                            // Load subscription details
                                            loadSubscriptionDetails();
                                        }
                                        // Debug logging
                                        Log.d("ASD", "Item Purchased Already sub Yes>" + result.getResponseCode());

                                    }
                                }
                            else {
                                loadSubscriptionDetails();
                            }
                        }
                    }

                });
    }

    /**
     * Previous and next stay within the list bounds. At either end the tap is ignored and the
     * current track keeps playing.
     */
    private void setClickListeners() {
        // Play button
        playPauseButton.setOnClickListener(v -> {
            if (!playRequested) {
                playRequested = true; // Set to true when the user requests playback
            }
            togglePlayPause();
        });

        // Previous button
        previousButton.setOnClickListener(v -> {
            // The previous button moves back only while an earlier item exists.
            if (currentIndex > 0) {
                currentIndex--;
                playAudio(isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) : null, fileList.get(currentIndex));
            }
        });

        // Next button
        nextButton.setOnClickListener(v -> {
            // Example: with 3 files, next works from index 0 and 1 but not from 2.
            if (fileList.size() - 1 > currentIndex) {
                currentIndex++;
                playAudio(isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) : null, fileList.get(currentIndex));
            }
        });

        backButton.setOnClickListener(this::onBackClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        whatsAppButton.setOnClickListener(this::onWhatsAppClicked);
        downloadButton.setOnClickListener(this::onDownloadClicked);
    }

    /**
     * Returns false when instance is not yet set. On Android 13 and later, all three media read
     * permissions must be granted, not just audio.
     */
    private boolean hasStoragePermission() {
        if (instance == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagePermission = instance.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES);
            int videoPermission = instance.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_VIDEO);
            int audioPermission = instance.checkCallingOrSelfPermission(android.Manifest.permission.READ_MEDIA_AUDIO);

            return imagePermission == PackageManager.PERMISSION_GRANTED
                    && videoPermission == PackageManager.PERMISSION_GRANTED
                    && audioPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            return instance.checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void initViews() {
        // Initialize all views here
        backButton = findViewById(R.id.mImgBack);
        shareButton = findViewById(R.id.mImgShareFile);
        whatsAppButton = findViewById(R.id.mImgWpShareFile);
        downloadButton = findViewById(R.id.mImgDownloadFile);
        musicNameView = findViewById(R.id.mTvMusicName);
        totalTimeView = findViewById(R.id.mTvTotalTime);
        currentTimeView = findViewById(R.id.mTvCurrentTime);
        playPauseButton = findViewById(R.id.mImgPlayPause);
        previousButton = findViewById(R.id.mImgPrevious);
        nextButton = findViewById(R.id.mImgNext);
        seekBar = findViewById(R.id.mSeekbar);
        animationView = findViewById(R.id.mLottieView);
        buttonsLayout = findViewById(R.id.ll_buttons);
        rewardCountView = findViewById(R.id.mTvRewardCount);
        rewardLayout = findViewById(R.id.mLlReward);
    }

    private boolean isStorageWritable() {
        File probeFile = new File(AppConfig.saveDirectory, "temp.jpg");
        // The folder itself must be writable; a missing or read-only folder returns false here.
        if (!new File(AppConfig.saveDirectory).canWrite()) {
            return false;
        }
        try {
            // createNewFile returns false if temp.jpg already exists, so a leftover probe file
            // makes the folder count as not writable. The probe is deleted only when this call
            // created it.
            if (probeFile.createNewFile()) {
                probeFile.delete();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles the back button click event by delegating to onBackPressed.
     * @param view The View that was clicked.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Handles the share button click event.
     * Checks the purchase status and reward availability before allowing the user to share the audio file.
     * Shows the reward dialog if necessary.
     * @param view The View that was clicked.
     */
    private void onShareClicked(View view) {
        // Record the click interaction with the view
        AppUtils.onViewClicked(view);

        // Check if the user has not purchased the app
        if (!isPurchased) {
            // Check if the reward feature is enabled
            if (AppConfig.rewardsEnabled) {
                // With no credits left, the share waits for the reward dialog. Otherwise one
                // credit is spent, listeners are notified, and the share happens at once.
                if (RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) == 0) {
                    // Set the share mode to standard
                    shareMode = "s";
                    // Check if the device is connected to the internet before showing the reward dialog
                    if (AppUtils.isNetworkAvailable(instance)) {
                        showRewardDialog("other"); // Show the reward dialog to the user
                    } else {
                        // Display a Toast message if there is no internet connection
                        Toast.makeText(instance, getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                    }
                    // Pause the media player if it is currently playing
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.play); // Update the play button icon
                        animationView.pauseAnimation(); // Stop the animation
                    }
                } else {
                    // Decrement the reward count
                    RewardCounter.getInstance(instance).setCount(AppConstants.REWARD_KEY, RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) - 1);

                    // Notify any listeners about the updated reward count
                    LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent(AppConstants.REWARD_KEY));

                    // Create an Intent to share the audio file
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
                    shareIntent.setType("audio/*"); // Set the content type to audio
                    // Set the text to be shared, quoted message, or default text
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                    // Set the stream to share, either from URI or file
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                    FileProvider.getUriForFile(AudioPlayerActivity.this,
                                            AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                            new File(fileList.get(currentIndex))));
                    // Start the activity to choose how to share the file
                    startActivity(Intent.createChooser(shareIntent, "Share With"));
                }
            } else {
                // If reward flag is off, share the file directly without ads or rewards
                // Create an Intent to share the audio file
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
                shareIntent.setType("audio/*"); // Set the content type to audio
                // Set the text to be shared, quoted message, or default text
                shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                // Set the stream to share, either from URI or file
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                FileProvider.getUriForFile(AudioPlayerActivity.this,
                                        AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                        new File(fileList.get(currentIndex))));
                // Start the activity to choose how to share the file
                startActivity(Intent.createChooser(shareIntent, "Share With"));
            }
        } else {
            // Create an Intent to share the audio file if the user has purchased the app
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
            shareIntent.setType("audio/*"); // Set the content type to audio
            // Set the text to be shared, quoted message, or default text
            shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
            // Set the stream to share, either from URI or file
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                            FileProvider.getUriForFile(AudioPlayerActivity.this,
                                    AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                    new File(fileList.get(currentIndex))));
            // Start the activity to choose how to share the file
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        }

        // Log the share interaction using Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("Button", isOlder ? "OldShare" : "Share"); // Distinguish between old and new share buttons
        bundle.putString("Type", "Audio"); // Specify the type of content being shared
        analytics.logEvent("Slide", bundle); // Log the event
    }

    /**
     * Handles the click event for the WhatsApp share button.
     * This method checks if the user has purchased the app or is eligible to use a reward,
     * and then shares the audio file via WhatsApp.
     *
     * @param view The View that was clicked (the WhatsApp share button).
     */
    private void onWhatsAppClicked(View view) {
        // Call AppUtils to handle any necessary click interactions for the view
        AppUtils.onViewClicked(view);

        // Check if the user has not purchased the app
        if (!isPurchased) {
            // Check if the reward feature is enabled
            if (AppConfig.rewardsEnabled) {
                // Check if the user has any remaining rewards
                if (RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) == 0) {
                    // Set the share mode to "WhatsApp Share"
                    shareMode = "ws";
                    // Check if the device is connected to the internet before showing the reward dialog
                    if (AppUtils.isNetworkAvailable(instance)) {
                        // Show the reward dialog to the user
                        showRewardDialog("other");
                    } else {
                        // Display a Toast message if there is no internet connection
                        Toast.makeText(instance, getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                    }
                    // Pause the media player if it is currently playing
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.play); // Update the play button icon
                        animationView.pauseAnimation(); // Stop the animation
                    }
                } else {
                    // Decrement the reward count as the user is eligible to use a reward
                    RewardCounter.getInstance(instance).setCount(AppConstants.REWARD_KEY, RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) - 1);

                    // Notify any listeners about the updated reward count
                    LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent(AppConstants.REWARD_KEY));

                    // Create an Intent to share the audio file via WhatsApp
                    try {
                        Intent whatsappShareIntent = new Intent();
                        whatsappShareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
                        whatsappShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
                        whatsappShareIntent.setType("audio/*"); // Set the content type to audio
                        whatsappShareIntent.setPackage("com.whatsapp"); // Specify that the user wants to share directly to WhatsApp
                        // Set the text to be shared, either a quoted message or default text
                        whatsappShareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                        // Set the stream to share, either from URI or file
                        whatsappShareIntent.putExtra(Intent.EXTRA_STREAM,
                                isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                        FileProvider.getUriForFile(AudioPlayerActivity.this,
                                                AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                                new File(fileList.get(currentIndex))));
                        // Start the activity to choose how to share the file
                        startActivity(Intent.createChooser(whatsappShareIntent, "Share With"));
                    } catch (Exception e) {
                        // Print the stack trace to the console for debugging purposes
                        e.printStackTrace();
                    }
                }
            } else {
                // If the reward flag is off, share the audio file directly via WhatsApp
                try {
                    Intent whatsappShareIntent = new Intent();
                    whatsappShareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
                    whatsappShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
                    whatsappShareIntent.setType("audio/*"); // Set the content type to audio
                    whatsappShareIntent.setPackage("com.whatsapp"); // Specify that the user wants to share directly to WhatsApp
                    // Set the text to be shared, either a quoted message or default text
                    whatsappShareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                    // Set the stream to share, either from URI or file
                    whatsappShareIntent.putExtra(Intent.EXTRA_STREAM,
                            isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                    FileProvider.getUriForFile(AudioPlayerActivity.this,
                                            AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                            new File(fileList.get(currentIndex))));
                    // Start the activity to choose how to share the file
                    startActivity(Intent.createChooser(whatsappShareIntent, "Share With"));
                } catch (Exception e) {
                    // Print the stack trace to the console for debugging purposes
                    e.printStackTrace();
                }
            }
        } else {
            // If the user has purchased the app, share the audio file directly via WhatsApp
            try {
                Intent whatsappShareIntent = new Intent();
                whatsappShareIntent.setAction(Intent.ACTION_SEND); // Set the action to send
                whatsappShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission to the URI
                whatsappShareIntent.setType("audio/*"); // Set the content type to audio
                whatsappShareIntent.setPackage("com.whatsapp"); // Specify that the user wants to share directly to WhatsApp
                // Set the text to be shared, either a quoted message or default text
                whatsappShareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConfig.shareText) ? AppUtils.getDefaultShareText(AudioPlayerActivity.this) : AppConfig.shareText);
                // Set the stream to share, either from URI or file
                whatsappShareIntent.putExtra(Intent.EXTRA_STREAM,
                        isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) :
                                FileProvider.getUriForFile(AudioPlayerActivity.this,
                                        AudioPlayerActivity.this.getApplicationContext().getPackageName() + ".provider",
                                        new File(fileList.get(currentIndex))));
                // Start the activity to choose how to share the file
                startActivity(Intent.createChooser(whatsappShareIntent, "Share With"));
            } catch (Exception e) {
                // Print the stack trace to the console for debugging purposes
                e.printStackTrace();
            }
        }

        // Log the WhatsApp share interaction using Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString("Button", isOlder ? "OldWhatsApp" : "WhatsApp"); // Distinguish between old and new WhatsApp buttons
        bundle.putString("Type", "Audio"); // Specify the type of content being shared
        analytics.logEvent("Slide", bundle); // Log the event
    }

    /**
     * Handles the click event for the download button.
     * This method manages the download process of the currently playing audio file,
     * including handling permissions and managing rewards for non-purchased users.
     *
     * @param view The View that was clicked (the download button).
     */
    private void onDownloadClicked(View view) {
        // Call AppUtils to handle any necessary click interactions for the view
        AppUtils.onViewClicked(view);

        // Check if the user has not purchased the app
        if (!isPurchased) {
            // Check if the reward feature is enabled
            if (AppConfig.rewardsEnabled) {
                // Check if the user has available rewards
                if (RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) == 0) {
                    // Set the share mode to "Download"
                    shareMode = "d";
                    // Check if the device is connected to the internet before showing the reward dialog
                    if (AppUtils.isNetworkAvailable(instance)) {
                        showRewardDialog("other"); // Show the reward dialog to the user
                    } else {
                        // Display a Toast message if there is no internet connection
                        Toast.makeText(instance, getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                    }
                    // Pause the media player if it is currently playing
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playPauseButton.setImageResource(R.drawable.play); // Update the play button icon
                        animationView.pauseAnimation(); // Stop the animation
                    }
                } else {
                    // Decrement the reward count as the user is eligible to use a reward
                    RewardCounter.getInstance(instance).setCount(AppConstants.REWARD_KEY, RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY) - 1);

                    // Notify any listeners about the updated reward count
                    LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent(AppConstants.REWARD_KEY));

                    // Proceed with downloading the audio file
                    try {
                        // Check if storage permission is needed and the isolder flag is not set
                        if (MediaTypes.isScopedStorage() && !isOlder) {
                            // Check if the Android version is Tiramisu or later
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // Check if storage permission is already granted
                                if (hasStoragePermission()) {
                                    // Check access to the file URI
                                    if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                        new UriDownloadTask().execute(); // Start the download task
                                    }
                                } else {
                                    // Launch the permission request
                                    permissionLauncher.launch(permissions);
                                }
                            } else if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // Check access to the file URI for older Android versions
                                if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                    new UriDownloadTask().execute(); // Start the download task
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Request WRITE_EXTERNAL_STORAGE permission for API level 23 and above
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                            }
                        } else {
                            // Start the file download task if storage permission is not needed
                            new FileDownloadTask().execute();
                        }
                    } catch (Exception e) {
                        // Print the stack trace to the console for debugging purposes
                        e.printStackTrace();
                    }
                }
            } else {
                // If the reward flag is off, download the audio file directly
                try {
                    // Check if storage permission is needed and the isolder flag is not set
                    if (MediaTypes.isScopedStorage() && !isOlder) {
                        // Check if the Android version is Tiramisu or later
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Check if storage permission is already granted
                            if (hasStoragePermission()) {
                                // Check access to the file URI
                                if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                    new UriDownloadTask().execute(); // Start the download task
                                }
                            } else {
                                // Launch the permission request
                                permissionLauncher.launch(permissions);
                            }
                        } else if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // Check access to the file URI for older Android versions
                            if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                new UriDownloadTask().execute(); // Start the download task
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Request WRITE_EXTERNAL_STORAGE permission for API level 23 and above
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                        }
                    } else {
                        // Start the file download task if storage permission is not needed
                        new FileDownloadTask().execute();
                    }
                } catch (Exception e) {
                    // Print the stack trace to the console for debugging purposes
                    e.printStackTrace();
                }
            }
        } else {
            // If the user has purchased the app, allow them to download the audio file without restrictions
            try {
                // Check if storage permission is needed and the isolder flag is not set
                if (MediaTypes.isScopedStorage() && !isOlder) {
                    // Check if the Android version is Tiramisu or later
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Check if storage permission is already granted
                        if (hasStoragePermission()) {
                            // Check access to the file URI
                            if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                                new UriDownloadTask().execute(); // Start the download task
                            }
                        } else {
                            // Launch the permission request
                            permissionLauncher.launch(permissions);
                        }
                    } else if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Check access to the file URI for older Android versions
                        if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                            new UriDownloadTask().execute(); // Start the download task
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request WRITE_EXTERNAL_STORAGE permission for API level 23 and above
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                    }
                } else {
                    // Start the file download task if storage permission is not needed
                    new FileDownloadTask().execute();
                }
            } catch (Exception e) {
                // Print the stack trace to the console for debugging purposes
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the current audio from its content URI into the app's download folder
     * in the background and reports the result when done.
     */
    private class UriDownloadTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            // The transfer runs before the copy, only with read permission, when storage
            // permission is needed, and when the pref says it has not run yet.
            if (hasStoragePermission()) {
                if (MediaTypes.isScopedStorage()) {
                    if (!transferred) {
                        transferFiles();
                    }
                }
            }

            File resultFile = null;
            OutputStream outputStream = null;

            try {
                if (fileList.get(currentIndex) != null) {
                    File folder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            getResources().getString(R.string.fold_name));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    // As in FileDownloadTask, images and videos are not
                    // copied and give a null result.
                    if (!MediaTypes.isImagePath(fileList.get(currentIndex))
                            && !MediaTypes.isVideoPath(fileList.get(currentIndex))) {

                        resultFile = new File(folder,
                                String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis()));
                        // create new file in download folder
                        outputStream = new FileOutputStream(resultFile);
                        // read from inputstream and write to outputstream
                        try (InputStream inputStream = AppController.getInstance().getApplicationContext().getContentResolver().openInputStream(Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))))) {
                            byte[] buffer = new byte[1024];
                            int length;
                            // A read of 0 or -1 ends the copy. The try-with-resources closes the
                            // input again after the explicit close, which does no harm.
                            while ((length = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }

                            inputStream.close();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("Button", isOlder ? "OldDownload" : "Download");
                        bundle.putString("Type", "Audio");
                        analytics.logEvent("Slide", bundle);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed copy saves nothing: the partial file is removed and null returned.
                if (resultFile != null) resultFile.delete();
                resultFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                if (resultFile != null) resultFile.delete();
                resultFile = null;
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return resultFile;
        }

        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                scanFile(result);
                Log.e("result", result.getAbsolutePath());
                Toast.makeText(instance, instance.getString(R.string.download_success), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showNoInternetDialog(final Context context) {
        // Initialize the dialog instance
        noInternetDialog = new Dialog(context, R.style.DialogStyle1);

        // Set dialog properties
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        // The no-internet dialog cannot be dismissed by back or outside taps, only by its buttons.
        noInternetDialog.setCancelable(false);

        // Find views within the dialog
        TextView cancelButton = noInternetDialog.findViewById(R.id.mTvSkip);
        TextView settingsButton = noInternetDialog.findViewById(R.id.mTvSettings);

        // Set text for the cancel button
        cancelButton.setText(context.getResources().getString(R.string.cancel));

        // Set listener for cancel button
        cancelButton.setOnClickListener(view -> noInternetDialog.dismiss());

        // Set listener for settings button
        settingsButton.setOnClickListener(view -> {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        });
    }

    /**
     * Called when purchases are updated.
     *
     * @param billingResult The result of the billing operation.
     * @param purchases     The list of purchases that were updated.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Debug logging
        Log.d("ASD", "Purchase Updated");

        // Result is OK?
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            // Every purchased item in the update marks the app as purchased. A restart is
            // requested because isPurchased is only read in onCreate.
            for (final Purchase purchase : (List<Purchase>) purchases) {
                // Check the state of the purchase
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Debug logging
                    Log.d("ASD", "Item Purchased Successs");

                    // Mark as purchased
                    prefs.edit().putBoolean(getString(R.string.purchase_key), true).apply();
                    // Inform user to restart the app
                    Toast.makeText(
                            instance,
                            getString(R.string.restart_app_ip),
                            Toast.LENGTH_LONG).show();

                    this.showRestartDialog("");
                    // Log the purchase event to Analytics
                    Bundle bundle = new Bundle();
                    bundle.putString("Button", "Subscribe");
                    analytics.logEvent("SettingBT", bundle);

                    // Unacknowledged purchases are acknowledged here; the listener ignores the
                    // result.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        AcknowledgePurchaseResponseListener acknowledgePurchaseListener =
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    }
                                };

                        this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
                    }
                }
            }
        }
        // User cancelled
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        }

        // Item Already purchased
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Mark as purchased
            prefs.edit().putBoolean(getString(R.string.purchase_key), true).apply();
            // Inform user to restart the app
            Toast.makeText(instance, getString(R.string.purchased), Toast.LENGTH_LONG).show();

            this.showRestartDialog("");
        }
    }

    public void scanFile(File file) {
        if (file != null && instance != null) {
            String[] allFiles = {file.getAbsolutePath()};
            MediaScannerConnection.scanFile(instance, allFiles, null, null);
        }
    }

    /**
     * Display a dialog that requests a restart of the application.
     * This method runs on the UI thread and creates an AlertDialog
     * that prompts the user to restart the app.
     *
     * @param message Not used.
     */
    public void showRestartDialog(String message) {
        // Billing callbacks may arrive off the UI thread, so the dialog is built and shown on it.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Create and configure the AlertDialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                    builder.setMessage(Html.fromHtml("<font color='#439b47'>" + instance.getString(R.string.restart_app_ip) + "</font>"))
                            .setCancelable(false)
                            .setPositiveButton(instance.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Start the app again from its launcher and close this task's activities
                                    Intent mStartActivity = instance.getBaseContext().getPackageManager().getLaunchIntentForPackage(instance.getBaseContext().getPackageName());
                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mStartActivity);
                                    // finishAffinity closes every activity in this task.
                                    finishAffinity();
                                }
                            });

                    // Show the alert dialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the billing client for in-app purchases.
     * Initiates a connection to the Google Play Billing service and checks
     * for existing purchases to determine if the user has already purchased items.
     */
    public void setupBilling() {

        // Log the start of the billing setup for debugging purposes
        Log.d("ASD", "Billing Setup Started");

        // Initialize the billing client with a purchases updated listener
        this.billingClient = BillingClient.newBuilder(instance)
                .enablePendingPurchases() // Enable pending purchase support
                .setListener(AudioPlayerActivity.this) // Listen for purchase updates
                .build();
        // Establish a connection to the Google Play Billing service
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Log the result of the billing setup for debugging purposes
                Log.d("ASD", "Billing Setup Finshied---" + billingResult);

                // Variable to track if an item has already been purchased
                final boolean[] alreadyPurchased = {false};

                // Query for previously purchased items
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult result, List purchases) {
                                Log.d("ASD", "Item Purchased Already in app 1>" + result.getResponseCode());
                                // Check if the query for purchases was successful
                                if (result.getResponseCode() == 0) {
                                    Log.d("ASD", "In app purchase size--" + purchases.size());
                                    // Check if there are any purchases
                                    if (purchases.size() > 0)
                                        for (final Purchase pr : (List<Purchase>) purchases) {
                                            // Check if the purchase SKU matches the in-app SKU
                                            if (!pr.getProducts().contains(inAppSku)) {
                                                continue;
                                            }
                                            // If the item has already been purchased
                                            if (pr.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                // Acknowledge the purchase if not already acknowledged
                                                if (!pr.isAcknowledged()) {
                                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                                            AcknowledgePurchaseParams.newBuilder()
                                                                    .setPurchaseToken(pr.getPurchaseToken())
                                                                    .build();
                                                    AcknowledgePurchaseResponseListener acknowledgePurchaseListener =
                                                            new AcknowledgePurchaseResponseListener() {
                                                                @Override
                                                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                                }
                                                            };
                                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
                                                }

                                                // Mark the item as purchased
                                                alreadyPurchased[0] = true;
                                                // Save the purchase state to SharedPreferences
                                                prefs.edit().putBoolean(purchaseKey, true).apply();
                                                // Inform the user to restart the app for changes to take effect
                                                Toast.makeText(
                                                        instance,
                                                        getString(R.string.restart_app_ip),
                                                        Toast.LENGTH_LONG).show();

                                                // Debug logging for successful purchase
                                                Log.d("ASD", "Item Purchased Already Yes>" + result.getResponseCode());
                                                // Only the first matching purchase is handled.
                                                break;
                                            }
                                        }
                                    else {
                                        // Subscriptions are checked only when there are no in-app
                                        // purchases at all. A non-empty list without a matching
                                        // product ends the check here.
                                        checkSubscription();
                                    }

                                }
                            }
                        });

            }

            @Override
            public void onBillingServiceDisconnected() {
                // Log when the billing service is disconnected
                Log.d("ASD", "In App Purchase--- Disconnected");
            }
        });
    }

    /**
     * Display a dialog that prompts the user to watch an ad to earn rewards.
     *
     * @param source A string indicating the source or context of the reward dialog.
     */
    public void showRewardDialog(String source) {
        // Initialize the reward dialog
        rewardDialog = new Dialog(instance);
        // The window size and background are set before the content view, on the dialog's own
        // window.
        rewardDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.dialog_reward_ads);
        rewardDialog.setCancelable(true);

        // Set up UI elements within the dialog
        TextView rewardCreditTextView = rewardDialog.findViewById(R.id.mTvCredit);
        RelativeLayout rewardAdButton = rewardDialog.findViewById(R.id.btnShowRewardAds);
        ImageView closeDialogButton = rewardDialog.findViewById(R.id.imgClose);
        rewardCreditTextView.setText("" + AppConstants.REWARD_CREDIT);

        // Close button click listener
        closeDialogButton.setOnClickListener(v -> rewardDialog.dismiss());

        // Reward ad button click listener
        rewardAdButton.setOnClickListener(view -> {
            if (AppUtils.isNetworkAvailable(instance)) {
                // Log the reward button click event
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Watch Reward ad btn");
                analytics.logEvent("Button", bundle);

                // "other" comes from the share, WhatsApp and download buttons, which first set
                // shareMode. "other_init" comes from the reward layout, which has no pending
                // action, so it only shows an ad.
                if ("other".equals(source)) {
                    // rewardAttempts counts taps on which AdHelper.showAd returned false, and it
                    // is reset to 0 whenever an ad is shown. Example: two taps with no ad take it
                    // from 0 to 1 to 2. The third tap then runs the pending share or download
                    // directly instead of asking for another ad. The counter lives in the
                    // activity, not the dialog, so it carries over when the dialog is reopened.
                    if (rewardAttempts == 2) {
                        // After two attempts, check internet availability and share audio or show ad
                        if (AppUtils.isNetworkAvailable(instance)) {
                            // Reset and share audio
                            rewardAttempts = 0;
                            shareAudio();
                            // This runs only after the pending action in shareMode has already
                            // been carried out, so the "init" ad follows the share or download.
                            AdHelper.showAd(instance, "init");
                        }
                    } else {
                        // Show the ad and increment the attempt counter
                        if (AdHelper.showAd(instance, source)) {
                            // Reset the counter if ad shown
                            rewardAttempts = 0;
                        } else {
                            // Increment attempts if ad isn't shown
                            rewardAttempts = rewardAttempts + 1;
                        }
                    }
                } else {
                    // Show an ad for other sources
                    AdHelper.showAd(instance, "other_init");
                }
            }
            // Dismiss the dialog after handling the click
            rewardDialog.dismiss();
        });

        // Product purchase section
        if (productDetails != null) {
            // Initialize UI elements for product purchase

            TextView purchaseTitleTextView = rewardDialog.findViewById(R.id.ip_tit);
            TextView purchaseDescriptionTextView = rewardDialog.findViewById(R.id.ip_descr);
            // The price below is taken from the first offer's first pricing phase, so
            // productDetails must have at least one of each.
            TextView priceTextView = rewardDialog.findViewById(R.id.ip_price);
            TextView purchaseButton = rewardDialog.findViewById(R.id.buy);

            // Set the price from the product details
            priceTextView.setText(((ProductDetails.PricingPhase)
                    ((ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0))
                            .getPricingPhases()
                            .getPricingPhaseList()
                            .get(0))
                    .getFormattedPrice());

            // Purchase button click listener
            purchaseButton.setOnClickListener(view -> {
                AppUtils.onViewClicked(view); // Handle view click
                if (productDetails != null) {
                    // Get the offer token for the product
                    String offerToken = ((ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getOfferToken();
                    // An offer token that is null or empty shows "No Offer" instead of launching
                    // the billing flow.
                    if (offerToken != null && !offerToken.equals("")) {
                        // Build product details parameters
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(offerToken)
                                                .build());
                        BillingFlowParams billingFlowParams =
                                BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();
                        // Launch the billing flow
                        if (billingClient != null) {
                            // The purchase result arrives in onPurchasesUpdated, not here.
                            billingClient.launchBillingFlow(instance, billingFlowParams);
                        }
                    } else {
                        // Show a message if no offer is available
                        Toast.makeText(instance, "No Offer", Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismiss the dialog after handling the purchase
                rewardDialog.dismiss();
            });
        }

        // Show the dialog
        rewardDialog.show();
    }

    /**
     * Both the in-app check and the subscription check look for this same product id.
     */
    private String inAppSku = "com.statusdown.subscribe";
    private String subsSku = "com.statusdown.subscribe";


    /**
     * Loads subscription details for the available subscription product.
     * This method retrieves subscription product details from Google Play Billing
     * and stores the relevant information.
     */
    private void loadSubscriptionDetails() {
        // Mark as not purchased until the purchase is confirmed
        prefs.edit().putBoolean(purchaseKey, false).apply();

        // Build a query for the subscription product
        ImmutableList productList =
                ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(subsSku)
                                .setProductType("subs")
                                .build());
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // Query for subscription details
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List productDetailsList) {
                // Check if the result is OK
                if (result.getResponseCode() == 0) {
                    // Check if the product details list is not null
                    if (productDetailsList != null) {
                        // Store the product details
                        for (final ProductDetails productDetails : (List<ProductDetails>) productDetailsList) {
                            // If the query returns several products, the last one is kept.
                            AudioPlayerActivity.this.productDetails = productDetails;
                            Log.d("ASD", "Mesd>" + productDetails.getProductId() + "<>" + subsSku + "<<");
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays the specified audio file.
     *
     * @param uri      The URI of the audio file (if it is a URI).
     * @param filePath The file path of the audio file (if it is not a URI).
     */
    private void playAudio(Uri uri, String filePath) {
        try {
            // prepared must be false before reset(), because the timer thread checks it before
            // calling getCurrentPosition on the player.
            prepared = false; // Reset the prepared state for the new audio file
            // reset() returns the player to the idle state, which setDataSource requires. This
            // lets the same MediaPlayer be reused for previous and next.
            mediaPlayer.reset(); // Reset the MediaPlayer for a new audio source

            // Set the data source based on whether it's a URI or file path
            mediaPlayer.setDataSource(this,
                    isUri ? uri : Uri.fromFile(new File(filePath)));

            // Preparation finishes in onPrepared, which starts playback. Nothing here should call
            // start() directly.
            mediaPlayer.prepareAsync(); // Prepare the MediaPlayer asynchronously
        } catch (Exception e) {
            e.printStackTrace(); // Print error details for debugging
        }

        // Set the music name in the UI using a utility function to obtain display name
        musicNameView.setText(AppUtils.getDisplayName(isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))).getPath() : fileList.get(currentIndex)));

        // Use a handler to post a delayed runnable to update the total time and start tracking progress.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The player is gone when the screen was left within these 500 ms.
                if (mediaPlayer == null) return;
                // This runs 500 ms after preparation was requested. A player still preparing has
                // no duration yet; onPrepared sets the total time and seek bar maximum then.
                if (prepared) {
                    // Format the total duration of the audio
                    timePair = AppUtils.formatTime(mediaPlayer.getDuration());
                    totalTimeView.setText(timePair.first + ":" + timePair.second); // Update UI for total time
                    Log.e("mMediaPlayer", "" + mediaPlayer.getDuration()); // Log total duration for debugging

                    seekBar.setMax(mediaPlayer.getDuration()); // Set the max value of the seek bar to the total duration
                }

                // Initialize a timer to update the UI every 50 milliseconds; the previous track's
                // timer is cancelled first
                if (timer != null) timer.cancel();
                timer = new Timer();
                // This fires every 50 ms on the Timer's own thread. The time label is posted to
                // the UI thread, and nothing is updated while the player is unprepared or the user
                // is dragging the seek bar.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Check if media is prepared and user is not seeking
                        if (prepared && !isSeeking) {
                            try {
                                // Update the current time
                                timePair = AppUtils.formatTime(mediaPlayer.getCurrentPosition());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentTimeView.setText(timePair.first + ":" + timePair.second); // Update current time UI
                                    }
                                });
                                seekBar.setProgress(mediaPlayer.getCurrentPosition()); // Update seek bar progress
                            } catch (Exception e) {
                                // Log any exceptions that occur during tracking
                                Log.e("MEDIA", e.getMessage() + ":");
                            }
                        }
                    }
                }, 0, 50); // Initial delay of 0 and repeat every 50 milliseconds

                // Set a listener for seek bar changes
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        // Update the current time based on the progress of the seek bar
                        timePair = AppUtils.formatTime(progress);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentTimeView.setText(timePair.first + ":" + timePair.second); // Update current time UI
                            }
                        });
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // isSeeking stops the timer from overwriting the thumb position while the
                        // user drags it.
                        isSeeking = true; // User has started seeking
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The player seeks only when the drag ends; during the drag only the time
                        // label follows the thumb.
                        mediaPlayer.seekTo(seekBar.getProgress()); // Seek to the position set by the user
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.start(); // Keep playing if the player is playing
                        }
                        isSeeking = false; // User has stopped seeking
                    }
                });
            }
        }, 500);
    }

    private void initPlayer() {

        if (getIntent() != null) {
            // Retrieve the list of audio files and other parameters from the intent
            fileList = getIntent().getStringArrayListExtra("filesls");
            isUri = getIntent().getBooleanExtra("isUri", false);
            // A "pos" of -1 is treated as the first file.
            currentIndex = getIntent().getIntExtra("pos", 0);
            // Handle case where index is not valid

            if (currentIndex == -1) currentIndex = 0;

            // If there is only one file, set index to the first file
            if (fileList.size() == 1) {
                // With a single file, any incoming position is forced to 0.
                currentIndex = 0;
            }

            isOlder = getIntent().getBooleanExtra("isolder", false);

            // The pref must be read here, before any download task runs, because UriDownloadTask
            // checks transferred to decide whether to move files.
            transferred = prefs.getBoolean("trasfered", false);

            // Check if currentIndex is valid within the fileList
            if (fileList.size() > currentIndex) {
                // currentFile and the button visibility are set only when the index is inside the
                // list. With an out-of-range index currentFile stays null and playback is skipped
                // below.
                currentFile = new File(fileList.get(currentIndex));

                // Determine if the audio file is from the downloads
                fromDownload = getIntent().getBooleanExtra("isFromDownload", false);

                // Show or hide buttons based on the source of the audio file
                if (fromDownload) {
                    // Files opened from the downloads screen hide the share, WhatsApp and download
                    // row.
                    buttonsLayout.setVisibility(View.INVISIBLE);
                } else {
                    buttonsLayout.setVisibility(View.VISIBLE);
                }

                // Configure visibility of next and previous buttons based on the number of files
                if (fileList.size() > 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                }
            }

            try {
                // Set the music name in the UI
                musicNameView.setText(AppUtils.getDisplayName(isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))).getPath() : fileList.get(currentIndex)));
            } catch (Exception e) {
                e.printStackTrace(); // Log the exception for debugging purposes
            }

            // Initialize the MediaPlayer and configure its settings
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            //set listeners
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // completed is cleared first so togglePlayPause below calls start() rather
                    // than seekTo(0). The player is not playing yet, so that toggle always starts
                    // playback.
                    completed = false; // Reset completion status when the player is prepared
                    playRequested = false; // Reset play request status
                    prepared = true; // Mark the player as prepared
                    Pair total = AppUtils.formatTime(mediaPlayer.getDuration());
                    totalTimeView.setText(total.first + ":" + total.second); // Total time of the prepared track
                    seekBar.setMax(mediaPlayer.getDuration());
                    togglePlayPause(); // Start playing the audio
                }
            });

            // audio completion listener to handle when a track finishes
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // completed tells the next togglePlayPause to rewind to 0 before starting. It
                    // is static, so it is shared by every instance of this activity.
                    completed = true; // Mark completion status
                    mediaPlayer.pause(); // Pause the player
                    playPauseButton.setImageResource(R.drawable.play); // Update play/pause button
                    animationView.pauseAnimation(); // Stop the animation
                }
            });

            // buffering updates
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // percent is 0..100 of the stream's duration in ms. Example: 180001 ms at 40%
                    // gives 72000.4, which is logged as 72000.0 because of the (int) cast.
                    double bufferingLevel = (mp.getDuration() * (percent / 100.0));
                    Log.e("bufferingLevel", "" + (double) (int) bufferingLevel); // Log buffering level for debugging
                }
            });

            // error listener to catch any issues during playback
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener. completed therefore stays as it was.
                    return true; // Return true to indicate the error has been handled
                }
            });

            // Media Info listener to track buffering events
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // During buffering prepared is cleared so the 50 ms timer stops moving
                            // the seek bar and time label. BUFFERING_END turns it back on.
                            prepared = false; // Mark the player as not prepared during buffering
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            prepared = true; // Mark the player as prepared after buffering
                            break;
                    }
                    return true; // Indicate that the event has been handled
                }
            });

            // Play audio if the current index is valid
            if (fileList.size() > currentIndex) {
                // Playback starts only for a valid index. playAudio needs the listeners above to
                // be set first, since onPrepared drives the start.
                playAudio(isUri ? Uri.parse(AppUtils.toUriString(fileList.get(currentIndex))) : null, fileList.get(currentIndex));
            }
        } else {
            // Log a message to Crashlytics when no intent is available
            FirebaseCrashlytics.getInstance().log("Audio Size Not match AudioPlayerAct");
        }
    }

    /**
     * Toggles the playback state between play and pause.
     * Updates the play/pause button icon and animations accordingly.
     */
    public void togglePlayPause() {
        // When not playing, a completed track restarts from 0, and anything else resumes from its
        // current position.
        if (mediaPlayer.isPlaying()) {
            // If the media is currently playing, pause it
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.drawable.play); // Update the button icon to 'play'
            animationView.pauseAnimation(); // Stop the animation
        } else {
            if (!completed) {
                // If the audio hasn't completed, start playing from the current position
                mediaPlayer.start();
            } else {
                // If the audio has completed, restart from the beginning
                mediaPlayer.seekTo(0); // Move to the start of the audio
                mediaPlayer.start(); // Start playing
                completed = false; // Mark as not completed
            }
            playPauseButton.setImageResource(R.drawable.player_pause_btn); // Update the button icon to 'pause'
            animationView.playAnimation(); // Start the animation
        }
    }


    @Override
    public void onBackPressed() {

        // The player is nulled after release, so onDestroy skips a second release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        // instance must be set before anything else here, because setupBilling, initPlayer, the
        // dialogs and the tasks all read it.
        instance = AudioPlayerActivity.this;
        // The preferences file is named after the package and holds the purchase flag, the
        // transfer flag and the storage path.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        isPurchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        analytics = FirebaseAnalytics.getInstance(instance);
        purchaseKey = getString(R.string.purchase_key);

        // initViews must run before initPlayer and setClickListeners, which use the views. prefs
        // and purchaseKey above must already be set, since initPlayer and the billing callbacks
        // read them.
        setupBilling();
        initViews();
        initPlayer();
        setClickListeners();

        // Request storage permissions for Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // permissions is filled only on Android 13 and later. The launcher is only given it on
            // that branch, so it stays null on older versions without being used.
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };

        }

        // Initialize the permission launcher to handle the result
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // An empty result map counts as all granted, and the download then proceeds.
                boolean allGranted = true;
                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                    if (!entry.getValue()) { // Check if any permission is denied
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    // Check access to the file URI
                    if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                        new UriDownloadTask().execute(); // Start the download when all permissions are granted
                    }
                }
            }
        });

        // Purchasers, and builds with the reward flag off, never see the reward counter.
        if (isPurchased || !AppConfig.rewardsEnabled) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
        }

        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(instance)) {
                    showRewardDialog("other_init");
                } else {
                    Toast.makeText(instance, getResources().getString(R.string.no_internet_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        rewardCountView.setText("" + RewardCounter.getInstance(instance).getCount(AppConstants.REWARD_KEY));
        // The counter label refreshes whenever an intent with the REWARD_KEY action is sent, which
        // happens each time a credit is spent below.
        LocalBroadcastManager.getInstance(instance).registerReceiver(rewardCountReceiver, new IntentFilter(AppConstants.REWARD_KEY));

        // This only builds and stores the dialog in noInternetDialog; it is not shown here.
        showNoInternetDialog(instance);


        adManager = new ads.AdManager(instance, new ads.AdManager.Listener() {
            @Override
            public void onStateChanged(boolean b) {
            }
        });
        adManager.register(instance, adManager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where onBackPressed already released the player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) timer.cancel();

        try {
            adManager.unregister(instance, adManager);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 202 is the request code passed to requestPermissions in the download paths.
        if (requestCode == 202) {
            if (MediaTypes.isScopedStorage()) {
                // The grant is checked again rather than read from grantResults, so a denial
                // simply does nothing.
                if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (DocumentFile.fromSingleUri(instance, Uri.parse(AppUtils.toUriString(fileList.get(currentIndex)))).canRead()) {
                        new UriDownloadTask().execute();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onActivityResumed(this);
    }


    // Copies saved files from an unwritable storage path into the Pictures folder and stores the new path
    private void transferFiles() {
        // Without instance the method returns before the done flag is written, so the transfer
        // will be tried again later.
        if (instance == null) return;

        // The target is Pictures/<fold_name> on shared storage.
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/"
                + instance.getString(R.string.fold_name);
        String oldPath = AppConfig.saveDirectory;
        // Files move only when the current storage path fails the write probe and differs from the
        // Pictures target. Otherwise only the done flag below is set.
        if (!isStorageWritable()) {
            if (!oldPath.equals(newPath)) {
                Log.d("ASD", "Transfeered=====");
                File folder = new File(oldPath);
                // listFiles returns null when oldPath is not a readable directory; the whole
                // transfer, including the path switch, is then skipped.
                if (folder.listFiles() != null) {
                    for (File f : folder.listFiles()) {
                        String name = f.getName();
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            // The canonical-path check makes the copy stop with an exception when
                            // a listed name would resolve outside oldPath. The catch below logs it
                            // and moves on to the next file.
                            if (!new File(oldPath, name).getCanonicalPath().startsWith(oldPath)) {
                                throw new IllegalArgumentException();
                            }

                            //create output directory if it doesn't exist
                            File newDir = new File(newPath);
                            if (!newDir.exists()) {
                                newDir.mkdirs();
                            }

                            //copy file from the old directory
                            in = new FileInputStream(oldPath + File.separator + name);
                            // An existing file with the same name in newPath is overwritten.
                            out = new FileOutputStream(newPath + File.separator + name);

                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            in.close();

                            //write the output file (You have now copied the file)
                            out.flush();
                            out.close();

                        } catch (FileNotFoundException fnfe1) {
                            fnfe1.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The path is switched only when the old folder could be listed, even if some
                    // copies failed. Later code that reads AppConfig.saveDirectory or the
                    // "storage_chooser_path" pref then points at the Pictures folder.
                    AppConfig.saveDirectory = newPath;
                    prefs.edit().putString("storage_chooser_path", newPath).apply();
                }
            }
        }

        // The flag is written whether or not any file was copied. initPlayer reads it into
        // transferred on the next launch, so UriDownloadTask skips the transfer from then on. The
        // key spelling "trasfered" must match the read in initPlayer.
        prefs.edit().putBoolean("trasfered", true).apply();
    }

}
