package com.taltarex.sav.whmedia.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages slightly about their bottom edge as they slide in and out.
 */
public class PageRotationTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 15f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0f);
        } else {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight());
            page.setRotation(MAX_ROTATION * position);
        }
    }
}
