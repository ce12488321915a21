package giftcheck;

/**
 * Page categories of the gift panel. A page of the header-card category opens with a card two
 * cells wide, so its list starts with two placeholder products that the card covers.
 */
public final class GiftTypes {
    public static final int CATEGORY_HEADER_CARD = 1;

    private GiftTypes() {
    }

    public static boolean needsPlaceholders(int category) {
        return category == CATEGORY_HEADER_CARD;
    }
}
