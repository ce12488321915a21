package promo;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import report.client.ReportPayload;

/**
 * Reports the stages of one payment order: its start, then its result, with the attempts made
 * and the time it took.
 */
public class ReportSender {
    public int attempts;

    public void report(PaymentOrder request, PaymentResult result, PaymentDataStore info, int detail, long startTime, long endTime) {
        if (report.client.ReportSender.disabled || request == null || result == null) {
            return;
        }
        ReportPayload.Builder payload = new ReportPayload.Builder();
        payload.key = "payment";
        payload.label = request.orderId;
        payload.detail = result.kind + "," + result.code + "," + detail + "," + attempts + "," + (endTime - startTime);
        report.client.ReportSender.send(new ReportPayload(payload));
    }
}
