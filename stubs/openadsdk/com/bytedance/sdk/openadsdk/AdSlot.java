/*
 * Stand-in for the ad SDK (not served by any registry): only the members this app calls. It
 * serves no ads; every reward-video load answers "no ad" through onError.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
