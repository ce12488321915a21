package com.lorbenix.lmlivecorecomponent.room;

/**
 * The engine a stream is published or played through. getType is its number; a real engine lies
 * strictly between NONE and MAX.
 */
public enum LMStreamType {
    NONE(0),
    ZEGO(1),
    LINKV(2),
    IJKPLAYER(3),
    MAX(4);

    private final int type;

    LMStreamType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
