// Stand-in for the fancy dialog library's FancyAlertDialog: a framework Dialog with a coloured header (icon, title), message and two buttons; built by its Builder.
package com.shashank.sony.fancydialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog extends Dialog {
    private final LinearLayout content;
    private final Animation animation;

    FancyAlertDialog(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);

        LinearLayout header = new LinearLayout(c);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(b.backgroundColor);
        ImageView icon = new ImageView(c);
        if (b.iconRes != 0) {
            icon.setImageResource(b.iconRes);
        }
        icon.setVisibility(b.iconRes != 0 ? b.iconVisibility : View.GONE);
        header.addView(icon);
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        header.addView(title);
        content.addView(header);

        TextView message = new TextView(c);
        message.setText(b.message);
        message.setPadding(pad, pad, pad, pad);
        content.addView(message);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad, 0, pad, pad);
        buttons.addView(button(c, b.negativeText, b.negativeColor, b.negativeListener));
        buttons.addView(button(c, b.positiveText, b.positiveColor, b.positiveListener));
        content.addView(buttons);

        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(b.cancelable);
        animation = b.animation;
    }

    private Button button(Context c, String text, int color, FancyAlertDialogListener listener) {
        Button button = new Button(c);
        button.setText(text);
        if (color != 0) {
            button.setBackgroundColor(color);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
            dismiss();
        });
        if (text == null) {
            button.setVisibility(View.GONE);
        }
        return button;
    }

    /** Shows the dialog with its animation. */
    @Override
    public void show() {
        super.show();
        if (animation == Animation.POP) {
            content.setScaleX(0.6f);
            content.setScaleY(0.6f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        }
    }

    /** The builder. */
    public static class Builder {
        final Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        int backgroundColor = 0xFF303F9F;
        int positiveColor;
        int negativeColor;
        int iconRes;
        int iconVisibility = View.VISIBLE;
        boolean cancelable = true;
        Animation animation;
        FancyAlertDialogListener positiveListener;
        FancyAlertDialogListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Header background colour. */
        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** Negative button text. */
        public Builder setNegativeBtnText(String text) {
            negativeText = text;
            return this;
        }

        /** Negative button colour. */
        public Builder setNegativeBtnBackground(int color) {
            negativeColor = color;
            return this;
        }

        /** Positive button text. */
        public Builder setPositiveBtnText(String text) {
            positiveText = text;
            return this;
        }

        /** Positive button colour. */
        public Builder setPositiveBtnBackground(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        /** Cancelable (back button / outside touch). */
        public Builder isCancellable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Icon resource and its visibility (View.VISIBLE / View.GONE). */
        public Builder setIcon(int iconRes, int visibility) {
            this.iconRes = iconRes;
            iconVisibility = visibility;
            return this;
        }

        /** Icon resource and its visibility, as the older build of the library gives it. */
        public Builder setIcon(int iconRes, Icon visibility) {
            setIcon(iconRes, visibility == Icon.Visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Positive button listener. */
        public Builder onPositiveClicked(FancyAlertDialogListener listener) {
            positiveListener = listener;
            return this;
        }

        /** Negative button listener. */
        public Builder onNegativeClicked(FancyAlertDialogListener listener) {
            negativeListener = listener;
            return this;
        }

        /** Builds the dialog. */
        public FancyAlertDialog build() {
            return new FancyAlertDialog(this);
        }
    }
}
