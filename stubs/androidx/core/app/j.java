// Stand-in for AndroidX Core's NotificationCompat under its obfuscated name j (e_2 Builder, b_2 BigPictureStyle, f_2 InboxStyle): builds a framework Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class j {

    /** A notification style: wraps the framework style it stands for. */
    public abstract static class Style {
        final Notification.Style style;

        Style(Notification.Style style) {
            this.style = style;
        }
    }

    /** BigPictureStyle: i = bigPicture, j = setBigContentTitle, k = setSummaryText. */
    public static class b_2 extends Style {
        private final Notification.BigPictureStyle big;

        public b_2() {
            this(new Notification.BigPictureStyle());
        }

        private b_2(Notification.BigPictureStyle big) {
            super(big);
            this.big = big;
        }

        public b_2 i(Bitmap picture) {
            big.bigPicture(picture);
            return this;
        }

        public b_2 j(CharSequence title) {
            big.setBigContentTitle(title);
            return this;
        }

        public b_2 k(CharSequence summary) {
            big.setSummaryText(summary);
            return this;
        }
    }

    /** InboxStyle: h = addLine. */
    public static class f_2 extends Style {
        private final Notification.InboxStyle inbox;

        public f_2() {
            this(new Notification.InboxStyle());
        }

        private f_2(Notification.InboxStyle inbox) {
            super(inbox);
            this.inbox = inbox;
        }

        public f_2 h(CharSequence line) {
            inbox.addLine(line);
            return this;
        }
    }

    /**
     * Builder over the framework Notification.Builder. Setters by their obfuscated names: g autoCancel,
     * h badgeIconType, k contentIntent, l contentText, m contentTitle, n defaults, r largeIcon, v ongoing,
     * w priority, z/A smallIcon, B sound, C style, D ticker, E vibrate, G when; c builds.
     */
    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context) {
            builder = new Notification.Builder(context);
        }

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Notification c() {
            return builder.build();
        }

        public e_2 g(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public e_2 h(int badgeIconType) {
            builder.setBadgeIconType(badgeIconType);
            return this;
        }

        public e_2 k(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public e_2 l(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e_2 m(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e_2 n(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        public e_2 r(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public e_2 v(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public e_2 w(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public e_2 z(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public e_2 A(int icon, int level) {
            builder.setSmallIcon(icon, level);
            return this;
        }

        public e_2 B(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public e_2 C(Style style) {
            builder.setStyle(style.style);
            return this;
        }

        public e_2 D(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public e_2 E(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public e_2 G(long when) {
            builder.setWhen(when);
            return this;
        }
    }
}
