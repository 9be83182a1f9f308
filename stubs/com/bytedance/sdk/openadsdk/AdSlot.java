package com.bytedance.sdk.openadsdk;

/** Stand-in for the csj ad SDK's request (ad services are not rebuilt): what the stand-in logs is kept. */
public class AdSlot {
    String codeId;
    private String userId;
    private String mediaExtra;
    private int orientation;

    @Override
    public String toString() {
        return "codeId=" + codeId + " userId=" + userId + " mediaExtra=" + mediaExtra + " orientation=" + orientation;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * This stub ignores this flag, both size setters and setAdCount, whereas the csj SDK's
         * AdSlot keeps those values.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
