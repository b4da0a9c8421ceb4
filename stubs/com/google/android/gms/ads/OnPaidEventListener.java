// Stand-in for Google Mobile Ads' OnPaidEventListener: hears the value of each ad impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
