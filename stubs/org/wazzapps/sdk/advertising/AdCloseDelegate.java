package org.wazzapps.sdk.advertising;

/** Stand-in for the Wazz SDK's ad close callback (stubs/, README). */
public interface AdCloseDelegate {
    void onAdClosed();
}
