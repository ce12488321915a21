package app.payment;

/**
 * Holds one result object in a mutable field and extends BaseHolder.
 */
public class PaymentResultHolder extends BaseHolder {
    public Object value;

    public PaymentResultHolder(Object value) {
        this.value = value;
    }
}
