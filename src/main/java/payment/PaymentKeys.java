package payment;

import app.crypto.XorCodec;

/**
 * The decoder of the hidden keys of the payment requests.
 */
public class PaymentKeys {
    public static final XorCodec codec = new XorCodec();
}
