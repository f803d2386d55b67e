package org.wazzapps.sdk;

import android.content.Context;

/** Stand-in for the Wazz SDK's tracked activity (stubs/, README). */
public interface WazzTrackedActivity {
    Context getContext();

    String getActivityName();
}
