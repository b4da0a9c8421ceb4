// Stand-in for android-wizard's numbered page (obfuscated k.a_2): a text page whose header shows its step (index + 1).
package org.twinone.androidwizard.k;

public class a_2 extends b_2 {
    static final String STEP = "step";

    public static a_2 k2(String header, String title, String text, int image, int step) {
        a_2 page = new a_2();
        android.os.Bundle args = args(header, title, text, image);
        args.putInt(STEP, step);
        page.C1(args);
        return page;
    }

    @Override
    String header() {
        return (t().getInt(STEP) + 1) + ". " + super.header();
    }
}
