/*
 * Payment store whose report senders sit in a mutable map keyed by string, which starts empty.
 */
package app.payment;

import java.util.HashMap;
import java.util.Map;

import paymentcore.PaymentStore;
import promo.ReportSender;

public class OrderStore implements PaymentStore {

    public Map<String, ReportSender> orders = new HashMap<>();
}
