package data;

/**
 * A gift kept in the user's bag, shown in the gift panel's bag tab.
 */
public class BagItem {
    public GiftInfo giftInfo;
}
