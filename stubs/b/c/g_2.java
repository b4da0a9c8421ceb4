// Stand-in for PRDownloader: c = initialize, b = download(url, dir, fileName); the file is fetched on a background thread, listeners run on the main looper.
package b.c;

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

public class g_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "prdownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static h_2 config = h_2.f().a();

    public static void c(Context context, h_2 configuration) {
        config = configuration;
    }

    public static Download b(String url, String dirPath, String fileName) {
        return new Download(url, new File(dirPath, fileName));
    }

    /** One download: a = build, C = setOnStartOrResumeListener, H = start. */
    public static class Download {
        private final String url;
        private final File file;
        private f_2 startListener;

        Download(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public Download a() {
            return this;
        }

        public Download C(f_2 listener) {
            this.startListener = listener;
            return this;
        }

        /** Writes to "<fileName>.temp" and renames it when complete; with the database on, a left temp file is resumed. */
        public void H(c_2 listener) {
            Handler main = new Handler(Looper.getMainLooper());
            boolean resume = config.databaseEnabled;
            EXECUTOR.execute(() -> {
                if (startListener != null) main.post(startListener::a);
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
                        main.post(() -> listener.b(new a_2("HTTP " + status)));
                        return;
                    }
                    boolean append = done > 0 && status == HttpURLConnection.HTTP_PARTIAL;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp, append)) {
                        in.transferTo(out);
                    }
                    if (file.exists() && !file.delete() || !temp.renameTo(file)) throw new IOException("cannot write " + file);
                    main.post(listener::a);
                } catch (IOException e) {
                    main.post(() -> listener.b(new a_2(e.toString())));
                } finally {
                    if (connection != null) connection.disconnect();
                }
            });
        }
    }
}
