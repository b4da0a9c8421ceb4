// Stand-in for the support library's ActivityCompat: the AndroidX one under its old name.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
}
