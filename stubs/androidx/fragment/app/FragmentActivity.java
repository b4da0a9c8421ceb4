// Stand-in for AndroidX FragmentActivity: an activity whose FragmentManager moves its fragments along with it.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager fragments = new FragmentManager(this, null);
    private final Map<Integer, Fragment> fragmentRequests = new HashMap<>();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** A request code for the activity that brings the result back to the fragment under its own code. */
    int requestFor(Fragment fragment, int requestCode) {
        int code = newRequestCode() | (requestCode & 0xffff);
        fragmentRequests.put(code, fragment);
        return code;
    }

    /**
     * Fragments are neither saved nor restored with the activity, unlike AndroidX, which recreates
     * them from the saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.moveTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveTo(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.moveTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        fragments.moveTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.moveTo(Fragment.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.moveTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = fragmentRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = fragmentRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
