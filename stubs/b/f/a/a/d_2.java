// Stand-in for the fancy alert dialog's animation enum (obfuscated b.f.a.a.d_2).
package b.f.a.a;

public enum d_2 {
    /** The dialog pops in: it grows from a smaller size with an overshoot. */
    POP
}
