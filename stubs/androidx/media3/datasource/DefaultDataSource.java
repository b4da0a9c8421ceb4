// Stand-in for media3's DefaultDataSource and its Factory.
package androidx.media3.datasource;

import android.content.Context;

public class DefaultDataSource {
    public static class Factory {
        public Factory(Context context) {
        }
    }
}
