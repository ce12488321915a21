/*
 * Connects an Activity to a PaymentManager: the constructor creates the manager and registers this
 * presenter as its listener, so payment callbacks arrive here. submitPayment starts a purchase,
 * and onCheckResult shows or hides the Activity's loading indicator. onItemUpdated handles
 * success: it posts PayStateEvent(true), notifies the state listener, reports, and after two
 * seconds refreshes the user profile through PayResultReceiver. onOrderStatus posts
 * PayStateEvent(false) and reports the failure.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.view.menu.a_2;

import de.greenrobot.event.EventBus;
import app.live.room.BaseActivity;
import app.model6.Node;
import billing.OrderRequest;
import app.payment.PaymentCallback;
import app.payment.PaymentManager;
import app.payment.PaymentUtils;
import app.remote2.PraiseReporter;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.session.UserManager;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.dialog.swipe.DelegatingListener;

public class PaymentPresenter implements PaymentCallback {
    /**
     * Bound to the main looper, so the delayed request and PayResultReceiver's update run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    public String orderId;
    public String productId;
    public int payType;
    public PaymentManager payDialog;
    /**
     * When set, it must be a DelegatingListener, because both result callbacks cast it to that
     * type.
     */
    public PayStateListener stateListener;

    public PaymentPresenter(Activity activity) {
        this.activity = activity;
        payDialog = new PaymentManager(activity);
        payDialog.listener = this;
    }


    public interface PayStateListener {
    }


    @Override
    public void onCheckResult(final boolean loading, final String reason) {
        // Loading UI is touched only for a BaseActivity that is not destroyed or finishing; any
        // other host is ignored.
        if (activity == null
            || !(activity instanceof BaseActivity)
        ) {
            return;
        }
        BaseActivity baseAct = (BaseActivity) activity;
        if (baseAct.destroyed
            || baseAct.isDestroyed()
            || activity.isFinishing()
        ) {
            return;
        }
        if (loading) {
            // A null or empty reason falls back to the fkz string resource.
            baseAct.showLoadingWithText(TextUtils.isEmpty(reason) ? ResourceProvider.getInstance().getString(
                R.string.fkz) : reason);
        } else {
            baseAct.dismissLoading();
        }
    }

    /**
     * Progress, error, warning and product callbacks are ignored by this presenter.
     */
    @Override
    public void onProgress(int menuId, int state) {

    }

    @Override
    public void onError(int state, String content) {

    }

    @Override
    public void onWarning(int type, final String content) {

    }

    @Override
    public void onProductsLoaded(List<OrderRequest> products) {

    }

    @Override
    public void onItemUpdated(int menuId, int state, OrderRequest orderRequest, final Node result) {
        // Success path: reset the user mode, broadcast success, then signal the panel toggle with
        // true through the listener.
        UserManager.instance.setMode(0);
        EventBus.getDefault().post(new PayStateEvent(true));
        if (stateListener != null) {
            ((DelegatingListener) stateListener).onPanelToggled(true);
        }

        // The profile refresh waits 2000 ms on the main handler, and its result goes to
        // PayResultReceiver, which changes the level only when the token matches.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveApi.requestUrl(UserManager.instance.getToken(), new PayResultReceiver(PaymentPresenter.this), null);
            }
        }, 2000);
        // Reported with the result's label, or an empty string when result is null, and a final 1;
        // the failure report below ends with 0.
        PraiseReporter.reportPraise(orderId, productId, payType, 4,
            result == null ? "" : result.label, 0, 1);

    }

    @Override
    public void onOrderStatus(String orderId, boolean state, int menuId, String status) {
        EventBus.getDefault().post(new PayStateEvent(false));

        if (stateListener != null) {
            ((DelegatingListener) stateListener).onPanelToggled(false);
        }
        // Uses the presenter's own orderId field, not the orderId parameter.
        PraiseReporter.reportPraise(this.orderId, productId, payType, 4,
            "", 0, 0);
    }

    public void setErrorCode(int errorCode) {
        payDialog.errorCode = a_2.h(errorCode, "");
    }

    public void submitPayment(String pid) {
        // The platform type is read on each call, so every payment uses the current platform.
        LMPaymentPlatformType type = PaymentUtils.getPlatformType();
        // XOR-decode with the repeating key
        byte[] bs = {};
        byte[] key = {70, 28};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Byte i is XORed with key[j], and j wraps at the key length, so the key repeats 70, 28,
        // 70, 28.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The outcome comes back through the callbacks above, not as a return value.
        payDialog.pay(pid, true, 0, type, new String(bs, charset));
    }
}
