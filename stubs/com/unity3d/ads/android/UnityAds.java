/*
 * Stand-in for the old Unity Ads SDK (stubs/, README): a fetch always brings a video, which plays
 * through in two seconds when shown and is used up; the next is fetched after it. Callbacks are
 * posted to the main looper.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static boolean ready;
    private static String zone;

    public static void init(Activity activity, String gameId, IUnityAdsListener unityListener) {
        listener = unityListener;
        ready = false;
        fetch();
    }

    private static void fetch() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onFetchCompleted();
            }
        });
    }

    public static boolean canShow() {
        return ready;
    }

    public static void setZone(String zoneId) {
        zone = zoneId;
    }

    public static boolean show() {
        if (!ready)
            return false;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onVideoStarted();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompleted(zone, false);
                listener.onHide();
                fetch();
            }
        }, 2000);
        return true;
    }
}
