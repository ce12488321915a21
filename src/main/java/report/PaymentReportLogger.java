package report;

import com.lorbenix.lmpaymentcomponent.PaymentLogger;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stats.StepRecord;

/**
 * The payment component's logger that also keeps, for each order by its requestId, the record of
 * the steps the order has run through.
 */
public class PaymentReportLogger extends PaymentLogger {
    public final Map<String, StepRecord> records = new ConcurrentHashMap<>();

    /** Starts the record of an order; its steps are added as they finish. */
    public StepRecord startRecord(PaymentOrder order) {
        StepRecord record = new StepRecord(order.requestId);
        records.put(order.requestId, record);
        return record;
    }

    /** Ends the record of an order and hands it back. */
    public StepRecord endRecord(PaymentOrder order) {
        return records.remove(order.requestId);
    }
}
