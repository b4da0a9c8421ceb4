// Stand-in for the older build of the fancy alert dialog (obfuscated com.c.a.a.b_2): its builder a_2 is the newer builder b.f.a.a.e_2.b_2 under the older names.
package com.c.a.a;

import android.content.Context;
import android.view.View;

import b.f.a.a.e_2;

public class b_2 {
    public static class a_2 extends e_2.b_2 {
        public a_2(Context context) {
            super(context);
        }

        /** Header background colour. */
        public a_2 a(int color) {
            z(color);
            return this;
        }

        /** Title. */
        public a_2 a(String title) {
            G(title);
            return this;
        }

        /** Message. */
        public a_2 b(String message) {
            B(message);
            return this;
        }

        /** Negative button colour. */
        public a_2 b(int color) {
            E(color);
            return this;
        }

        /** Positive button text. */
        public a_2 c(String text) {
            F(text);
            return this;
        }

        /** Negative button text. */
        public a_2 d(String text) {
            D(text);
            return this;
        }

        /** Positive button listener. */
        public a_2 a(c listener) {
            x(dialog -> listener.a());
            return this;
        }

        /** Negative button listener. */
        public a_2 b(c listener) {
            w(dialog -> listener.a());
            return this;
        }

        public a_2 a(com.c.a.a.a_2 animation) {
            y(b.f.a.a.d_2.valueOf(animation.name()));
            return this;
        }

        /** Cancelable. */
        public a_2 a(boolean cancelable) {
            p(cancelable);
            return this;
        }

        public a_2 a(int iconRes, d visibility) {
            A(iconRes, visibility == d.Visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /** Builds the dialog and shows it. */
        public e_2 a() {
            e_2 dialog = o();
            dialog.a();
            return dialog;
        }
    }
}
