// Stand-in for android-wizard's text page: a fragment showing a header, an image, a title and a description; addTo adds it to a wizard.
package org.twinone.androidwizard.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.twinone.androidwizard.WizardActivity;

public class TextPage extends Fragment {
    static final String HEADER = "header";
    static final String TITLE = "title";
    static final String TEXT = "text";
    static final String IMAGE = "image";

    static Bundle args(String header, String title, String text, int image) {
        Bundle args = new Bundle();
        args.putString(HEADER, header);
        args.putString(TITLE, title);
        args.putString(TEXT, text);
        args.putInt(IMAGE, image);
        return args;
    }

    public static TextPage newInstance(String header, String title, String text, int image) {
        TextPage page = new TextPage();
        page.setArguments(args(header, title, text, image));
        return page;
    }

    /** Adds this page to the wizard. */
    public void addTo(WizardActivity wizard) {
        wizard.addPage(this);
    }

    /** The header line; a numbered page puts its step in front. */
    String header() {
        return getArguments().getString(HEADER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView header = new TextView(inflater.getContext());
        header.setText(header());
        column.addView(header);
        ImageView image = new ImageView(inflater.getContext());
        if (args.getInt(IMAGE) != 0) {
            image.setImageResource(args.getInt(IMAGE));
        }
        column.addView(image);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(TITLE));
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        column.addView(title);
        TextView text = new TextView(inflater.getContext());
        text.setText(args.getString(TEXT));
        column.addView(text);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(column);
        return scroll;
    }
}
