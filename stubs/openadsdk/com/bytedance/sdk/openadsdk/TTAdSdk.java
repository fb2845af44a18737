/*
 * Stand-in for the ad SDK (not served by any registry): only the members this app calls. It
 * serves no ads; every reward-video load answers "no ad" through onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context, String appId) {
        sManager = new TTAdManager();
    }

    /** Null until init ran, as an uninitialised SDK has no manager. */
    public static TTAdManager getAdManager() {
        return sManager;
    }
}
