/*
 * Shows one profile fragment in fragment_container. It is the user's own ProfileFragment when the
 * intent's profile_id equals the stored user_id, and otherwise UserProfileFragment, given that id
 * and the "uname" extra. Both get isFromAct=true in their arguments. Jzvd playback is paused in
 * onPause and onDestroy.
 */
package com.taltarex.sav.whmedia.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltarex.sav.whmedia.Fragment.ProfileFragment;

import cn.jzvd.Jzvd;
import com.taltarex.sav.whmedia.Fragment.UserProfileFragment;
import com.taltarex.sav.whmedia.R;

public class ProfileActivity extends AppCompatActivity {

    FrameLayout fragmentContainer;

    String userId,profileId;
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        fragmentContainer=findViewById(R.id.fragment_container);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        profileId =getIntent().getStringExtra("profile_id");

        Fragment fragment;
        Bundle bundle;
        FragmentManager fragmentManager = getSupportFragmentManager();

        // A missing profile_id makes equals return false, so UserProfileFragment opens with a null
        // id.
        if(userId.equals(profileId)){
            fragment = new ProfileFragment();
            bundle=new Bundle();
            bundle.putBoolean("isFromAct",true);
            fragment.setArguments(bundle);
        }

        else {
            fragment= new UserProfileFragment();
            bundle=new Bundle();
            bundle.putBoolean("isFromAct",true);
            bundle.putString("id",profileId);
            bundle.putString("name",getIntent().getStringExtra("uname"));
            fragment.setArguments(bundle);
        }
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();


    }


    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.goOnPlayOnPause();

    }
}
