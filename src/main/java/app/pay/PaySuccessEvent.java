/*
 * EventBus message that PayResultReceiver posts after a level update, carrying the profile's
 * userId in orderId.
 */
package app.pay;

public class PaySuccessEvent {
    public String orderId;

    public PaySuccessEvent(String orderId, int level) {
        this.orderId = orderId;
    }
}
