/*
 * Starts a charge flow and relays pay results to a listener. startPay validates its inputs, shows
 * a loading indicator, and sends a ChargeRequest whose PurchaseCallback opens the charge dialog.
 * setPayResult stores the latest result and forwards it to the state listener when one is set.
 */
package app.dialog5;

import android.app.Activity;
import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;

import app.live.room.BaseActivity;
import app.renew.GuardFansInfo;

public class PayHelper {
    public GuardFansInfo payResult;
    public PayStateListener resultListener;

    public interface PayStateListener {
        void onFinished(boolean done);

        void onPayResult(GuardFansInfo guardFansInfo);

        void onProgress(int countDown, int sleepTime);
    }

    /**
     * Returns 0 once the request is sent. Otherwise it returns -1 if restricted, -2 for no
     * activity, -3 for an empty order id, -4 for an empty goods name, and -5 for an activity that
     * is not a BaseActivity. The checks run in that order, so a null activity with an empty id
     * returns -2.
     */
    public static int startPay(Activity activity, String orderId, String goodsName, String channel, boolean homepage, ChargeDialog.PayDialogListener listener) {
        if (CommonsSDK.isRestricted()) {
            return -1;
        }
        if (activity == null) {
            return -2;
        }
        if (TextUtils.isEmpty(orderId)) {
            return -3;
        }
        if (TextUtils.isEmpty(goodsName)) {
            return -4;
        }
        if (!(activity instanceof BaseActivity)) {
            return -5;
        }
        ((BaseActivity) activity).showLoading();
        PurchaseCallback callback = new PurchaseCallback(activity, listener, orderId, goodsName, channel, homepage);
        ChargeRequest reqInfo = new ChargeRequest(orderId, callback);
        HttpManager.getInstance().send(reqInfo);
        return 0;
    }

    public void setPayResult(GuardFansInfo result) {
        this.payResult = result;
        PayStateListener payStateListener = this.resultListener;
        if (payStateListener != null) {
            payStateListener.onPayResult(result);
        }
    }
}
