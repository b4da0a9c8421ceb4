// Stand-in for Glide's RequestBuilder: decodes a file, path, content/resource Uri, resource id or http(s) URL (a video gives a frame) into a Bitmap off the main thread and hands it to the target on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, task -> {
        Thread thread = new Thread(task, "glide");
        thread.setDaemon(true);
        return thread;
    });
    // The load each target (an ImageView, or the custom target itself) waits for; main thread only.
    private static final Map<Object, Object> ACTIVE = new WeakHashMap<>();

    private final Context context;
    private final Class<T> resourceClass;
    private Object model;
    private int width;
    private int height;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private boolean centerCrop;
    private boolean useCaches = true;
    private int placeholderId;
    private RequestListener<T> listener;

    RequestBuilder(Context context, Class<T> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder<T> format(DecodeFormat format) {
        this.config = format.config;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.useCaches = strategy.useCaches;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    /** Scales to fill the requested size and crops the overflow evenly from both sides. */
    public RequestBuilder<T> centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Without override() the view's size, or the screen's before layout, bounds the decode. */
    public void into(ImageView view) {
        int w = width, h = height;
        if (w <= 0 || h <= 0) {
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            w = view.getWidth() > 0 ? view.getWidth() : screen.widthPixels;
            h = view.getHeight() > 0 ? view.getHeight() : screen.heightPixels;
        }
        start(new ImageViewTarget<>(view), view, w, h);
    }

    /** Without override() the target gets the image at its own size. */
    public <Y extends Target<T>> Y into(Y target) {
        start(target, target, width, height);
        return target;
    }

    static void cancel(Object key) {
        ACTIVE.remove(key);
    }

    private void start(Target<T> target, Object key, int reqWidth, int reqHeight) {
        Object load = new Object();
        ACTIVE.put(key, load);
        Drawable placeholder = placeholderId != 0 ? context.getDrawable(placeholderId) : null;
        target.onLoadStarted(placeholder);
        Object source = model;
        RequestListener<T> requestListener = listener;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            Exception cause = null;
            try {
                bitmap = decode(source, reqWidth, reqHeight);
            } catch (Exception e) {
                cause = e;
            }
            Bitmap result = bitmap;
            Exception failure = cause;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ACTIVE.get(key) != load) return;
                ACTIVE.remove(key);
                if (result == null) {
                    GlideException e = new GlideException("Failed to load " + source, failure);
                    if (requestListener == null || !requestListener.onLoadFailed(e, source, target, true)) {
                        target.onLoadFailed(placeholder);
                    }
                    return;
                }
                T resource = resourceClass.cast(resourceClass == Bitmap.class
                        ? result : new BitmapDrawable(context.getResources(), result));
                DataSource dataSource = remoteUrl(source) != null ? DataSource.REMOTE : DataSource.LOCAL;
                if (requestListener == null
                        || !requestListener.onResourceReady(resource, source, target, dataSource, true)) {
                    target.onResourceReady(resource, null);
                }
            });
        });
    }

    private Bitmap decode(Object source, int reqWidth, int reqHeight) throws IOException {
        if (source == null) throw new FileNotFoundException("model is null");
        if (source instanceof Bitmap) return (Bitmap) source;
        String url = remoteUrl(source);
        byte[] remote = url != null ? download(url) : null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source, remote)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        Bitmap bitmap;
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            bitmap = remote == null ? videoFrame(source) : null;
        } else {
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            try (InputStream in = open(source, remote)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (bitmap == null || !centerCrop || reqWidth <= 0 || reqHeight <= 0) return bitmap;
        float scale = Math.max((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        int scaledWidth = Math.max(reqWidth, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(reqHeight, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - reqWidth) / 2, (scaledHeight - reqHeight) / 2, reqWidth, reqHeight);
    }

    /** Largest power of two that keeps the decoded image at least as big as it will be shown. */
    private int sampleSize(int w, int h, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) return 1;
        float wRatio = (float) w / reqWidth, hRatio = (float) h / reqHeight;
        float ratio = centerCrop ? Math.min(wRatio, hRatio) : Math.max(wRatio, hRatio);
        int sample = 1;
        while (sample * 2 <= ratio) sample *= 2;
        return sample;
    }

    private static String remoteUrl(Object source) {
        String s = source instanceof String || source instanceof Uri ? source.toString() : null;
        return s != null && (s.startsWith("http://") || s.startsWith("https://")) ? s : null;
    }

    private static Uri uri(Object source) {
        if (source instanceof Uri) return (Uri) source;
        if (source instanceof File) return Uri.fromFile((File) source);
        if (source instanceof String) {
            String s = (String) source;
            return s.contains("://") ? Uri.parse(s) : Uri.fromFile(new File(s));
        }
        return null;
    }

    private InputStream open(Object source, byte[] remote) throws IOException {
        if (remote != null) return new ByteArrayInputStream(remote);
        if (source instanceof Integer) return context.getResources().openRawResource((Integer) source);
        Uri uri = uri(source);
        if (uri == null) throw new FileNotFoundException("unsupported model " + source);
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        return in;
    }

    private byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setUseCaches(useCaches);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) throw new IOException("HTTP " + status + " for " + url);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** A frame of a video file or content Uri; null when the source is no video either. */
    private Bitmap videoFrame(Object source) throws IOException {
        Uri uri = uri(source);
        if (uri == null) return null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            if ("file".equals(uri.getScheme())) retriever.setDataSource(uri.getPath());
            else retriever.setDataSource(context, uri);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final class ImageViewTarget<R> implements Target<R> {
        private final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
            if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
            else view.setImageDrawable((Drawable) resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
