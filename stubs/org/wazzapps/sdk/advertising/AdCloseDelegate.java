/* Stand-in for the Wazz SDK's ad close callback (stubs/, README). */
package org.wazzapps.sdk.advertising;

public interface AdCloseDelegate {
    void onAdClosed();
}
