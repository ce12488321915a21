package app.request13;

/** Red pocket requests' results. */
public class RedPocketHelper {

    /** A red pocket that was sent: the gold it took and the remark it carries. */
    public static class PocketResult {
        public final long amount;
        public final String remark;

        public PocketResult(long amount, String remark) {
            this.amount = amount;
            this.remark = remark;
        }
    }
}
