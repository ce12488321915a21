package com.app.bus.bean;

/** The state of the sightseeing bus in a room: idle, taking passengers on, or letting them off. */
public enum SightseeingBusStatus {
    NONE("none"),
    BOARDING("boarding"),
    UNBOARDING("unboarding");

    public final String mValue;

    SightseeingBusStatus(String value) {
        this.mValue = value;
    }

    /** The state the server's value names; NONE for an unknown value. */
    public static SightseeingBusStatus toStatus(String value) {
        for (SightseeingBusStatus status : values()) {
            if (status.mValue.equalsIgnoreCase(value)) {
                return status;
            }
        }
        return NONE;
    }
}
