package com.taltarex.sav.whmedia.Activity;

import android.os.Bundle;

import com.taltarex.sav.whmedia.R;

import org.twinone.androidwizard.i;
import org.twinone.androidwizard.k.a_2;

/**
 * Each wizard step takes three string resources and a drawable and is attached to this activity;
 * the last three also take 0, 1 and 2, counting up in call order.
 */
public class WizardActivity extends i {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        org.twinone.androidwizard.k.b_2.h2(getString(R.string.recove_deleted),
                getString(R.string.terms), getString(R.string.recover_terms), R.drawable.tandc).S1(this);

        a_2.k2(getString(R.string.make_sure),
                getString(R.string.recover_title), getString(R.string.not_recover), R.drawable.noti, 0).S1(this);

        a_2.k2(getString(R.string.run_back),
                getString(R.string.run_back_title), getString(R.string.media_desc), R.drawable.image, 1).S1(this);

        a_2.k2(getString(R.string.setup),
                getString(R.string.noti_titile), getString(R.string.noti_desc), R.drawable.access, 2).S1(this);
    }
}
