package purchase;

/** Told by a payment client how consuming one purchase ended. */
public interface ConsumeListener {
    void onConsumed();

    /** The store refused the consume with this response code. */
    void onConsumeFailed(int errorCode);

    /** The consume could not be tried, such as on a client already released. */
    void onConsumeError(int errorCode);
}
