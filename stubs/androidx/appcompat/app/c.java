// Stand-in for AndroidX AppCompatActivity under another version's obfuscated name.
package androidx.appcompat.app;

public class c extends AppCompatActivity {
    /** getSupportActionBar() */
    public ActionBar a() {
        return getSupportActionBar();
    }
}
