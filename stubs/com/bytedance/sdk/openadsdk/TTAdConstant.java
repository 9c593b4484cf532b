// Stand-in for ByteDance Pangle ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk): image modes of a feed ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int IMAGE_MODE_SMALL_IMG = 2;
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    public static final int IMAGE_MODE_GROUP_IMG = 4;
    public static final int IMAGE_MODE_VIDEO = 5;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
}
