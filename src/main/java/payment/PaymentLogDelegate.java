package payment;

/**
 * Receives what the payment logger passes on.
 */
public interface PaymentLogDelegate {
}
