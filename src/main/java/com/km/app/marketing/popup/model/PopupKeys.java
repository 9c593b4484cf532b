/*
 * Holds five string constants for popup slots; they are public and static, so callers read them
 * without creating a PopupKeys instance.
 */
package com.km.app.marketing.popup.model;

import com.km.repository.common.SimpleModel;

/**
 * 弹窗相关常量.
 */

public class PopupKeys extends SimpleModel {

    public static final String SLOT_A = "KBSH";
    public static final String SLOT_B = "KBST";
    public static final String SLOT_C = "KWC";
    public static final String SLOT_D = "KMC";
    public static final String SLOT_E = "KFAT";
}
