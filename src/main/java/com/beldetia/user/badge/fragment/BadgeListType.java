package com.beldetia.user.badge.fragment;

/**
 * The tabs of the badge wall. The value is what list requests send and what a page is opened
 * with; the activity list comes in one response, split into owned and activity badges.
 */
public enum BadgeListType {
    HONOR("1"),
    Achievement("2"),
    ACTIVE("3");

    private final String value;

    BadgeListType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isActive() {
        return this == ACTIVE;
    }

    /**
     * The type with the given value, or null for any other value.
     */
    public static BadgeListType getBadgeListType(String value) {
        for (BadgeListType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
