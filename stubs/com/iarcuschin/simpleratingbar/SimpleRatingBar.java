// Stand-in for SimpleRatingBar: a row of five tappable stars; a tap sets the rating and calls the listener.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setTextSize(32);
            star.setTextColor(0xFFFFC107);
            final int value = i + 1;
            star.setOnClickListener(v -> setRating(value, true));
            addView(star);
        }
        showRating();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        rating = value;
        showRating();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    private void showRating() {
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setText(i < rating ? "\u2605" : "\u2606");
        }
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser);
    }
}
