// Stand-in for the ad SDK's AdSlot (an ad service that can't be had here): it keeps the code id,
// the only setting that the stand-in's loads look at.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;

    public static class Builder {

        private AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
