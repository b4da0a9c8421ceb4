// Stand-in for AndroidX Core's NotificationCompat: its Builder is the builder written as j.e_2 (chained calls there must return j.e_2).
package androidx.core.app;

import android.content.Context;

public class NotificationCompat extends j {

    public static class Builder extends j.e_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
