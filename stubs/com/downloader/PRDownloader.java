// Stand-in for PRDownloader: download(url, dir, fileName) fetches the file on a background thread; listeners run on the main looper.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PRDownloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "prdownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig configuration) {
        config = configuration;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, new File(dirPath, fileName));
    }

    /** One download (the library's DownloadRequestBuilder and DownloadRequest in one). */
    public static class DownloadRequest {
        private final String url;
        private final File file;
        private OnStartOrResumeListener startListener;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return this;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            this.startListener = listener;
            return this;
        }

        /** Writes to "<fileName>.temp" and renames it when complete; with the database on, a left temp file is resumed. */
        public void start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            boolean resume = config.databaseEnabled;
            EXECUTOR.execute(() -> {
                if (startListener != null) main.post(startListener::onStartOrResume);
                File temp = new File(file.getPath() + ".temp");
                HttpURLConnection connection = null;
                try {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    long done = resume && temp.isFile() ? temp.length() : 0;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
                    int status = connection.getResponseCode();
                    if (status < 200 || status > 299) {
                        main.post(() -> listener.onError(new Error("HTTP " + status)));
                        return;
                    }
                    boolean append = done > 0 && status == HttpURLConnection.HTTP_PARTIAL;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp, append)) {
                        in.transferTo(out);
                    }
                    if (file.exists() && !file.delete() || !temp.renameTo(file)) throw new IOException("cannot write " + file);
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new Error(e.toString())));
                } finally {
                    if (connection != null) connection.disconnect();
                }
            });
        }
    }
}
