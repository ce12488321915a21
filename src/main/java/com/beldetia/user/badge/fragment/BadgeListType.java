package com.beldetia.user.badge.fragment;

import com.plusme.live.R;

/**
 * The tabs of the badge wall. The value is what list requests send and what a page is opened
 * with; the activity list comes in one response, split into owned and activity badges.
 */
public enum BadgeListType {
    HONOR("1", R.string.badge_list_honor),
    Achievement("2", R.string.badge_list_achievement),
    ACTIVE("3", R.string.badge_list_active);

    private final String value;
    private final int resId;

    BadgeListType(String value, int resId) {
        this.value = value;
        this.resId = resId;
    }

    public String getValue() {
        return value;
    }

    /** The string resource of the tab's title. */
    public int getResId() {
        return resId;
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
