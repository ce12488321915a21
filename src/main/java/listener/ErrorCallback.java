package listener;

/** The result of sending a gift: the sent item, or the item and the error code. */
public interface ErrorCallback {
    void onSuccess(Object item);

    void onFailure(Object item, int code);
}
