// Stand-in for Google Mobile Ads' MobileAds: initialisation completes on the main looper; every ad format loads and shows through it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports completion with an empty status, whereas the SDK first starts its adapters and
        // reports each one's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /**
     * Finishes a load later on the main looper. A missing unit id fails as an invalid request
     * (error code 1), any other id succeeds with a placeholder ad.
     */
    public static void deliver(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new LoadAdError(1, "Invalid request: no ad unit id"));
            } else {
                onLoaded.run();
            }
        });
    }

    /**
     * Shows a full-screen ad: reports it shown, then dismissed, on the main looper, to the callback set at that time
     * (apps may set it just after show()). An ad can be shown once; a second show reports a failure instead.
     */
    public static void present(boolean alreadyShown, Supplier<FullScreenContentCallback> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (alreadyShown) {
            main.post(() -> {
                if (callback.get() != null) {
                    callback.get().onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown"));
                }
            });
            return;
        }
        main.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdShowedFullScreenContent();
                // Dismissal follows on a later main-looper turn with no user action, whereas a
                // real ad stays until the user closes it.
                main.post(() -> callback.get().onAdDismissedFullScreenContent());
            }
        });
    }
}
