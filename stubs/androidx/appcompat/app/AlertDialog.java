// Stand-in for AndroidX AlertDialog: the framework AlertDialog, built by a Builder whose buttons call their listeners and close it.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** setCancelable() */
        public Builder d(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** setMessage(int) */
        public Builder g(int messageId) {
            dialog.setMessage(dialog.getContext().getText(messageId));
            return this;
        }

        /** setNegativeButton(CharSequence, listener) */
        public Builder h(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** setPositiveButton(CharSequence, listener) */
        public Builder j(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setView(View) */
        public Builder m(View view) {
            dialog.setView(view);
            return this;
        }

        /** show() */
        public AlertDialog n() {
            dialog.show();
            return dialog;
        }
    }
}
