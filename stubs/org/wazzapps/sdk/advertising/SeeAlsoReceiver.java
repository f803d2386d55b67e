/* Stand-in for the Wazz SDK's cross-promotion receiver (stubs/, README). */
package org.wazzapps.sdk.advertising;

import android.graphics.Bitmap;

public interface SeeAlsoReceiver {
    void onSeeAlsoReceived(String text, Bitmap image, Runnable clickAction);
}
