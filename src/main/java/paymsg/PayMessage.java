package paymsg;

/**
 * The server's answer to a private live payment.
 */
public class PayMessage {

    /** code 1: paid; 0: the balance is short; else failed. balanceAfter: what the paid currency holds now. */
    public static class Result {
        public int code;
        public long balanceAfter;
    }
}
