package app.model6;

/** Told whether the payment server created the order; clip holds the order or the error code. */
public interface CreateOrderCallback {
    void onResult(boolean success, Clip clip);
}
