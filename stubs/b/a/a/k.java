// Stand-in for Volley's Response under its obfuscated name; its Listener b_2 and ErrorListener a_2 are those of com.android.volley.k.
package b.a.a;

public class k extends com.android.volley.k {
}
