// Stand-in for AndroidX DocumentFile: a document named by one file:// or content:// URI.
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class DocumentFile {
    private final Context context;
    private final Uri uri;

    protected DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromSingleUri(Context context, Uri uri) {
        return new DocumentFile(context, uri);
    }

    /** Whether the document can be read: a readable file, or content that its provider opens for reading. */
    public boolean canRead() {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).canRead();
        }
        // The content is opened to test it, where AndroidX checks the caller's URI permission and
        // the document's type instead.
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }
}
