package com.beldetia.anchor.subscribe;

/**
 * Whether the user subscribes to an anchor, also carried as an int value.
 */
public enum AnchorSubscribeStatus {
    UNKNOW(-1),
    UNSUBSCRIBE(0),
    SUBSCRIBED(1),
    /** Set when the status could not be fetched. */
    EXTEND1(2);

    public final int value;

    AnchorSubscribeStatus(int value) {
        this.value = value;
    }

    /** The status of the given value, or UNKNOW for a value that names none. */
    public static AnchorSubscribeStatus toAnchorSubscribeStatus(int value) {
        for (AnchorSubscribeStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOW;
    }
}
