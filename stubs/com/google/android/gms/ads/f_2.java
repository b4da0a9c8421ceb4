// Stand-in for Google Mobile Ads' AdRequest under its obfuscated name f_2 (builder f_2.a_2, c() builds).
package com.google.android.gms.ads;

public class f_2 extends AdRequest {

    public static class a_2 extends AdRequest.Builder {
        @Override
        public f_2 build() {
            return new f_2();
        }

        @Override
        public f_2 c() {
            return build();
        }
    }
}
