// Stand-in for AndroidX AppCompatActivity under its obfuscated name.
package androidx.appcompat.app;

public class c_2 extends AppCompatActivity {
}
