package com.app.immsg.utils;

/** The look of a marquee message in the live room, by the ui type code the message carries. */
public enum LiveMarqueeUiType {
    UI1(1),
    UI2(2),
    UI3(3),
    UI4(4),
    UI5(5);

    private final int uiType;

    LiveMarqueeUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getUiType() {
        return uiType;
    }
}
