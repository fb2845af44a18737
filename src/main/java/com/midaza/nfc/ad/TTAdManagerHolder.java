/*
 * Guards SDK initialisation with a static flag, so init calls after the first do nothing. get
 * returns the SDK's manager and is meant to be called after init.
 */
package com.midaza.nfc.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, "YOUR_APP_ID");
            sInit = true;
        }
    }
}
