package com.im.imlogic;

/**
 * The IM SDK's named values.
 */
public final class LVIMEnumDefine {
    /** A login the SDK starts by itself, with the saved account. */
    public static final int LVIM_LOGIN_TYPE_AUTO = 1;

    private LVIMEnumDefine() {
    }
}
