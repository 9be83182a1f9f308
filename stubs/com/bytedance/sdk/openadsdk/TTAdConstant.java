package com.bytedance.sdk.openadsdk;

/** Stand-in for the csj ad SDK's constants (ad services are not rebuilt). */
public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}
