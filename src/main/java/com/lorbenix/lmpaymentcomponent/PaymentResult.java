/*
 * Carries the outcome of a payment step or task. Three factories set kind to success, failure or
 * cancellation, together with the codes that kind needs, and every result stamps its creation time
 * when constructed.
 */
package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import app.crypto.Strings;
import app.util.CryptoTables;

public class PaymentResult {

    /**
     * 付款失败
     */
    private static final int KIND_FAILURE = 1;

    /**
     * 支付成功
     */
    private static final int KIND_SUCCESS = 0;

    /**
     * 支付取消
     */
    private static final int KIND_CANCEL = 2;

    /**
     * 结果创建的时间（时间戳）。
     */
    public final long createdTime;

    /**
     * 结果的类型：KIND_FAILURE;KIND_SUCCESS;KIND_CANCEL
     */
    public int kind;

    /**
     * Set only by createFailure; PaymentTask uses 12 when a step cannot be instantiated and 13
     * when a step throws while running.
     */
    public int detail;

    /**
     * 取消原因
     */
    public int reason;

    /**
     * PaymentTask passes the current step number here, or 0 when no step has started.
     */
    public int code;

    /**
     * None of the three factories sets this, so it stays 0 unless assigned directly.
     */
    public int message;

    public PaymentResult() {
        createdTime = System.currentTimeMillis();
    }

    @NonNull
    public static PaymentResult createFailure(final int code, final int detail) {
        final PaymentResult result = new PaymentResult();
        result.kind = KIND_FAILURE;
        result.detail = detail;
        result.code = code;
        return result;
    }

    /**
     * A success must keep kind 0, because PaymentTask.finish treats any nonzero kind as a result
     * to report at once, without the extra step.
     */
    @NonNull
    public static PaymentResult createSuccess() {
        final PaymentResult result = new PaymentResult();
        result.kind = KIND_SUCCESS;
        return result;
    }

    @NonNull
    public static PaymentResult createCancel(final int code, final int reasonCode) {
        final PaymentResult result = new PaymentResult();
        result.kind = KIND_CANCEL;
        result.reason = reasonCode;
        result.code = code;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        final Strings decoder = CryptoTables.decoder;

        StringBuilder sb = new StringBuilder();
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(kind);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(code);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(detail);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(reason);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(message);
        sb.append('}');

        return sb.toString();
    }

}
