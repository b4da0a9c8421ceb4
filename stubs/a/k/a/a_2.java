// Stand-in for AndroidX DocumentFile under its obfuscated name (b = fromSingleUri, a = canRead): a document named by one file:// or content:// URI.
package a.k.a;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class a_2 {
    private final Context context;
    private final Uri uri;

    protected a_2(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static a_2 b(Context context, Uri uri) {
        return new a_2(context, uri);
    }

    /** Whether the document can be read: a readable file, or content that its provider opens for reading. */
    public boolean a() {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).canRead();
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd != null;
        } catch (Exception e) {
            return false;
        }
    }
}
