/*
 * Stand-in for the Wazz SDK's interstitials (stubs/, README): a load makes an ad ready, and a shown
 * ad closes at once. It has no cross-promotion to offer, so it never calls onSeeAlsoReceived.
 */
package org.wazzapps.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.wazzapps.sdk.advertising.AdCloseDelegate;

public class WazzAdvertising {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private boolean ready;

    public WazzAdvertising(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        if (activity instanceof AdCloseDelegate)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((AdCloseDelegate) activity).onAdClosed();
                }
            });
    }
}
