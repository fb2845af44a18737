/*
 * Initialises the ad SDK when the process starts, then begins loading one reward video ad into the
 * static fields that other code reads. The SDK must be initialised first, because
 * loadRewardVideoAd reaches the SDK through TTAdManagerHolder.get(). The listener fills the fields
 * in two steps: the load callback stores the ad, and the later cached callback sets mIsLoaded.
 */
package com.midaza.nfc;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.midaza.nfc.ad.TTAdManagerHolder;
import com.midaza.nfc.base.BaseApplication;

public class NFCApplication extends BaseApplication {

    /**
     * The app-wide reward ad that the fragments' ad prompts show and then clear; mIsLoaded turns
     * true once its material is cached.
     */
    public static TTRewardVideoAd mttRewardVideoAd;
    public static boolean mIsLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        TTAdManagerHolder.init(this);
        loadRewardVideoAd(this);
    }

    public static void loadRewardVideoAd(Context context) {
        AdSlot slot = new AdSlot.Builder().setCodeId("YOUR_REWARD_AD_CODE_ID").build();
        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("AdManager", "Callback --> " + "onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A newly loaded ad does not count as loaded until its cached callback runs, so
                // every reload resets the flag first.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) { }
        });
    }
}
