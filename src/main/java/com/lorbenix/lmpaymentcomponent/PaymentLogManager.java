package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import app.payment5.OrderDelegate;
import app.payment5.PaymentLogListener;

/**
 * The logging of the payment component: the logger the component writes to passes each line on
 * to the listener given at setup; the order store given at setup is kept beside it.
 */
public class PaymentLogManager {

    public OrderDelegate logDelegate;
    public final LogReporter reporter = new LogReporter();
    public final report.PaymentReportLogger logger = new report.PaymentReportLogger();

    public PaymentLogManager() {
        logger.logger.delegate = reporter;
    }

    public static class LogReporter implements PaymentLogListener {
        public PaymentLogListener logListener;

        @Override
        public void log(PaymentLogLevel type, @NonNull String msg) {
            if (logListener != null) {
                logListener.log(type, msg);
            }
        }
    }
}
