package paymentcore;

import app.payment5.OrderDelegate;
import tracking.PaymentLoggerOld;

/**
 * Keeps the payment orders: set up as the payment component's order store and read back by its
 * controller when it reports orders.
 */
public interface PaymentStore extends OrderDelegate, PaymentLoggerOld {
}
