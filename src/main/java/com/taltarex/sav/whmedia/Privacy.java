/*
 * Shows the bundled privacy policy HTML in a WebView, with an accept button that opens
 * MainActivity, and asks for storage permissions on creation. Opened from MainActivity's menu with
 * extra "main" set to true, it shows an Up arrow that closes it. Otherwise it sets the app name as
 * its title.
 */
package com.taltarex.sav.whmedia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Privacy extends AppCompatActivity {
    Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        boolean isLaunchedByMainActivity=getIntent().getBooleanExtra("main",false);
        if (isLaunchedByMainActivity){
            // The theme must supply an action bar, since getSupportActionBar is used here without
            // a null check.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }


        acceptButton=findViewById(R.id.accept);

        WebView privacyView=findViewById(R.id.privacyweb);
        privacyView.loadUrl("file:///android_asset/privacypolicy.htm");

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This screen is not finished, so it stays on the back stack under MainActivity.
                startActivity(new Intent(Privacy.this,MainActivity.class));

            }
        });

        //runtime permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

        {
            // Asked on every open until granted, also after a plain denial. Read and write go in
            // one request, as the platform handles one request at a time.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    120);
        }
        else if (   ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // 120 and 111 are the request codes for read (with write) and write alone.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    111);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate; finish returns to the screen that
        // opened this one.
        if (id== android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
