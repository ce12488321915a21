package stats;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import java.util.ArrayList;
import java.util.List;

/** The steps one payment order has run through: each step's number, result and times. */
public class StepRecord {

    public static class Step {
        public final int number;
        public final int kind;
        public final int code;
        public final long startTime;
        public final long endTime;

        public Step(int number, int kind, int code, long startTime, long endTime) {
            this.number = number;
            this.kind = kind;
            this.code = code;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public final String requestId;
    public int stepCount;
    public final List<Step> steps = new ArrayList<>();

    public StepRecord(String requestId) {
        this.requestId = requestId;
    }

    public synchronized void onStepFinish(PaymentOrder order, PaymentResult result, PaymentDataStore dataStore,
                                          int stepNumber, long startTime, long endTime) {
        steps.add(new Step(stepNumber, result.kind, result.code, startTime, endTime));
    }
}
