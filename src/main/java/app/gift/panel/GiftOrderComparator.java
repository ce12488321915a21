/*
 * Orders products within a gift tab: hidden products come before visible ones. Then, only when
 * pinnedFirst is set, the owner's limited gifts come before the rest. Every other pair compares
 * equal. For example, with pinnedFirst set, a visible limited gift against a visible ordinary one
 * gives -1, and two visible ordinary gifts give 0.
 */
package app.gift.panel;

import java.util.Comparator;
import java.util.Objects;

import app.data.Product;

public final class GiftOrderComparator implements Comparator {
    public final GiftPanelPresenter owner;
    public final boolean pinnedFirst;

    @Override
    public final int compare(Object a, Object b) {
        GiftPanelPresenter owner = this.owner;
        boolean pinned = this.pinnedFirst;
        Product a1 = (Product) a;
        Product b1 = (Product) b;
        // The owner must be set; without it the first comparison throws NullPointerException.
        Objects.requireNonNull(owner);
        if (a1.hidden && !b1.hidden) {
            return -1;
        }
        if (!a1.hidden && b1.hidden) {
            return 1;
        }
        if (a1.hidden && b1.hidden) {
            return 0;
        }
        if (pinned && owner.isLimitedGift(a1) && !owner.isLimitedGift(b1)) {
            return -1;
        } else if (pinned && !owner.isLimitedGift(a1) && owner.isLimitedGift(b1)) {
            return 1;
        } else {
            return pinned && owner.isLimitedGift(a1) && owner.isLimitedGift(b1) ? 0 : 0;
        }
    }

    public GiftOrderComparator(GiftPanelPresenter owner, boolean pinnedFirst) {
        this.owner = owner;
        this.pinnedFirst = pinnedFirst;
    }
}
