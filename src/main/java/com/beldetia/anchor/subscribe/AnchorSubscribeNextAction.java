package com.beldetia.anchor.subscribe;

/**
 * What to do after a subscription has been paid for, carried as an int through arguments and
 * JSON.
 */
public enum AnchorSubscribeNextAction {
    NONE(0);

    private final int value;

    AnchorSubscribeNextAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The action of the given value, or NONE for a value that names none. */
    public static AnchorSubscribeNextAction toAction(int value) {
        for (AnchorSubscribeNextAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        return NONE;
    }
}
