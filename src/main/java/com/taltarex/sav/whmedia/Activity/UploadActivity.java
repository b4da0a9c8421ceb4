/*
 * Runs the upload screen in a fixed order. onCreate sends a user with no stored user_id to
 * LoginActivity and stops; otherwise it resets the static tag lists, fills the language spinner
 * and loads either a repost or a picked or shared Uri. The tag screen talks back only through the
 * static lists, so the chosen tags are read in onResume, where showTags merges duplicates. upload
 * checks the input and builds every form field on the main thread. postMultipart then runs on a
 * new thread, and its reply (or null on failure) is posted back to the main looper for
 * onUploadResult.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.taltarex.sav.whmedia.R;
import com.taltarex.sav.whmedia.util.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a photo or video to the feed: the media (picked here, or the Uri in EXTRA_STREAM), a title,
 * a language and tags chosen in HashTagActivty, sent as multipart to uploadUrl with the media in
 * the file part "image". With extra "jsonObject" (a post's JSON) it reposts that post's media: the
 * existing URLs go as the fields "image" and "thumbnail" and no file is sent.
 */
public class UploadActivity extends AppCompatActivity {

    /** The tags picked in the current HashTagActivty visit; it clears and fills this list. */
    public static List<JSONObject> returnedTags = new ArrayList<>();
    /** All tags {cat_id, cat_name} chosen for this upload; HashTagActivty adds its picks on Done. */
    public static List<JSONObject> selectedTags = new ArrayList<>();
    /** Language names as tags ("#english"), which HashTagActivty refuses: the language is chosen here. */
    public static List<String> languageTagNames = new ArrayList<>();

    /**
     * Request code for the media picker; onActivityResult accepts a result only when it carries
     * this code.
     */
    private static final int PICK_MEDIA = 12;

    ImageView mediaImage;
    TextView mediaText, tagsText;
    EditText titleInput;
    Spinner languageSpinner;
    Button tagsButton, uploadButton;
    ProgressBar progressBar;
    SharedPreferences prefs;
    String userId;
    String[] languages;
    /** The media to send as a file; null for a repost or while nothing is picked. */
    Uri mediaUri;
    /** For a repost, the post's media URLs. */
    String repostImage, repostThumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The empty default stands for "not logged in", which the next check tests.
        userId = prefs.getString("user_id", "");
        Uri sharedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (userId.equals("")) {
            // Not logged in: LoginActivity comes back here after login, with the shared media.
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("name", "upload");
            if (sharedUri != null) {
                login.putExtra("path", sharedUri.toString());
            }
            startActivity(login);
            finish();
            return;
        }

        mediaImage = findViewById(R.id.iv_media);
        mediaText = findViewById(R.id.tv_media);
        titleInput = findViewById(R.id.et_title);
        languageSpinner = findViewById(R.id.sp_lang);
        tagsText = findViewById(R.id.tv_tags);
        tagsButton = findViewById(R.id.bt_tags);
        uploadButton = findViewById(R.id.bt_upload);
        progressBar = findViewById(R.id.pb_upload);

