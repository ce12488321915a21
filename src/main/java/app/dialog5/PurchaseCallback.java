/*
 * Receives the ChargeRequest result and handles it on the main thread. It hides the loading
 * indicator, and for any status other than 1 it shows an error message. For a ChargeOrder it
 * builds a charge dialog holding the order and the purchase details from startPay. That dialog is
 * shown only when the fragment manager can still commit and the activity is neither finishing nor
 * destroyed.
 */
package app.dialog5;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.async.MainHandler;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.session.UserManager;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PurchaseCallback implements ResultCallback {
    public final Activity activity;
    public final String channel;
    public final String goodsName;
    public final boolean homepage;
    public final ChargeDialog.PayDialogListener listener;
    public final String orderId;

    public PurchaseCallback(Activity act, ChargeDialog.PayDialogListener listener, String orderId, String goodsName, String channel, boolean homePage) {
        this.activity = act;
        this.listener = listener;
        this.orderId = orderId;
        this.goodsName = goodsName;
        this.channel = channel;
        this.homepage = homePage;
    }

    @Override // app.media2.ResultCallback
    public void onResult(final int status, final Object data) {
        Runnable task = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A null activity ends the task before the cast to BaseActivity.
                if (PurchaseCallback.this.activity == null) {
                    return;
                }
                ((BaseActivity) PurchaseCallback.this.activity).dismissLoading();
                if (status != 1) {
                    ViewUtils.showMessage(R.string.iyk, AppManager.application, 0);
                } else if (data instanceof ChargeOrder) {
                    ChargeOrder order = (ChargeOrder) data;
                    ChargeDialog dialog = new ChargeDialog();
                    dialog.listener = PurchaseCallback.this.listener;
                    FragmentManager fm = ((BaseActivity) PurchaseCallback.this.activity).getSupportFragmentManager();
                    // isStateSaved blocks a commit after onSaveInstanceState, which the fragment
                    // manager would reject with an exception.
                    if (fm != null && !fm.isStateSaved() && !PurchaseCallback.this.activity.isFinishing() && !PurchaseCallback.this.activity.isDestroyed()) {
                        dialog.order = order;
                        dialog.orderId = PurchaseCallback.this.orderId;
                        dialog.goodsName = PurchaseCallback.this.goodsName;
                        dialog.channel = PurchaseCallback.this.channel;
                        dialog.homepage = PurchaseCallback.this.homepage;
                        byte[] decrypt = new byte[]{};
                        byte[] key = new byte[]{-1, -79};
                        int kIdx = 0;
                        for (int pos = 0; pos < 13; pos++) {
                            if (kIdx >= 2) {
                                kIdx = 0;
                            }
                            decrypt[pos] = (byte) (decrypt[pos] ^ key[kIdx]);
                            kIdx++;
                        }
                        dialog.showDialog(fm, new String(decrypt, StandardCharsets.UTF_8));
                    }
                    // Runs whether or not the dialog was shown.
                    UserManager.instance.getToken();
                }
            }
        };
        MainHandler.getHandler().post(task);
    }
}
