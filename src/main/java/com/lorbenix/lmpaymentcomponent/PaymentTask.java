/*
 * Runs one payment order as a queue of step classes. runNextStep polls the next class, builds it
 * with the task as its constructor argument and runs it, and each step's success call loops back
 * into runNextStep until the queue is empty. finish ends the task only once, clears the platform
 * client's callback and, for a successful result, may first run an extra step from PaymentConfig
 * before notifying the callback. As the platform client's callback, the task also receives product
 * details, failures and purchase updates; purchase updates become new orders enqueued on the
 * PaymentController.
 */
package com.lorbenix.lmpaymentcomponent;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.crypto.Strings;
import billing.PurchaseRecord;
import app.async.pool.ParamEncoder;
import app.payment5.TextPair;
import app.util.AppUtils;
import app.util.CryptoTables;

import com.lorbenix.lmpaymentcomponent.exception.PaymentExtraStepNewInstanceException;
import com.lorbenix.lmpaymentcomponent.exception.runtime.PaymentExtraStepRuntimeException;
import com.lorbenix.lmpaymentcomponent.exception.runtime.PaymentRequestRuntimeException;
import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PaymentTask implements PaymentCallback2 {

    /**
     * Each holder owns a fresh empty LinkedList, so queues from separate holders never share
     * steps.
     */
    public static class StepQueueHolder {
        public final Queue<Class<? extends PaymentStep2>> steps;

        public StepQueueHolder() {
            steps = new LinkedList<>();
        }
    }

    /**
     * Holds the order in its context field, plus the purchased items map that steps and callbacks
     * fill in.
     */
    public PaymentDataStore context;

    public boolean hasPending;

    public final long taskId;

    /**
     * Drained by poll, one class per step, so each queued step runs at most once; an empty queue
     * means the task succeeded.
     */
    public final Queue<Class<? extends PaymentStep2>> stepQueue;

    /**
     * Replaced on each runNextStep; platform callbacks are routed to whichever step is current.
     */
    public PaymentStep2 currentStep;

    public PaymentTaskCallback callback;

    public PaymentClient platformClient;

    public PaymentPlatform platform;

    public boolean isCanceled;

    /**
     * Set by finish; after that, runNextStep and finish return at once.
     */
    public volatile boolean isFinished;

    public volatile boolean isPaused;

    /** Set once the controller has set the task up, and while it runs its steps. */
    public volatile boolean started;

    public volatile boolean running;

    public LMPaymentCall call;

    public PaymentTask(
            final long taskId,
            @NonNull final Queue<Class<? extends PaymentStep2>> stepQueue
    ) {
        this.taskId = taskId;
        this.stepQueue = stepQueue;
    }

    /**
     * 已购商品列表更新时回调，按订单的购买标记重新生成通知订单并加入队列。
     */
    @Override
    public void onPurchasesUpdated(final List<PurchaseRecord> purchasedList, final boolean immediately) {
        if (purchasedList.isEmpty()) {
            return;
        }

        final PaymentOrder fromPaymentOrder = this.context.context;
        final int size = purchasedList.size();
        if (size <= 0) {
            return;
        }

        // The original order's channel selects the path: 1 re-enqueues with scene code 101, while
        // 2 or 3 re-enqueue with scene code 100; any other value enqueues nothing. The new orders
        // carry 100 or 101 as their own channel, so a task running one of them creates no further
        // orders from its purchase updates.
        final int purchasedTag = fromPaymentOrder.channel;
        final boolean isChargeStore = purchasedTag == 2;
        final boolean isJoy = purchasedTag == 1;
        final boolean isThirdParty = purchasedTag == 3;
        // Product ids are copied out so the Builder can trim and de-duplicate them; two records
        // for "gem" yield one product id.
        final String[] productIds = new String[size];
        for (int i = 0; i < size; i++) {
            productIds[i] = purchasedList.get(i).productId;
        }
        if (isJoy) {
            // The app id is the config default read when this builder is created and, unlike the
            // channel 2/3 path, is not checked first. The old order's tag goes into
            // builder.channel, so it lands in the new order's tag again. call must be a
            // PaymentController for the cast below.
            final PaymentOrder.Builder builder = new PaymentOrder.Builder(101, productIds);
            builder.count = 0;
            builder.platformType = fromPaymentOrder.platformType;
            builder.channel = fromPaymentOrder.tag;
            builder.userId = fromPaymentOrder.userId;
            builder.extras.putAll(fromPaymentOrder.extras);
            final PaymentOrder paymentOrder = new PaymentOrder(builder);
            final PaymentDataStore purchasedContext = new PaymentDataStore(paymentOrder);

            // Purchased items are keyed by product id, so for repeated product ids the last record
            // in the list wins.
            for (int i = 0; i < size; i++) {
                productIds[i] = purchasedList.get(i).productId;

                final String purchaseToken = purchasedList.get(i).productId;
                final PurchaseRecord purchaseRecord = purchasedList.get(i);
                purchasedContext.purchasedItems.put(purchaseToken, purchaseRecord);
            }

            ((PaymentController) call).enqueue(paymentOrder, purchasedContext, LMPaymentCall.Mode.QUEUE, false);
        }

        if (isChargeStore || isThirdParty) {
            final String appId = PaymentConfig.Holder.INSTANCE.appKey;
            // Without a configured app key, no order is created for channels 2 or 3.
            if (TextUtils.isEmpty(appId)) {
                return;
            }

            final PaymentOrder.Builder builder = new PaymentOrder.Builder(100, productIds);
            builder.count = 0;
            builder.platformType = fromPaymentOrder.platformType;
            builder.appId = appId;
            builder.channel = fromPaymentOrder.tag;
            builder.userId = fromPaymentOrder.userId;
            builder.extras.putAll(fromPaymentOrder.extras);
            final PaymentOrder paymentOrder = new PaymentOrder(builder);
            final PaymentDataStore purchasedContext = new PaymentDataStore(paymentOrder);

            for (int i = 0; i < size; i++) {
                productIds[i] = purchasedList.get(i).productId;

                final String purchaseToken = purchasedList.get(i).productId;
                final PurchaseRecord purchaseRecord = purchasedList.get(i);
                purchasedContext.purchasedItems.put(purchaseToken, purchaseRecord);
            }
            // Only channel 2 can be sent immediately, and only when the caller asked for it:
            // immediately=true on channel 3 still gives Mode.QUEUE with false.
            final boolean sendImmediately = immediately && isChargeStore;
            final LMPaymentCall.Mode mode = sendImmediately
                    ? LMPaymentCall.Mode.IMMEDIATELY
                    : LMPaymentCall.Mode.QUEUE;
            ((PaymentController) this.call).enqueue(paymentOrder, purchasedContext, mode, sendImmediately);

        }

    }

    /**
     * 获取到的商品数据
     */
    @Override
    public void onSkuDetailsLoaded(final List<PurchaseRecord> loadedList) {
        // Keeps only records whose product id is in the order and whose identity matches the
        // order's user and app; a later record with the same product id overwrites an earlier one.
        final PaymentOrder order = context.context;
        for (final PurchaseRecord item : loadedList) {
            final List<String> productIds = order.productIds;
            if (!productIds.contains(item.productId) || !isValidPurchase(item)) {
                continue;
            }

            final PurchaseRecord purchaseRecord = item;
            final PaymentDataStore dataStore = context;
            final String productId = item.productId;
            dataStore.purchasedItems.put(productId, purchaseRecord);
        }

        // With a current step, its latched success call advances the task; before any step has
        // run, the task advances directly.
        if (currentStep != null) {
            currentStep.callStepSuccess();
        } else {
            runNextStep();
        }
    }

    @Override
    public void onFailed(int errorCode) {
        // The platform error code becomes the cancel reason and the current step number (0 before
        // any step) becomes the code; going through the step latches it and stamps its end time.
        if (currentStep != null) {
            currentStep.callStepFail(PaymentResult.createCancel(getCurrentStepNumber(), errorCode));
        } else {
            finish(PaymentResult.createCancel(getCurrentStepNumber(), errorCode));
        }
    }

    public final void runNextStep() {
        if (isFinished) {
            return;
        }
        // A paused task keeps its queue intact until resume calls back in here.
        if (isPaused) {
            return;
        }
        final Class<? extends PaymentStep2> nextStep = stepQueue.poll();
        if (nextStep == null) {
            finish(PaymentResult.createSuccess());
            return;
        }

        final Strings decoder = CryptoTables.decoder;
        try {
            // Each step class needs a public constructor taking exactly one PaymentTask, since
            // getConstructor finds no other shape.
            currentStep = nextStep
                    .getConstructor(PaymentTask.class)
                    .newInstance(this);
        } catch (final Exception e) {
            // 步骤实例化失败时，上报失败原因。
            final StringBuilder sb = new StringBuilder();
            // A construction failure is reported with the task's hash and its formatted task id
            // and time, then ends the task with failure code 0 and detail 12.
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.hashCode());
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(ParamEncoder.formatTaskId(this.taskId));
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(ParamEncoder.formatTaskTime(this.taskId));
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage());
            AppUtils.handlePaymentError(PaymentRequestRuntimeException.newInstance(this.context.context, sb.toString()));
            finish(PaymentResult.createFailure(0, 12));
            return;
        }

        try {
            // runStep may call callStepSuccess synchronously, which re-enters runNextStep before
            // this call returns; an exception from the step ends the task with the step number as
            // code and detail 13.
            currentStep.performRunStep(platformClient, platform, context);
        } catch (final Exception e) {
            final StringBuilder sb = new StringBuilder();
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.hashCode());
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(getCurrentStepNumber());
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(ParamEncoder.formatTaskId(this.taskId));
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(ParamEncoder.formatTaskTime(this.taskId));
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage());
            AppUtils.handlePaymentError(PaymentRequestRuntimeException.newInstance(this.context.context, sb.toString()));
            finish(PaymentResult.createFailure(getCurrentStepNumber(), 13));
        }
    }

    public final void finish(@NonNull final PaymentResult result) {
        if (isFinished) {
            return;
        }

        // isFinished is set first, so a re-entrant finish is ignored; platformClient must already
        // be set here.
        isFinished = true;
        platformClient.setPaymentPlatClientCallback(null);
        // Failures and cancellations go straight to the callback; only a success may run the extra
        // step.
        if (result.kind != 0) {
            notifyCallback(result);
            return;
        }

        try {
            final PaymentConfig config = PaymentConfig.Holder.INSTANCE;
            final PaymentStep step = config.createStep(this.taskId);
            // With no extra step for this task id, the success is reported directly.
            if (step == null) {
                notifyCallback(result);
            } else {
                step.performRunStep(this.context.context, this.context, new androidx.media3.exoplayer.analytics.k_2(this, result, 20));
            }
        } catch (PaymentExtraStepNewInstanceException e) {
            final Strings decoder = CryptoTables.decoder;
            final String message = decoder.decode(new byte[]{}, new byte[]{}) + this.hashCode()
                    + decoder.decode(new byte[]{}, new byte[]{}) + PaymentTask.class.getSimpleName()
                    + decoder.decode(new byte[]{}, new byte[]{});
            AppUtils.handlePaymentError(PaymentExtraStepRuntimeException.newInstance(this.context.context, message));
            notifyCallback(result);
        }
    }

    public final boolean isValidPurchase(
            @NonNull final PurchaseRecord record
    ) {
        // A record without identity never matches. The user check is skipped when the order has no
        // user id, but the app id must always match: with userId "u1" and appId "x", identity
        // ("x", "u1") passes, while ("x", "u2") and ("y", "u1") fail.
        final TextPair originId = record.identity;
        if (originId == null) {
            return false;
        }

        final PaymentOrder order = context.context;
        if (!TextUtils.isEmpty(order.userId) && !originId.second.equals(order.userId)) {
            return false;
        }

        final String appId = originId.first;
        // order.appId must be non-null here; a null originId.first simply fails equals.
        if (!order.appId.equals(appId)) {
            return false;
        }

        return true;
    }

    public final int getCurrentStepNumber() {
        return currentStep == null ? 0 : currentStep.getNumber();
    }

    public final void logInfo(final String msg) {
        final String log = msg;
        AppUtils.logToPayment(PaymentLogLevel.INFO, AppUtils.buildQueryString(log, context.context));
    }

    public final void notifyCallback(PaymentResult result) {
        // Ends the logger's record for the order even when no callback is set.
        PaymentConfig.Holder.INSTANCE.paymentLogger.logger.endRecord(context.context);
        final PaymentTaskCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.onFinished(this, result);
    }

    /** The extra step that runs after a successful task has ended: the task's result goes to the callback. */
    public final void onStepEnd(PaymentResult result) {
        notifyCallback(result);
    }

    /**
     * Only a paused task resumes. Each log label is built by XOR-ing its bytes with a two-byte key
     * that repeats, with k wrapping to 0 after index 1.
     */
    public final void resume() {
        if (!isPaused) {
            return;
        }

        // 日志文本按密钥循环异或解码
        final StringBuilder sb = new StringBuilder();
        final byte[] prefix = {};
        final byte[] prefixKey = {-57, -105};
        for (int n = 0, k = 0; n < prefix.length; n++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[n] ^= prefixKey[k];
        }
        sb.append(new String(prefix, StandardCharsets.UTF_8)).append(this.hashCode());
        final byte[] suffix = {};
        final byte[] suffixKey = {-6, -32};
        for (int n = 0, k = 0; n < suffix.length; n++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[n] ^= suffixKey[k];
        }
        logInfo(sb.append(new String(suffix, StandardCharsets.UTF_8)).toString());
        // The pause flag is cleared before runNextStep, which would otherwise return at once, and
        // the task is re-registered as the platform client's callback before stepping resumes.
        isPaused = false;
        platformClient.setPaymentPlatClientCallback(this);
        runNextStep();
    }

}
