/*
 * Reports whether a subscription succeeded, and when its UI is shown and hidden.
 */
package anchor.subscribe.pay;

/**
 * 订阅回调接口
 */
public interface SubscriptionCallback {

    void onResult(boolean success);

    void onShow();
    void onHide();
}
