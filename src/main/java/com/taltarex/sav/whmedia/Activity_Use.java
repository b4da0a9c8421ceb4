/*
 * Shows a static how-to-use screen, titled in code, whose close image leaves through the same path
 * as the back key.
 */
package com.taltarex.sav.whmedia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Activity_Use extends AppCompatActivity {
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__use);
        closeButton = findViewById(R.id.close);
        // getSupportActionBar is used without a null check, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("How to use?");


        // Finish the activity
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
