// Stand-in for AndroidX Palette under its obfuscated name (b = from; the builder's a = generate).
package a.s.a;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public class b_2 extends Palette {

    public b_2(Bitmap bitmap) {
        super(bitmap);
    }

    public static Builder b(Bitmap bitmap) {
        return from(bitmap);
    }
}
