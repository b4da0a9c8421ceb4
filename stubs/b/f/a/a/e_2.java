// Stand-in for the fancy alert dialog (obfuscated b.f.a.a.e_2): a framework Dialog with a coloured header (icon, title), message and two buttons; built by e_2.b_2.
package b.f.a.a;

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

public class e_2 extends Dialog {
    private final LinearLayout content;
    private final d_2 animation;

    e_2(b_2 b) {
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

    private Button button(Context c, String text, int color, a_2 listener) {
        Button button = new Button(c);
        button.setText(text);
        if (color != 0) {
            button.setBackgroundColor(color);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(this);
            }
            dismiss();
        });
        if (text == null) {
            button.setVisibility(View.GONE);
        }
        return button;
    }

    /** Shows the dialog with its animation. */
    public void a() {
        show();
        if (animation == d_2.POP) {
            content.setScaleX(0.6f);
            content.setScaleY(0.6f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        }
    }

    /** Button listener: gets the dialog whose button was pressed (the dialog closes after it). */
    public interface a_2 {
        void a(Dialog dialog);
    }

    /** The builder. */
    public static class b_2 {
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
        d_2 animation;
        a_2 positiveListener;
        a_2 negativeListener;

        public b_2(Context context) {
            this.context = context;
        }

        public static b_2 H(Context context) {
            return new b_2(context);
        }

        /** Title. */
        public b_2 G(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public b_2 B(String message) {
            this.message = message;
            return this;
        }

        /** Header background colour. */
        public b_2 z(int color) {
            backgroundColor = color;
            return this;
        }

        /** Negative button text. */
        public b_2 D(String text) {
            negativeText = text;
            return this;
        }

        /** Negative button colour. */
        public b_2 E(int color) {
            negativeColor = color;
            return this;
        }

        /** Positive button text. */
        public b_2 F(String text) {
            positiveText = text;
            return this;
        }

        /** Positive button colour. */
        public b_2 C(int color) {
            positiveColor = color;
            return this;
        }

        public b_2 y(d_2 animation) {
            this.animation = animation;
            return this;
        }

        /** Cancelable (back button / outside touch). */
        public b_2 p(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Icon resource and its visibility (View.VISIBLE / View.GONE). */
        public b_2 A(int iconRes, int visibility) {
            this.iconRes = iconRes;
            iconVisibility = visibility;
            return this;
        }

        /** Positive button listener. */
        public b_2 x(a_2 listener) {
            positiveListener = listener;
            return this;
        }

        /** Negative button listener. */
        public b_2 w(a_2 listener) {
            negativeListener = listener;
            return this;
        }

        /** Builds the dialog. */
        public e_2 o() {
            return new e_2(this);
        }
    }
}
