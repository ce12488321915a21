package app.gift;

/** A bag gift panel that its host asks to reload, to show a new balance, or to send a product. */
public interface GiftSender {
    void refreshBagFragment();

    void onBalanceChanged();

    void sendProduct(Object product);

    void onGiftSelected(Object product);
}
