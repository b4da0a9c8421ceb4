/*
 * Hosts a two-tab screen whose pager shows a chat fragment and a media fragment, both built for
 * the same app package string, with tab labels supplied by configureTab through a
 * TabLayoutMediator. onCreate builds the pager and the action bar, reads the purchase flag from
 * the package-named shared preferences, and on a background thread disables and re-enables the
 * NotifyListener component before asking the system to bind it again. Each onStart registers the
 * notification channel again. Unless the purchase flag is set, onStart may also add one adaptive
 * banner, whose container becomes visible only after an ad loads.
 */
package com.taltarex.sav.whmedia.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.taltarex.sav.whmedia.Fragment.ChatFragment;
import com.taltarex.sav.whmedia.Fragment.FilesFragment;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.push.NotifyListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Both fragment fields are public and are overwritten each time the pager adapter creates a page,
 * so they hold the most recently created instance for each position.
 */
public class RecoverDeleted extends AppCompatActivity {
    public ChatFragment chatFragment;
    public FilesFragment mediaFragment;
    SharedPreferences prefs;
    /**
     * Stays null until setupBannerAd creates it, and that null check keeps later starts from
     * adding a second banner.
     */
    AdView adView;
    FrameLayout adContainer;
    /**
     * Stays false until onCreate reads the stored flag, and a missing preference also reads as
     * false.
     */
    boolean purchased = false;

    /**
     * Channels only exist from API 26 (O); on older versions this does nothing. Registering an id
     * that already exists does not add a second channel, so repeating this on every onStart only
     * refreshes the name and description. DeletedMessageNotifier calls it before each alert.
     */
    public static void ensureNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String name = context.getString(R.string.delete_channel);
            final String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id is a fixed string, so a notification meant for this channel must be
            // posted with the same id.
            NotificationChannel mChannel = new NotificationChannel("4532", name, importance);
            mChannel.setDescription(description);

            // Register the channel with the system.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Converts the display width from physical pixels to density-independent units, which the
     * adaptive banner API expects. For example, 1080 px at density 2.75 gives 392.7, which the
     * cast truncates to 392. The returned size also depends on the current orientation.
     */
    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The mediator calls this once for each adapter page. Positions 0 and 1 match the adapter's
     * two pages, and any other position would leave the tab without text or icon.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText(getString(R.string.chats));
                tab.setIcon(R.drawable.ic_baseline_settings_backup_restore_24);

                break;
            case 1:
                tab.setText(getString(R.string.delete_media));
                tab.setIcon(R.drawable.ic_baseline_perm_media_24);
                break;
        }
    }

    /**
     * The size is set before loadAd so that the request uses the adaptive size computed for the
     * current screen width.
     */
    private void loadBannerAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Nothing is added when purchased is true, when msgBanner is anything other than 2, or when
     * an earlier start already added the banner. purchased is read in onCreate, which runs before
     * this is called from onStart.
     */
    private void setupBannerAd() {
        if (!purchased && adView == null) {
            // msgBanner is filled from remote config on the splash screen, and only the value 2
            // enables this banner.
            if (AppConfig.msgBanner == 2){
                adView = new AdView(this);
                // Falls back to the bundled string resource when the shared unit id is still null.
                if (AppConfig.idMsgBanner == null)
                    AppConfig.idMsgBanner = getString(R.string.msg_banner);
                adView.setAdUnitId(AppConfig.idMsgBanner);
                // The container's visibility is changed only by the onAdLoaded() override below.
                adContainer.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("ASD", "Detail Ad Failed load backfill--" + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("ASD", "Detail Ads backfill");
                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
                loadBannerAd();
            }
        }
    }

    /**
     * Wraps the current title in a foreground-color span covering its full length. getTitle() must
     * return non-null, which is why onCreate calls this after setTitle.
     */
    private void setActionBarTitleColor(ActionBar actionBar, int color) {
        String title = actionBar.getTitle().toString();

        Spannable spannable = new SpannableString(title);
        spannable.setSpan(
                new ForegroundColorSpan(color),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        actionBar.setTitle(spannable);
    }

    /**
     * Switching the component off and then on, with DONT_KILL_APP, makes the system treat the
     * listener service as newly enabled without stopping this app's process.
     */
    private void restartNotifyListener() {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, NotifyListener.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Runs on the background executor started in onCreate. On API 24 and up it asks the system to
     * rebind the listener, and on API 21 to 23 it starts the service directly. Below 21, only the
     * component toggle runs.
     */
    public void reconnectNotifyListener() {

        restartNotifyListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(
                    new ComponentName(this, NotifyListener.class));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, NotifyListener.class));
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ASD", " On Activity result---0x93F9  " + requestCode);
        AppConfig.awaitingActivityResult = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_deleted);
        adContainer = findViewById(R.id.ad_view_container);

        ViewPager2 pager = findViewById(R.id.pager);
        TabLayout tabs = findViewById(R.id.tab);
        // These two tabs are placeholders: attaching the mediator below clears the tab list and
        // builds one tab per adapter page.
        tabs.addTab(tabs.newTab());
        tabs.addTab(tabs.newTab());

        // Pages are tied to this activity's fragment manager and lifecycle, and the same package
        // string is handed to both fragments.
        pager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager(), this.getLifecycle(), "com.whatsapp"));
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);
        new TabLayoutMediator(tabs, pager,
                (tab, position) -> configureTab(tab, position)
        ).attach();

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.recove_deleted));
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(RecoverDeleted.this, R.color.colorPrimaryDark)));

            setActionBarTitleColor(actionBar, Color.WHITE);

            Drawable upArrow = ContextCompat.getDrawable(RecoverDeleted.this, R.drawable.abc_ic_ab_back_material);
            // SRC_ATOP keeps the arrow's shape and paints its opaque pixels white, matching the
            // title color set just above.
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);

        }

        // A new single-thread executor is created on each onCreate, so the package manager calls
        // and the rebind request run off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("ASD", "Try Connect--");
                    reconnectNotifyListener();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate acts like Back, returning to whichever screen lies
            // below rather than to a fixed parent.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ASD", "EDR onresume");

    }

    @Override
    protected void onStart() {
        super.onStart();
        ensureNotificationChannel(this);
        Log.d("ASD", "On Message Dele Statrt");
        // Runs on every start, not just on creation, so the channel setup repeats whenever the
        // screen returns; the banner is added on the first start only.
        setupBannerAd();
    }

    /**
     * FragmentStateAdapter can destroy pages and recreate them later, so createFragment may run
     * more than once per position. Each call overwrites the matching public field.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {

        String appPackage;

        public TabPagerAdapter(@NonNull FragmentManager fm, Lifecycle lifecycle, String appPackage) {
            super(fm, lifecycle);
            this.appPackage = appPackage;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                // newInstance is called on a new ChatFragment, and the fragment it returns is the
                // one that is stored and shown.
                chatFragment = new ChatFragment().newInstance(appPackage);
                return chatFragment;
            }
            // Any position other than 0 yields the media fragment, and because getItemCount
            // returns 2, that means only position 1.
            mediaFragment = new FilesFragment().newInstanceWithPack(appPackage);
            return mediaFragment;
        }

        @Override
        public int getItemCount() {
            //this is the number of tabs
            return 2;
        }
    }


}
