package com.tellevio.animation.slot;

/**
 * The stage of a gift slot animation, in the order a slot goes through them: free, sliding in,
 * playing a hit (combo count), showing, disappearing.
 */
public enum LMSlotAnimationStatus {
    NOT_USE(0),
    SLID_IN(1),
    DO_HIT(2),
    SHOW_ING(3),
    DISAPPEAR_ING(4);

    private final int value;

    LMSlotAnimationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
