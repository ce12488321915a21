/*
 * Base for one step of a payment task. PaymentTask builds a subclass through its public
 * (PaymentTask) constructor and calls performRunStep, and the subclass's runStep must eventually
 * end with callStepSuccess or callStepFail. The first of those two calls records the end time,
 * reports to the step logger, and then either advances or finishes the task; later calls are
 * ignored. Exceptions from runStep propagate out of performRunStep to the task, which turns them
 * into a failure.
 */
package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import app.crypto.Strings;
import billing.PurchaseRecord;
import com.lorbenix.lmpaymentcomponent.PaymentLogger;
import report.PaymentReportLogger;
import stats.StepRecord;
import app.util.AppUtils;
import app.util.CryptoTables;

import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

/**
 * 支付过程中，一个支付步骤的基本功能实现。开发人员可通过继承并重写 runStep
 * 方法来定制支付时的步骤逻辑。
 */
public abstract class PaymentStep2 {

    private final PaymentTask mPaymentTask;

    /**
     * Latches after the first success or failure call, so a step reports only once even if a
     * platform callback fires twice.
     */
    private boolean isCallResult;

    private long mStepStartTime, mStepEndTime;

    public PaymentStep2(PaymentTask paymentTask) {
        mPaymentTask = paymentTask;
    }

    /**
     * 供子类继承实现具体的支付步骤方法。
     */
    public abstract void runStep(
            @NonNull final PaymentClient platformClient,
            @NonNull final PaymentPlatform platform,
            @NonNull final PaymentDataStore context
    );

    /**
     * 获取当前步骤编号。
     */
    public abstract int getNumber();

    /**
     * 报告步骤结果，执行下一步。
     */
    public final void callStepSuccess() {
        if (isCallResult) {
            return;
        }
        mStepEndTime = System.currentTimeMillis();
        reportEnd(PaymentResult.createSuccess());

        // The latch is set before runNextStep because the next step may run synchronously inside
        // that call.
        isCallResult = true;
        mPaymentTask.runNextStep();
    }

    /**
     * 报告步骤失败，结束任务，执行任务回调。
     */
    public final void callStepFail(final PaymentResult result) {
        if (isCallResult) {
            return;
        }
        mStepEndTime = System.currentTimeMillis();
        reportEnd(result);

        isCallResult = true;
        mPaymentTask.finish(result);
    }

    /**
     * 区分当前付款(Purchase)是否和当前订单对应：
     * 对比 Purchase 的账号信息与当前订单的 userId 和 appId。
     */
    public final boolean checkValidPurchase(final PurchaseRecord record) {
        return mPaymentTask.isValidPurchase(record);
    }

    /**
     * 打印日志、记录开始时间后执行步骤。
     */
    public final void performRunStep(
            @NonNull final PaymentClient paymentClient,
            @NonNull final PaymentPlatform platform,
            @NonNull final PaymentDataStore paymentDataStore
    ) {
        final Strings decoder = CryptoTables.decoder;
        final String log = decoder.decode(new byte[]{}, new byte[]{})
                + getClass().getSimpleName()
                + decoder.decode(new byte[]{}, new byte[]{})
                + getNumber()
                + decoder.decode(new byte[]{}, new byte[]{});
        // The start time is taken after logging and just before reportStart and runStep, so the
        // measured span runs from here to the success or failure call.
        AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(log, paymentDataStore.context));

        mStepStartTime = System.currentTimeMillis();
        reportStart();
        runStep(paymentClient, platform, paymentDataStore);
    }

    private void reportStart() {
        final PaymentLogger paymentLogger = PaymentConfig.Holder.INSTANCE.paymentLogger.logger;
        if (paymentLogger == null) {
            return;
        }

        final PaymentOrder order = mPaymentTask.context.context;
        getNumber();
    }

    /**
     * Records nothing unless a logger is configured. The configured logger is cast to
     * PaymentReportLogger, so any logger of another type throws ClassCastException here. The
     * record is found by the order's request id; with no record, the step is not counted.
     */
    private void reportEnd(@NonNull final PaymentResult result) {
        final PaymentLogger paymentLogger = PaymentConfig.Holder.INSTANCE.paymentLogger.logger;
        if (paymentLogger == null) {
            return;
        }

        final PaymentDataStore dataStore = mPaymentTask.context;
        final PaymentOrder order = dataStore.context;
        final int stepNumber = getNumber();
        final long stepStartTime = mStepStartTime;
        final long stepEndTime = mStepEndTime;
        // 按订单的 requestId 找到对应的记录
        final StepRecord record = ((PaymentReportLogger) paymentLogger).records.get(order.requestId);
        if (record != null) {
            record.stepCount++;
            record.onStepFinish(order, result, dataStore, stepNumber, stepStartTime, stepEndTime);
        }
    }

}
