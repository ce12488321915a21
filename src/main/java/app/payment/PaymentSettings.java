package app.payment;

/** The user's paid-content settings; each option says whether its payment is switched on. */
public class PaymentSettings {

    public static class Option {
        public boolean enabled;
    }
}
