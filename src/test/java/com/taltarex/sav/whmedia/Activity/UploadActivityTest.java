/*
 * End-to-end upload tests that run against the server ApiServerRule starts from the accounts.json
 * fixture. The long test follows a share intent to UploadActivity, picks tags in HashTagActivty,
 * uploads, and then reads the new post back through ProfileActivity and the MainActivity feed. The
 * other tests cover the checks for missing media and a missing title, picking a file, the redirect
 * to LoginActivity when no one is logged in, and a repost built from a post's JSON. Each test
 * stores user_id in the app's shared preferences before opening UploadActivity, and it waits for
 * network results with ApiServerRule.idleUntil.
 */
package com.taltarex.sav.whmedia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltarex.sav.whmedia.ApiServerRule;
import com.taltarex.sav.whmedia.MainActivity;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /**
     * JUnit builds this rule anew for each test method; the fixture path is relative, so it
     * resolves against the working directory of the test run.
     */
    @Rule
    public ApiServerRule server = new ApiServerRule("src/test/resources/accounts.json");

    /**
     * Clicks every child whose text equals name exactly, so the hash sign must be included; it
     * does nothing when there is no match, and it throws ClassCastException if a child is not a
     * TextView.
     */
    static void tapTag(HashTagActivty tags, int view, String name) {
        ViewGroup group = tags.findViewById(view);
        for (int i = 0; i < group.getChildCount(); i++)
            if (((TextView) group.getChildAt(i)).getText().toString().equals(name)) group.getChildAt(i).performClick();
    }

    /**
     * Counts the direct children of a container, which the tests read as the number of tags shown
     * or selected.
     */
    static int count(HashTagActivty tags, int view) {
        return ((ViewGroup) tags.findViewById(view)).getChildCount();
    }

    @Test
    public void sharedMediaWithTitleAndChosenTagsIsUploadedAndShownOnTheProfile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before any activity is built, because setup runs onCreate straight away.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", "2")
                .putString("main_lang", "English").commit();
        File media = new File(app.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(media)) {
            // A real 40 by 30 PNG is written so the shared URI points to a readable file; only its
            // name is checked on screen.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Shared from another app: the system finds the upload screen for it.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
        // Asks the package manager which activities accept the share intent, which proves the
        // manifest routes image/png sends to UploadActivity as the first match.
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(UploadActivity.class.getName(), takers.get(0).activityInfo.name);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class,
                share.setClassName(app, takers.get(0).activityInfo.name)).setup();
        UploadActivity upload = controller.get();
        assertEquals("sunset.png", ((TextView) upload.findViewById(R.id.tv_media)).getText().toString());
        ((EditText) upload.findViewById(R.id.et_title)).setText("Sun & sea");

        upload.findViewById(R.id.bt_tags).performClick();
        // Pausing and stopping the upload screen mimics it going behind the tag screen, so the
        // later restart().resume() replays the real return path.
        controller.pause().stop();
        HashTagActivty tags = Robolectric.buildActivity(HashTagActivty.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        // The tag list comes from the server, so the test waits until three tags are shown before
        // tapping any.
        ApiServerRule.idleUntil(() -> count(tags, R.id.tagview) == 3);
        tapTag(tags, R.id.tagview, "#love");
        tapTag(tags, R.id.tagview, "#funny");
        tapTag(tags, R.id.tagview, "#love");
        tapTag(tags, R.id.tagview, "#english");
        // After the four taps, the latest toast must be repeat_tag and only two tags may be
        // selected, so neither the repeated #love nor #english adds a chip.
        assertEquals(tags.getString(R.string.repeat_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(tags, R.id.tag_select));
        tapTag(tags, R.id.tag_select, "#funny");
        // Tapping a selected tag opens a dialog; pressing its positive button and draining the
        // looper removes the tag, taking the selection from 2 to 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(tags, R.id.tag_select));
        SearchView search = (SearchView) shadowOf(tags).getOptionsMenu().findItem(R.id.actionsearch).getActionView();
        // Submitting the query is what must bring #beach into the tag list, so it can be tapped
        // and the selection returns to 2.
        search.setQuery("beach", true);
        tapTag(tags, R.id.tagview, "#beach");
        assertEquals(2, count(tags, R.id.tag_select));
        tags.findViewById(R.id.card_done).performClick();

        controller.restart().resume();
        // Back on the upload screen, the chosen tags must appear in the order they were selected,
        // joined by single spaces.
        assertEquals("#love #beach", ((TextView) upload.findViewById(R.id.tv_tags)).getText().toString());
        upload.findViewById(R.id.bt_upload).performClick();
        ApiServerRule.idleUntil(upload::isFinishing);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("profile_id", "2")).setup().get();
        RecyclerView posts = profile.findViewById(R.id.recycler);
        // Four posts means the new one has arrived, and it must be at the top with its repost row
        // hidden.
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 4);
        assertEquals("Sun & sea", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, posts.getChildAt(0).findViewById(R.id.ll_repost).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = main.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        RecyclerView feed = pages.getChildAt(1).findViewById(R.id.recycler_view);
        ApiServerRule.idleUntil(() -> feed.getAdapter().getItemCount() > 0);
        // The feed page is not laid out under Robolectric (height 0), so its first row is bound as the list would bind it.
        RecyclerView.Adapter rows = feed.getAdapter();
        // Creating and binding the holder by hand gives a real row view with its click handler
        // attached, as in normal use.
        RecyclerView.ViewHolder first = rows.createViewHolder(feed, rows.getItemViewType(0));
        rows.bindViewHolder(first, 0);
        first.itemView.performClick();
        JSONObject newest = AppConfig.postsList.get(0);
        // The title typed as Sun & sea is expected back with the ampersand stored as :and:.
        assertEquals("Sun :and: sea", newest.getString("title"));
        assertEquals("[\"1\",\"4\"]", newest.getJSONArray("tags").toString());
    }

    /**
     * Stores the given user_id and then builds and fully sets up UploadActivity with the intent;
     * the third test passes an empty id and expects a redirect to LoginActivity.
     */
    static UploadActivity openUpload(String userId, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    @Test
    public void nothingIsSentWithoutMediaOrTitleAndAPickedFileIsUploaded() throws Exception {
        // An empty intent carries no media, so the first upload tap must be refused with
        // a1_media_needed.
        UploadActivity upload = openUpload("3", new Intent());
        upload.findViewById(R.id.bt_upload).performClick();
        assertEquals(upload.getString(R.string.a1_media_needed), ShadowToast.getTextOfLatestToast());
        File media = new File(upload.getCacheDir(), "clip.mp4");
        Files.write(media.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        upload.findViewById(R.id.tv_media).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult returns a file URI to the activity as if the picker had chosen it, so no
        // real picker is needed.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(media)));
        upload.findViewById(R.id.bt_upload).performClick();
        EditText title = upload.findViewById(R.id.et_title);
        // With media present but the title empty, the refusal is shown as an error on the title
        // field, not as a toast.
        assertEquals(upload.getString(R.string.a1_title_needed), title.getError().toString());

        title.setText("My clip");
        upload.findViewById(R.id.bt_upload).performClick();
        ApiServerRule.idleUntil(upload::isFinishing);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("profile_id", "3")).setup().get();
        TextView count = info.findViewById(R.id.tv_posts);
        // Posts (1) on user 3's info screen shows the upload was stored for that user.
        ApiServerRule.idleUntil(() -> count.getText().toString().equals("Posts (1)"));
        assertEquals("Posts (1)", count.getText().toString());
    }

    @Test
    public void aRepostSendsThePostsMediaAndLoggedOutUploadAsksToLogIn() {
        // With no user_id, setup alone must start LoginActivity, passing upload in name and the
        // shared stream URI in path.
        UploadActivity out = openUpload("", new Intent().putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/9")));
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("upload", login.getStringExtra("name"));
        assertEquals("content://media/external/images/9", login.getStringExtra("path"));

        String post = "{\"id\":\"2\",\"title\":\"Post 2 :plus: more\",\"image\":\"https://api-server.example:3001/media/post2.png\","
                + "\"thumbnail\":\"https://api-server.example:3001/media/post2.png\",\"languges\":\"English\"}";
        // The post's title contains the :plus: token, which the title field must show as a plus
        // sign.
        UploadActivity repost = openUpload("3", new Intent().putExtra("jsonObject", post));
        assertEquals("Post 2 + more", ((EditText) repost.findViewById(R.id.et_title)).getText().toString());
        repost.findViewById(R.id.bt_upload).performClick();
        // No media is picked here, yet the upload must go through, carrying the post's own media.
        ApiServerRule.idleUntil(repost::isFinishing);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("profile_id", "3")).setup().get();
        RecyclerView posts = profile.findViewById(R.id.recycler);
        ApiServerRule.idleUntil(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("Post 2 + more", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
