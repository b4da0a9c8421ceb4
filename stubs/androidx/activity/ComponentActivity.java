// Stand-in for AndroidX ComponentActivity: an Activity with a Lifecycle and activity-result launchers.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashMap;
import java.util.Map;

public class ComponentActivity extends Activity implements LifecycleOwner {
    private final Lifecycle lifecycle = new Lifecycle(this);
    private final Map<Integer, Launcher<?, ?>> launchers = new HashMap<>();
    private int requests;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Request codes above the 16 bits that the app's own codes use. */
    protected int newRequestCode() {
        // Codes run 65536, 131072 and so on in registration order, while the library picks random
        // codes of at least 65536.
        return ++requests << 16;
    }

    /**
     * The library throws IllegalStateException when this is called once the activity is STARTED;
     * this stub registers at any time.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
                                                                      ActivityResultCallback<O> callback) {
        Launcher<I, O> launcher = new Launcher<>(contract, callback, newRequestCode());
        launchers.put(launcher.requestCode, launcher);
        return launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProcessLifecycleOwner.get().attach(getApplication());
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Launcher<?, ?> launcher = launchers.get(requestCode);
        if (launcher != null) {
            launcher.deliver(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Launcher<?, ?> launcher = launchers.get(requestCode);
        if (launcher != null) {
            launcher.deliver(RESULT_OK, new Intent().putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                    .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private final class Launcher<I, O> extends ActivityResultLauncher<I> {
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;
        final int requestCode;

        Launcher(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback, int requestCode) {
            this.contract = contract;
            this.callback = callback;
            this.requestCode = requestCode;
        }

        /** A permission request goes to requestPermissions, anything else to startActivityForResult. */
        @Override
        public void launch(I input) {
            O known = contract.getSynchronousResult(ComponentActivity.this, input);
            if (known != null) {
                // The library posts a synchronous result to the main thread, but here the callback
                // runs before launch returns.
                callback.onActivityResult(known);
                return;
            }
            Intent intent = contract.createIntent(ComponentActivity.this, input);
            if (ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                requestPermissions(intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS), requestCode);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
