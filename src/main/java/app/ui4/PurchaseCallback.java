package app.ui4;

/** What a purchase card reports its picks to; the gift send dialog's ListenerPair is one. */
public interface PurchaseCallback {
}
