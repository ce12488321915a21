/*
 * Runs one subscription payment: pay validates the gear info, picks a billing backend from its pay
 * flags with selectBilling, starts the payment, and either reports a result whose readBit30 is 0
 * at once or passes the payment's data to restorePurchase, whose result is then reported. The
 * controller is its own LifecycleOwner: bindLifecycle mirrors an outer lifecycle into
 * lifecycleRegistry, the current billing observes that registry, and async results are dropped
 * once it is DESTROYED. Callbacks and begin/end notifications run on the main thread; calls from
 * other threads are re-posted through MainHandler. The billing field is shared by pay and
 * checkGpAvailability, and either may replace it.
 */
package com.beldetia.anchor.subscription.controller;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling.PayResultCallback;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling.PayStateCallback;
import com.beldetia.anchor.subscription.controller.impl.GPPayBilling;
import com.beldetia.anchor.subscription.controller.impl.GoldCoinPayBilling;
import com.beldetia.anchor.subscription.controller.impl.StripePayBilling;

import anchor.subscription.ItemSummary;

import app.async.MainHandler;
import app.util4.BitFormatter;
import app.connection.FileLogger;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorSubPayController implements LifecycleOwner {
    public static final String TAG;
    public Activity activity;
    public String anchorId;
    public String userId;
    /**
     * Current backend, at most one; each time it is replaced or dropped it is first removed as an
     * observer of lifecycleRegistry.
     */
    public IAnchorSubPayBilling billing;

    /**
     * Starts in INITIALIZED and moves only through bindLifecycle, so a controller that was never
     * bound is never seen as destroyed.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    // XOR-decodes the log tag
    static {
        byte[] data = {};
        byte[] key = {28, 87};
        // k wraps to 0 at the key length, so the two key bytes are applied in turn across data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public AnchorSubPayController(Activity activity, String anchorId, String userId) {
        this.activity = activity;
        this.anchorId = anchorId;
        this.userId = userId;
    }

    /**
     * Every async callback in this package calls this before acting, so results that arrive after
     * destruction are dropped without onResult or onEnd.
     */
    public static boolean isDestroyed(AnchorSubPayController controller) {
        return controller.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Forwarding happens first because LifecycleRegistry dispatches synchronously, so
                // the billing observer receives ON_DESTROY before it is removed below.
                lifecycleRegistry.handleLifecycleEvent(event);
                Lifecycle.State currentState = source.getLifecycle().getCurrentState();
                if (currentState == Lifecycle.State.DESTROYED) {
                    AnchorSubPayController ctrl = AnchorSubPayController.this;
                    if (ctrl.billing != null) {
                        ctrl.getLifecycle().removeObserver(ctrl.billing);
                        ctrl.billing = null;
                    }
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * 支付流程
     *
     * @param info        商品信息
     * @param orderId     订单号
     * @param callback    支付结果回调
     */
    public void pay(AnchorSubGearInfo info, String orderId, final PayResultCallback callback) {
        // Returns with no notification at all: neither onBegin nor onEnd is called.
        if (isDestroyed(this)) {
            return;
        }
        FileLogger.logStatus(TAG, new StringBuffer()
                .append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}))
                .append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}))
                .append(info == null ? CryptoTables.codec.decode(new byte[] {}, new byte[] {}) : info.toString())
                .toString());
        // onBegin fires before validation; every failing branch below goes through reportResult,
        // which calls onEnd, so begin and end stay paired.
        notifyBegin(callback);
        if (info == null) {
            reportResult(CryptoTables.clearBit30(3), callback, null, null);
            return;
        }
        // bit 30 set: no check failed
        int verifyStatus = 1073741824;
        AnchorSubPaymentInfo paymentInfo = info.paymentInfo;
        // Checks run in order and the first failure wins: an empty anchorId gives reason 2, a
        // missing paymentInfo gives 3, and payFlags without a pair gives 5.
        if (TextUtils.isEmpty(anchorId)) {
            verifyStatus = CryptoTables.clearBit30(2);
        } else if (paymentInfo == null) {
            verifyStatus = CryptoTables.clearBit30(3);
        } else if (!BitFormatter.hasAnyPair(paymentInfo.payFlags)) {
            verifyStatus = CryptoTables.clearBit30(5);
        }
        if (CryptoTables.readBit30(verifyStatus) == 0) {
            reportResult(verifyStatus, callback, null, null);
            return;
        }
        // selectBilling only builds a backend for 3, 12 or 192; any other value leaves billing
        // null and the payment fails with reason 4.
        selectBilling(BitFormatter.firstSetMask(paymentInfo.payFlags));
        if (null == billing) {
            reportResult(CryptoTables.clearBit30(4), callback, null, null);
            return;
        }
        billing.startPayment(false, null, paymentInfo, orderId, new ValueCallback<IAnchorSubPayBilling.BillingResult2<String>>() {
            @Override
            public void onReceiveValue(IAnchorSubPayBilling.BillingResult2<String> result) {
                // A result with readBit30 equal to 0 is reported as is; any other result goes on
                // to restorePurchase, whose BillingResultCallback reports it.
                if (!isDestroyed(AnchorSubPayController.this)) {
                    int code = result.code;
                    int responseCode = CryptoTables.readBit30(code);
                    if (responseCode == 0) {
                        reportResult(code, callback, null, result.extra);
                    } else {
                        // Reads the billing field when the result arrives, so a selectBilling call
                        // in between, such as from checkGpAvailability, decides which backend
                        // restores.
                        billing.restorePurchase(result.data, paymentInfo, orderId, new BillingResultCallback(AnchorSubPayController.this, callback));
                    }
                }
            }
        });
    }

    /**
     * Off the main thread it re-posts itself and repeats the check when run; a null callback is
     * silently skipped.
     */
    public final <T> void postCallback(final ValueCallback<T> callback, final T result) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.post(() -> postCallback(callback, result));
        } else if (callback != null) {
            callback.onReceiveValue(result);
        }
    }

    /**
     * Collects the entry at key 12 of each gear's payments that has non-empty tags, then asks the
     * backend for flag 12 whether they are eligible; it answers true without asking when nothing
     * qualifies or no backend can be built.
     */
    public void checkGpAvailability(List<AnchorSubGearInfo> gears, final ValueCallback<Boolean> callback) {
        ArrayList<AnchorSubPaymentInfo> paymentInfos = new ArrayList<AnchorSubPaymentInfo>();
        if (gears != null) {
            for (AnchorSubGearInfo gearInfo : gears) {
                AnchorSubPaymentInfo paymentInfo = gearInfo.paymentInfo;
                paymentInfo = gearInfo.payments.get(12);
                if (paymentInfo != null && paymentInfo.tags != null && paymentInfo.tags.size() > 0) {
                    paymentInfos.add(paymentInfo);
                }
            }
        }
        if (paymentInfos.size() == 0) {
            postCallback(callback, true);
            return;
        }
        selectBilling(12);
        if (billing == null) {
            postCallback(callback, true);
            return;
        }
        billing.queryEligibility(paymentInfos, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean status) {
                if (!isDestroyed(AnchorSubPayController.this)) {
                    postCallback(callback, status);
                }
            }
        });
    }

    /**
     * Keeps the current backend when getPayType already equals payFlag; otherwise it drops it, so
     * an unknown flag leaves billing null.
     */
    public final void selectBilling(int payFlag) {
        if (billing != null) {
            int oldFlag = billing.getPayType();
            if (oldFlag == payFlag) {
                return;
            } else {
                if (billing != null) {
                    getLifecycle().removeObserver(billing);
                    billing = null;
                }
            }
        }
        if (payFlag == 3) {
            billing = new GoldCoinPayBilling(anchorId, userId);
        } else if (payFlag == 12) {
            billing = new GPPayBilling(activity, anchorId, userId);
        } else if (payFlag == 192) {
            billing = new StripePayBilling(activity, anchorId, userId);
        }
        if (billing != null) {
            // LifecycleRegistry brings a new observer up to the current state at once, so a
            // backend added after ON_START receives ON_CREATE and ON_START here.
            getLifecycle().addObserver(billing);
        }
    }

    /**
     * Splits resultCode into the readBit30 value and the remaining bits, calls onResult and then
     * onEnd on the main thread, and logs the outcome even when callback is null.
     */
    public final void reportResult(int resultCode, final PayResultCallback callback, ItemSummary itemInfo, Object extra) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.post(new ReportResultTask(this, resultCode, callback, itemInfo, extra));
            return;
        }
        
        int mainResult = CryptoTables.readBit30(resultCode);
        // clear bit 30
        int errorCode = resultCode & 0xbfffffff;
        
        if (callback != null) {
            callback.onResult(mainResult, errorCode, itemInfo);
            // Runs only after onResult, matching the order PayStateCallback documents; a null
            // callback gets neither.
            notifyEnd(callback);
        }

        StringBuffer log = new StringBuffer();
        log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
        log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
        log.append(mainResult);
        log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
        log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
        log.append(errorCode);
        if (itemInfo != null) {
            log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
            log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
            log.append(itemInfo.toString());
        }
        if (extra != null) {
            log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
            log.append(CryptoTables.codec.decode(new byte[] {}, new byte[] {}));
            log.append(extra.toString());
        }
        FileLogger.logStatus(TAG, log.toString());
    }

    public final void notifyBegin(final PayStateCallback callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.post(() -> notifyBegin(callback));
        } else if (callback != null) {
            callback.onBegin();
        }
    }

    public final void notifyEnd(final PayStateCallback callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.post(() -> notifyEnd(callback));
        } else if (callback != null) {
            callback.onEnd();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
