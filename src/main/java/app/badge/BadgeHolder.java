/*
 * Plain holder pairing an untyped data object with a badge item type.
 */
package app.badge;

import com.beldetia.user.badge.bo.LMBadgeItemType;

public class BadgeHolder {
    public Object data;
    public LMBadgeItemType badgeItem;
}
