/*
 * Stand-in for the ad SDK (not served by any registry): only the members this app calls. It
 * serves no ads; every reward-video load answers "no ad" through onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public static final int NO_AD = 20001;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                // Answers synchronously, before loadRewardVideoAd returns, whereas the real SDK
                // answers later, after a network load.
                listener.onError(NO_AD, "no ad for " + slot.getCodeId());
            }
        };
    }
}
