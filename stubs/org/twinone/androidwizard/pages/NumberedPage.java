// Stand-in for android-wizard's numbered page: a text page whose header shows its step (index + 1).
package org.twinone.androidwizard.pages;

public class NumberedPage extends TextPage {
    static final String STEP = "step";

    public static NumberedPage newInstance(String header, String title, String text, int image, int step) {
        NumberedPage page = new NumberedPage();
        android.os.Bundle args = args(header, title, text, image);
        args.putInt(STEP, step);
        page.setArguments(args);
        return page;
    }

    @Override
    String header() {
        return (getArguments().getInt(STEP) + 1) + ". " + super.header();
    }
}
