// Stand-in for AndroidX AppCompatActivity under another version's obfuscated name.
package l6;

import androidx.appcompat.app.AppCompatActivity;

public class f_2 extends AppCompatActivity {
}
