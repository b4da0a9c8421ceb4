/*
 * Builds a four-page wizard on the library's WizardActivity: one text page followed by three
 * numbered pages, each made from three string resources and a drawable.
 */
package com.taltarex.sav.whmedia.Activity;

import android.os.Bundle;

import com.taltarex.sav.whmedia.R;

import org.twinone.androidwizard.pages.NumberedPage;
import org.twinone.androidwizard.pages.TextPage;

public class WizardActivity extends org.twinone.androidwizard.WizardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextPage.newInstance(getString(R.string.recove_deleted),
                getString(R.string.terms), getString(R.string.recover_terms), R.drawable.tandc).addTo(this);

        // The numbered pages get indices 0, 1 and 2, in the order they are added after the text
        // page.
        NumberedPage.newInstance(getString(R.string.make_sure),
                getString(R.string.recover_title), getString(R.string.not_recover), R.drawable.noti, 0).addTo(this);

        NumberedPage.newInstance(getString(R.string.run_back),
                getString(R.string.run_back_title), getString(R.string.media_desc), R.drawable.image, 1).addTo(this);

        NumberedPage.newInstance(getString(R.string.setup),
                getString(R.string.noti_titile), getString(R.string.noti_desc), R.drawable.access, 2).addTo(this);
    }
}
