/* Stand-in for the AdColony SDK's interstitial (stubs/, README): it expires once shown. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        shown = true;
        AdColony.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only onOpened fires here. The real SDK also reports the close through onClosed.
                listener.onOpened(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return shown;
    }
}
