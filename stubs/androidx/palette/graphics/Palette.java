// Stand-in for AndroidX Palette: finds the most common muted colour among the bitmap's pixels.
package androidx.palette.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class Palette {
    private static final int MAX_SAMPLES = 112 * 112;

    private final Integer muted;

    protected Palette(Bitmap bitmap) {
        muted = findMuted(bitmap);
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The muted colour, or defaultColor when the bitmap has none. */
    public int getMutedColor(int defaultColor) {
        return muted != null ? muted : defaultColor;
    }

    /**
     * Samples up to MAX_SAMPLES opaque pixels into buckets of 5 bits per channel, then returns the average colour
     * of the fullest bucket whose colour is muted (HSL saturation at most 0.4, lightness 0.3 to 0.7).
     */
    private static Integer findMuted(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (int) Math.ceil(Math.sqrt((double) width * height / MAX_SAMPLES)));
        Map<Integer, long[]> buckets = new HashMap<>();
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                long[] sums = buckets.computeIfAbsent(((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3), k -> new long[4]);
                sums[0]++;
                sums[1] += r;
                sums[2] += g;
                sums[3] += b;
            }
        }
        Integer best = null;
        long bestCount = 0;
        for (long[] sums : buckets.values()) {
            int color = Color.rgb((int) (sums[1] / sums[0]), (int) (sums[2] / sums[0]), (int) (sums[3] / sums[0]));
            if (sums[0] > bestCount && isMuted(color)) {
                best = color;
                bestCount = sums[0];
            }
        }
        return best;
    }

    private static boolean isMuted(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float lightness = (max + min) / 2;
        float saturation = max == min ? 0 : (max - min) / (1 - Math.abs(2 * lightness - 1));
        return saturation <= 0.4f && lightness >= 0.3f && lightness <= 0.7f;
    }

    public static class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            return new Palette(bitmap);
        }
    }
}
