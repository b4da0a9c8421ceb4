/*
 * Shows the messages MessageFetcher returns for one package in a RecyclerView, or an empty-state
 * layout when there are none. onCreate reads the "pack" argument, captures the context and
 * registers a local receiver for the "refresh" action, and onCreateView binds the views.
 * onActivityCreated runs the first load through loadItems, and each refresh broadcast runs
 * reloadItems. Both loaders fetch in AsyncTask.doInBackground and set a new UsersAdapter in
 * onPostExecute on the main thread. When the first load is empty, updateGrantButton shows a button
 * that opens the notification-listener settings if this app is not an enabled listener.
 */
package com.taltarex.sav.whmedia.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.adapter.UsersAdapter;
import com.taltarex.sav.whmedia.model.UserMessage;
import com.taltarex.sav.whmedia.push.MessageFetcher;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Lists UserMessages for the package given under "pack". The list reloads whenever a local
 * "refresh" broadcast arrives.
 */
public class ChatFragment extends Fragment {
    /**
     * Set by loadItems; reloadItems puts a new adapter on the view without storing it in this
     * field.
     */
    public UsersAdapter adapter;
    public Context context;
    /**
     * Written on the background thread in loadItems and read back in its onPostExecute.
     */
    public List<UserMessage> items;
    public LinearLayout emptyLayout;
    public String packName;
    public TextView emptyText;
    public RecyclerView recyclerView;
    Button grantButton;
    private FirebaseAnalytics analytics;

    /**
     * Opens the system screen that lists notification listeners, with request code 433; if
     * starting it throws, the exception is only printed.
     */
    private void openNotificationSettings() {
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            startActivityForResult(intent, 433);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First load: waits 200 ms on the background thread, then fetches the items for "pack". On the
     * main thread it either installs a new adapter and hides the empty layout, or shows the empty
     * layout and rechecks listener access.
     */
    private void loadItems() {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                try {
                    Thread.sleep(200);
                    items = new MessageFetcher(context).getItems(getArguments().getString("pack"));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (items.size() > 0) {
                    adapter = new UsersAdapter(context, items, packName);
                    recyclerView.setAdapter(adapter);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The listener-access check runs only on this empty branch.
                    updateGrantButton();
                }
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }
        };
        task.execute();
    }

    /**
     * Logs a PageView analytics event with Page set to "Chat Frag" each time the page becomes
     * visible; analytics is assigned in onCreate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Bundle b = new Bundle();
            b.putString("Page", "Chat Frag");
            analytics.logEvent("PageView", b);
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listeners. The grant button is
     * shown when this app's package name does not appear in it and hidden when it does; a null
     * setting leaves the button as it was.
     */
    public void updateGrantButton() {
        String flat = Settings.Secure.getString(this.context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            if (!flat.contains(this.context.getPackageName())) {
                this.grantButton.setVisibility(View.VISIBLE);
            } else {
                this.grantButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds a separate fragment that carries the package under "pack", the key read by onCreate,
     * loadItems and reloadItems; the fragment this is called on is left unchanged.
     */
    public ChatFragment newInstance(String pack) {

        ChatFragment f = new ChatFragment();

        Bundle bundle = new Bundle();

        bundle.putString("pack", pack);

        f.setArguments(bundle);

        return f;
    }

    /**
     * Refresh path: fetches without the delay and applies the result only when it is non-empty and
     * the view exists. An empty or null result leaves the current list and the empty layout as
     * they were.
     */
    public void reloadItems() {

        try {
            AsyncTask<Void, Void, List<UserMessage>> task = new AsyncTask<Void, Void, List<UserMessage>>() {

                @Override
                public List<UserMessage> doInBackground(Void... params) {

                    return new MessageFetcher(context).getItems(getArguments().getString("pack"));
                }

                @Override
                public void onPostExecute(List<UserMessage> result) {
                    super.onPostExecute(result);
                    // For example, a refresh that returns 0 items after a list of 5 keeps the 5 on
                    // screen.
                    if (result != null && result.size() > 0) {
                        if (recyclerView != null) {
                            emptyLayout.setVisibility(View.GONE);

                            recyclerView.setAdapter(new UsersAdapter(context, result, packName));
                        }

                    }
                }

            };
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts from onActivityCreated. Later loads come only through refreshReceiver.
        loadItems();
    }

    // Reloads the list whenever a "refresh" broadcast arrives.
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onreceivelog", intent.getStringExtra("refresh"));
            reloadItems();
        }
    };


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured once here and reused by both loaders, the settings check and the
        // unregister in onDestroy.
        context = getContext();
        packName = getArguments().getString("pack");
        this.analytics = FirebaseAnalytics.getInstance(this.context);

        // Registered with the app-local broadcast manager for the "refresh" action, so only
        // broadcasts sent through LocalBroadcastManager reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("refresh"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here, so a closed page gets no more reloads.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        emptyLayout = view.findViewById(R.id.linear);
        recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyText = view.findViewById(R.id.notext);
        grantButton = view.findViewById(R.id.grant);
        // The grant button leads to the notification-listener settings screen.
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationSettings();
            }
        });
        return view;
    }
}
