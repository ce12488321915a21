package billing;

// Hears how a purchase flow that could not go through ended: a failure with the platform's code,
// or a cancel. Errors of the flow itself and of the platform count as failures.
public interface PurchaseCallback {

    void onFailure(int code);

    void onCancel(int code);

    default void onError(int code) {
        onFailure(code);
    }

    default void onPlatformError(int code) {
        onFailure(code);
    }
}
