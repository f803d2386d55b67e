/* Stand-in for the Wazz SDK's tracked activity (stubs/, README). */
package org.wazzapps.sdk;

import android.content.Context;

public interface WazzTrackedActivity {
    Context getContext();

    String getActivityName();
}
