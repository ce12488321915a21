package com.im.imlogic;

/**
 * The IM SDK's named values.
 */
public final class LVIMEnumDefine {
    /** The room-wide gag and block markers, set by LVIMSDK when it starts. */
    public static String CHAT_ROOM_GAG_ALL = "";
    public static String CHAT_ROOM_BLACK_ALL = "";
    /** A login the SDK starts by itself, with the saved account. */
    public static final int LVIM_LOGIN_TYPE_AUTO = 1;

    private LVIMEnumDefine() {
    }
}
