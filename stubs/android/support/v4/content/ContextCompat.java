// Stand-in for the support library's ContextCompat: the AndroidX one under its old name.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
