package tracking;

/**
 * The order store as the payment controller reports started and finished orders to it.
 */
public interface PaymentLoggerOld {
}
