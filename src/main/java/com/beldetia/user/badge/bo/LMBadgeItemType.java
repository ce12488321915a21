package com.beldetia.user.badge.bo;

/**
 * Kind of a row in the badge wall: a badge, or a section title (a BadgeBo of type 1).
 */
public enum LMBadgeItemType {
    BADGE(0),
    TITLE(1);

    public final int type;

    LMBadgeItemType(int type) {
        this.type = type;
    }
}
