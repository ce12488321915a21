/*
 * Base for one step of a payment task. performRunStep stores the listener and ends the step at
 * once through callEnd when isMeetCondition is false; otherwise it logs the step's class name with
 * the order and calls runStep. A subclass must call callEnd when its work finishes. callEnd
 * reports to the owning PaymentTask at most once per instance, so a step that ends both by error
 * and by its own call still reports only once. An exception from logging or from runStep is passed
 * to handlePaymentError and then ends the step.
 */
package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.exception.runtime.PaymentExtraStepRuntimeException;
import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import java.nio.charset.StandardCharsets;

import app.util.AppUtils;

public abstract class PaymentStep {
    private StepListener mListener;
    /**
     * Set by the first callEnd and never cleared, so each instance reports its end only once for
     * its whole lifetime.
     */
    private boolean isCall;

    /**
     * Listeners passed in must be of the concrete type that callEnd casts to.
     */
    public interface StepListener {
    }

    /**
     * Checked at the start of every run; false ends the step without calling runStep.
     */
    public abstract boolean isMeetCondition(@NonNull PaymentOrder order, @NonNull PaymentDataStore dataStore);
    public abstract void runStep();

    public final void callEnd() {
        // only the first call reaches the owning task
        if (isCall) {
            return;
        }
        // The flag is set before the null check, so an end with no listener still uses up the
        // single report.
        isCall = true;
        if (mListener == null) {
            return;
        }

        androidx.media3.exoplayer.analytics.k_2 listener = (androidx.media3.exoplayer.analytics.k_2) mListener;
        ((PaymentTask) listener.d).onStepEnd((PaymentResult) listener.e);
    }


    public final void performRunStep(PaymentOrder order, PaymentDataStore dataStore, StepListener listener) {

        // The listener must be stored before the condition check, because the skip path calls
        // callEnd, which reads it.
        mListener = listener;
        boolean meetCondition = isMeetCondition(order, dataStore);
        if (!meetCondition) {
            callEnd();
            return;
        }

        // The log title is the step's simple class name placed between two strings built from
        // bytes.
        try {
            byte[] bytes = new byte[0];
            byte[] bytes2 =  new byte[]{ -119, 45};
            for(int i = 0; i < bytes.length; i++){
                bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
            }
            String str = new String(bytes,StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder(str);
            builder.append(getClass().getSimpleName());
           byte[] bytes3 = new byte[]{ 23};
            byte[] bytes4 =  new byte[]{ 62, -73};
            for(int i = 0; i < bytes3.length; i++){
                bytes3[i] = (byte) (bytes3[i] ^ bytes4[i % bytes4.length ]);
            }
            String str2 = new String(bytes3,StandardCharsets.UTF_8);
            builder.append(str2);
            String logTitle = builder.toString();
            AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(logTitle, order));
            // No callEnd follows a normal return from runStep, so runStep or the work it starts
            // must call callEnd itself.
            runStep();
        } catch (Exception e) {
            byte[] bytes = new byte[0];
            byte[] bytes2 =  new byte[]{ 74, 36};
            for(int i = 0; i < bytes.length; i++){
                bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
            }
            String str = new String(bytes,StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder(str);
            builder.append(getClass().getSimpleName());
            byte[] bytes3 = new byte[]{ 114};
            byte[] bytes4 =  new byte[]{ 91, -105};
            for(int i = 0; i < bytes3.length; i++){
                bytes3[i] = (byte) (bytes3[i] ^ bytes4[i % bytes4.length ]);
            }
            String str2 = new String(bytes3,StandardCharsets.UTF_8);
            builder.append(str2);
            String msg = builder.toString();
            AppUtils.handlePaymentError(PaymentExtraStepRuntimeException.newInstance(order, msg));
            callEnd();
        }
    }

}
