/*
 * EventBus message whose flag is true when PaymentPresenter.onItemUpdated posts it and false when
 * onOrderStatus does.
 */
package app.pay;

public class PayStateEvent {
    public boolean success;

    public PayStateEvent(boolean success) {
        this.success = success;
    }
}
