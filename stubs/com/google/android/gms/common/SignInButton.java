// Stand-in for Google Sign-In's SignInButton: a frame holding a "Sign in" button whose taps reach the frame's click listener.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;

    private final Button button;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setOnClickListener(v -> performClick());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSize(SIZE_STANDARD);
    }

    /** The standard size shows the short label; the wide one names Google. */
    public void setSize(int size) {
        // Any non-standard size, icon-only included, gets the wide label here; Google's icon-only
        // button shows no text.
        button.setText(size == SIZE_STANDARD ? "Sign in" : "Sign in with Google");
    }
}
