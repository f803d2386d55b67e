/*
 * Stand-in for the AdColony SDK (stubs/, README): a request for a configured zone fills, any other
 * is not filled. Callbacks are posted to the main looper.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> zones = new HashSet<String>();

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (zones.contains(zoneId))
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                else
                    listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