        // The lists are static, so a previous upload's tags are dropped here.
        selectedTags.clear();
        returnedTags.clear();
        // Each spinner entry is also stored as a tag name, e.g. "English" becomes "#english"; the
        // list is refilled on every create so old names don't pile up.
        languages = getResources().getStringArray(R.array.lang_array);
        languageTagNames.clear();
        for (String language : languages) {
            languageTagNames.add("#" + language.toLowerCase());
        }

        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);
        // main_lang may be a comma-joined list; its first name is the default.
        selectLanguage(prefs.getString("main_lang", "").split(",")[0]);

        // A repost needs JSON that has an "image" key; bad JSON or a missing key falls back to a
        // normal upload with a picker.
        String postJson = getIntent().getStringExtra("jsonObject");
        if (postJson != null && readRepost(postJson)) {
            getSupportActionBar().setTitle(getString(R.string.repost));
        } else {
            getSupportActionBar().setTitle(getString(R.string.upload));
            if (sharedUri != null) {
                setMedia(sharedUri);
            }
            View.OnClickListener pick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The broad type together with EXTRA_MIME_TYPES lets a picker offer images and
                    // videos in one list.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, PICK_MEDIA);
                }
            };
            // Both the preview and its caption open the picker; in a repost neither is clickable,
            // so the reposted media can't be swapped.
            mediaImage.setOnClickListener(pick);
            mediaText.setOnClickListener(pick);
        }

        tagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result comes back from this call; the picks land in the static lists and show
                // up when onResume runs again.
                startActivity(new Intent(UploadActivity.this, HashTagActivty.class));
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tagsText is null when onCreate handed over to LoginActivity.
        if (tagsText != null) {
            showTags();
        }
    }

    /** Takes the post's media URLs, title and language for a repost; false if the JSON has no "image". */
    private boolean readRepost(String postJson) {
        JSONObject post;
        try {
            post = new JSONObject(postJson);
            // getString throws when "image" is missing and the catch turns that into false;
            // "thumbnail" is optional and defaults to empty.
            repostImage = post.getString("image");
            repostThumbnail = post.optString("thumbnail", "");
        } catch (JSONException e) {
            e.printStackTrace();
            // Kept null so that upload asks for picked media instead of treating this as a repost.
            repostImage = null;
            return false;
        }
        // Undoes the encoding that upload applies, e.g. a stored "Tom :and: Jerry" shows as "Tom &
        // Jerry".
        titleInput.setText(post.optString("title", "").replace(":and:", "&").replace(":plus:", "+"));
        // The post's language under the key "languges", the same key upload sends; a missing or
        // unknown value keeps the default from main_lang.
        selectLanguage(post.optString("languges", ""));
        mediaText.setText(Uri.parse(repostImage).getLastPathSegment());
        // Without a thumbnail, the full image URL is loaded as the preview.
        Glide.with(this).load(repostThumbnail.equals("") ? repostImage : repostThumbnail).into(mediaImage);
        return true;
    }

    private void selectLanguage(String name) {
        // The trimmed name must match an entry exactly; no match (-1), e.g. for "" or a name in
        // different case, leaves the spinner as it was.
        int index = Arrays.asList(languages).indexOf(name.trim());
        if (index >= 0) {
            languageSpinner.setSelection(index);
        }
    }

    /** Drops repeated picks (same cat_name) and lists the tags chosen so far. */
    private void showTags() {
        // LinkedHashMap keeps pick order and putIfAbsent keeps the first object for each name,
        // e.g. picks #a, #b, #a show as "#a #b".
        Map<String, JSONObject> unique = new LinkedHashMap<>();
        for (JSONObject tag : selectedTags) {
            unique.putIfAbsent(tag.optString("cat_name"), tag);
        }
        // The deduplicated list replaces the static one, so upload sends each tag only once.
        selectedTags.clear();
        selectedTags.addAll(unique.values());
        tagsText.setText(unique.isEmpty() ? getString(R.string.a1_no_tags) : String.join(" ", unique.keySet()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves the current media unchanged.
        if (requestCode == PICK_MEDIA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setMedia(data.getData());
        }
    }

    private void setMedia(Uri uri) {
        mediaUri = uri;
        mediaText.setText(fileName(uri));
        Glide.with(this).load(uri).into(mediaImage);
    }

    /** The media's file name, with an extension from its MIME type when the name has none (the server tells videos by ".mp4"). */
    private String fileName(Uri uri) {
        String name = null;
        // Only content Uris are asked for a display name; other schemes, and queries that fail or
        // come back empty, fall back to the last path segment and then to "media".
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (name == null || name.equals("")) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "media";
        }
        // Example: a display name "VID_1" whose type is video/mp4 becomes "VID_1.mp4"; a name that
        // already contains a dot is kept as it is.
        if (!name.contains(".")) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            if (extension != null) {
                name += "." + extension;
            }
        }
        return name;
    }

    private void upload() {
        // A repost needs no picked file, because repostImage is set only when readRepost
        // succeeded.
        if (mediaUri == null && repostImage == null) {
            Toast.makeText(this, getString(R.string.a1_media_needed), Toast.LENGTH_SHORT).show();
            return;
        }
        String title = titleInput.getText().toString().trim();
        if (title.equals("")) {
            titleInput.setError(getString(R.string.a1_title_needed));
            return;
        }
        // The feed shows ":and:" as '&' and ":plus:" as '+'.
        title = title.replace("&", ":and:").replace("+", ":plus:");

        // A tag new to the server (cat_id -1) goes by its name; the server adds it.
        List<String> tags = new ArrayList<>();
        for (JSONObject tag : selectedTags) {
            // Example: {cat_id "12"} sends "12" and a new {cat_id "-1", cat_name "#trip"} sends
            // "#trip", joined below as "12,#trip"; a tag with no cat_id counts as new.
            String id = tag.optString("cat_id", "-1");
            tags.add(id.equals("-1") ? tag.optString("cat_name") : id);
        }

        // LinkedHashMap keeps the form parts in this insertion order in the request body.
        final Map<String, String> fields = new LinkedHashMap<>();
        fields.put("user_id", userId);
        fields.put("title", title);
        fields.put("languges", (String) languageSpinner.getSelectedItem());
        fields.put("tags", String.join(",", tags));
        fields.put("keyword", AppConfig.keyword);
        // Only a repost sends its media as URL fields; a picked file goes as the file part
        // instead.
        if (mediaUri == null) {
            fields.put("image", repostImage);
            fields.put("thumbnail", repostThumbnail);
        }
        // Captured before the thread starts, so a pick made during the request can't change what
        // is sent; fileName queries the resolver here, on the main thread.
        final Uri media = mediaUri;
        final String mediaName = media == null ? null : fileName(media);

        // Stays disabled until onUploadResult runs, so a second tap can't start a parallel
        // request.
        uploadButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = postMultipart(fields, media, mediaName);
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                    response = null;
                }
                final String result = response;
                // Views may be touched only on the main thread, hence this hand-off.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadResult(result);
                    }
                });
            }
        }).start();
    }

    /** Runs on the main looper; result is the reply body, or null when the request failed. */
    private void onUploadResult(String result) {
        progressBar.setVisibility(View.GONE);
        uploadButton.setEnabled(true);
        if (result == null) {
            Toast.makeText(this, getString(R.string.connection_check), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // Only status "1" counts as success; a missing "status" throws and shows the retry
            // message.
            if (object.getString("status").equals("1")) {
                // Cleared so that these tags don't carry into the next upload.
                selectedTags.clear();
                Toast.makeText(this, getString(R.string.a1_uploaded), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // On any other status, the server's message is shown, or the retry text when the
            // server sends none.
            Toast.makeText(this, object.optString("message", getString(R.string.retry)), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.retry), Toast.LENGTH_SHORT).show();
        }
    }

    /** POSTs the fields as multipart/form-data to uploadUrl, with the media (if any) as file part "image"; returns the reply body. */
    private String postMultipart(Map<String, String> fields, Uri media, String mediaName) throws IOException {
        // nanoTime gives each call its own boundary, which marks where every part starts.
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.uploadUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows 15 s to connect and 60 s between reads of the reply.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Each field is one text part: the boundary line, Content-Disposition with the
                    // field name, a blank line, the value and a CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n");
                }
                if (media != null) {
                    String type = getContentResolver().getType(media);
                    // Quotes are stripped from the name so it can't end the quoted filename early;
                    // an unknown type is sent as application/octet-stream.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                            + mediaName.replace("\"", "") + "\"\r\nContent-Type: "
                            + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    // openInputStream may return null, which is treated as a failed upload.
                    try (InputStream in = getContentResolver().openInputStream(media)) {
                        if (in == null) {
                            throw new IOException("cannot open " + media);
                        }
                        byte[] buffer = new byte[8192];
                        // Copied in 8 KB chunks, so a large video is never held in memory whole.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // This CRLF ends the file part before the next boundary.
                    write(out, "\r\n");
                }
                // The closing boundary has a trailing "--" to end the body; closing out then
                // finishes the request.
                write(out, "--" + boundary + "--\r\n");
            }
            // For status 400 or higher the error stream is read, so a JSON error from the server
            // still reaches onUploadResult; no stream at all becomes an IOException.
            InputStream body = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = body) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including a thrown one, to release the connection.
            connection.disconnect();
        }
    }

    /**
     * Headers and text parts always go out as UTF-8 bytes.
     */
    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen, like Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
