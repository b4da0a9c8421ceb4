/*
 * Shows one contact's stored messages and lets the user send a new one through WhatsApp. onCreate
 * starts LoadMessagesTask with the "name" and "pack" intent extras; its background step fetches
 * the list through MessageFetcher, and its UI step hides the progress bar, fills a bottom-anchored
 * RecyclerView and may load an exit interstitial. The send button checks the typed text and
 * recipient before opening a WhatsApp link. Back presses, including the toolbar up arrow, show
 * that interstitial when one has loaded, otherwise they close the screen normally.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.MessageAdapter;
import com.taltarex.sav.whmedia.model.Message;
import com.taltarex.sav.whmedia.push.MessageFetcher;
import com.taltarex.sav.whmedia.util.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.List;

public class MessegesActivity extends AppCompatActivity {


    SharedPreferences prefs;
    /**
     * Read from SharedPreferences in onCreate and checked in onPostExecute to decide whether the
     * exit ad is loaded.
     */
    boolean purchased = false;

    /**
     * Set from the "name" extra and used three ways: as the screen title, as the first loader
     * argument, and as the fallback recipient when number is empty.
     */
    String contactName = "";
    /**
     * Preferred recipient when non-empty; while it holds "", the send button falls back to
     * contactName.
     */
    String number = "";
    /**
     * Stays null until onAdLoaded stores an ad, and onBackPressed branches on that null check.
     */
    private InterstitialAd interstitialAd;
    EditText chatBox;
    FirebaseAnalytics analytics;

    /**
     * Wraps the text from getTitle() in a span coloured over its full length and passes it to setTitle().
     */
    private void setTitleColor(ActionBar supportActionBar, int color) {
        final String name = supportActionBar.getTitle().toString();
        final Spannable spannable = new SpannableString(name);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        supportActionBar.setTitle(spannable);
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id lives in static AppConfig.idMsgBack and is filled from the string
        // resource only when null, so a value already set there is used, and later loads reuse it.
        if (AppConfig.idMsgBack == null)
            AppConfig.idMsgBack = getString(R.string.msg_back);
        InterstitialAd.load(this, AppConfig.idMsgBack, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // A failed load leaves interstitialAd null, so back presses close the
                        // screen without an ad.
                        Log.d("ASD", "Multi Down---failed load" + adError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        Log.d("ASD", "Multi Down---loaded");
                        // Publishing the ad here is what switches onBackPressed to the ad path.
                        MessegesActivity.this.interstitialAd = interstitialAd;
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // interstitialAd is set only by onAdLoaded, so users with the purchase, or runs where
        // AppConfig.msgBack is not 2, always take the normal back path.
        if (interstitialAd != null) {
            interstitialAd.show(this);

            // The activity closes only when this callback's onAdDismissedFullScreenContent() runs, not on the back press
            // itself, so the screen stays open while the ad is shown.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

            });


        } else {
            super.onBackPressed();

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messeges);

        contactName = getIntent().getStringExtra("name");

        chatBox = findViewById(R.id.edittext_chatbox);
        // execute passes contactName as strings[0] and the "pack" extra as strings[1], the order
        // doInBackground reads them in.
        LoadMessagesTask loadMessagesTask = new LoadMessagesTask(new WeakReference<>(this));
        loadMessagesTask.execute(contactName, getIntent().getStringExtra("pack"));

        setTitle(contactName);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // This runs after execute, but onPostExecute is posted to the main thread and cannot run
        // until onCreate returns, so purchased is already set when the task checks it.
        purchased = prefs.getBoolean(getString(R.string.purchase_key), false);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimaryDark)));
            setTitleColor(ab, Color.WHITE);
            // Tints the default back arrow white with SRC_ATOP so it matches the white title set
            // just above.
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(upArrow);
        }

        findViewById(R.id.button_chatbox_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                manager.getNetworkCountryIso();
                String toNumber;
                // A non-empty number wins; with number "" the contact name itself is used as the
                // phone value in the link.
                if (number != null && !number.equals(""))
                    toNumber = number;
                else toNumber = contactName;

                final String text = chatBox.getText().toString();

                Toast toast = null;
                // Checks run in order: empty text, then empty recipient, then a recipient under 7
                // characters, so a 5-character recipient such as "12345" gets the number error
                // toast. Only input passing all three reaches the WhatsApp branch.
                if (text.length() == 0)
                    toast = Toast.makeText(MessegesActivity.this, "Please enter message", Toast.LENGTH_SHORT);
                else if (toNumber.length() == 0)
                    toast = Toast.makeText(MessegesActivity.this, "Message_number_empty", Toast.LENGTH_SHORT);
                else if (toNumber.length() < 7 || text.length() <= 0)
                    toast = Toast.makeText(MessegesActivity.this, "Message_number_error", Toast.LENGTH_SHORT);
                else {
                    try {
                        final PackageManager packageManager = MessegesActivity.this.getPackageManager();
                        final Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);

                        try {
                            // the message goes into a query parameter, so it is encoded
                            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + Uri.encode(text);

                            // setPackage limits the view intent to the WhatsApp app; when
                            // resolveActivity finds no handler, nothing is started and no toast is
                            // shown.
                            whatsAppIntent.setPackage("com.whatsapp");
                            whatsAppIntent.setData(Uri.parse(url));
                            if (whatsAppIntent.resolveActivity(packageManager) != null) {
                                MessegesActivity.this.startActivity(whatsAppIntent);
                            }
                            // Both exits of this inner try return because toast is still null on
                            // this branch; falling through to toast.show() below would dereference
                            // it.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } catch (Exception e) {
                        // Reached only for exceptions thrown before the inner try, such as from
                        // getPackageManager or building the intent, since the inner catch handles
                        // everything after.
                        toast = Toast.makeText(MessegesActivity.this, "Error" + "\n" + e.toString(), Toast.LENGTH_SHORT);
                    }
                }

                // Every path that gets here has assigned toast in one of the branches above.
                toast.show();
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("Page", "Message Act");
        // Logs a PageView event with Page set to "Message Act" on each onCreate, so a recreated
        // activity logs it again.
        analytics.logEvent("PageView", params);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing the up arrow through onBackPressed means it also shows a loaded
                // interstitial before closing.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadMessagesTask extends AsyncTask<String, Void, List<Message>> {
        WeakReference<MessegesActivity> activityRef;

        private LoadMessagesTask(WeakReference<MessegesActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public List<Message> doInBackground(String... strings) {
            // Runs off the main thread and hands the fetcher the application context rather than
            // the activity.
            MessageFetcher messageFetcher = new MessageFetcher(activityRef.get().getApplicationContext());
            return messageFetcher.getMessages(strings[0], strings[1]);
        }

        @Override
        public void onPostExecute(List<Message> messageList) {
            super.onPostExecute(messageList);
            // Any exception while building the list is printed and swallowed, so the ad check
            // after this block still runs.
            try {
                activityRef.get().findViewById(R.id.progressBar).setVisibility(View.GONE);
                RecyclerView recyclerView = activityRef.get().findViewById(R.id.recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityRef.get().getApplicationContext());
                // stackFromEnd anchors items to the bottom, and the scroll below moves to the last
                // index; with 10 messages that is position 9.
                linearLayoutManager.setStackFromEnd(true);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(new MessageAdapter(activityRef.get().getApplicationContext(), messageList));

                if (recyclerView.getAdapter() != null)
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // load the exit interstitial only for users without the purchase
            if (!purchased)
                if (AppConfig.msgBack == 2)
                    loadInterstitialAd();
        }
    }
}
