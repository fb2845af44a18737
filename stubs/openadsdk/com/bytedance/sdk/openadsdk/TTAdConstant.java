/*
 * Stand-in for the ad SDK (not served by any registry): only the members this app calls. It
 * serves no ads; every reward-video load answers "no ad" through onError.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes { CUSTOMIZE_SCENES }
}
