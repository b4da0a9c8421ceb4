// Stand-in for AndroidX DocumentFile under another build's obfuscated name (same members as a.k.a.a_2).
package m0;

import android.content.Context;
import android.net.Uri;

public class a_2 extends a.k.a.a_2 {

    protected a_2(Context context, Uri uri) {
        super(context, uri);
    }
}
