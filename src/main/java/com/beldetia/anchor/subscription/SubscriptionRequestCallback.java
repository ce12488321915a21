/*
 * Receives the response to the request sent from the helper's icon button and replays it through
 * the handler, which the helper binds to the main looper. On success it dismisses the loader and
 * shows a toast. On error it dismisses the loader, marks the record with status 50008 and asks the
 * banner listener to update.
 */
package com.beldetia.anchor.subscription;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.plusme.live.R;

import banner.BannerItem;
import app.dialog20.ValueCallback2;
import app.util3.ToastUtils;

public class SubscriptionRequestCallback implements ValueCallback2 {

    public final Handler handler;
    public final LoadingDlgManager loadingDialog;
    public final AnchorSubUserInfo userInfo;
    public final BannerItem.Listener callback;
    public final Context context;


    public SubscriptionRequestCallback(Handler handler, LoadingDlgManager dialog, AnchorSubUserInfo userInfo
            , BannerItem.Listener callback, Context context) {
        this.handler = handler;
        loadingDialog = dialog;
        this.userInfo = userInfo;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(Object value, boolean fromCache) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissal runs on both outcomes, so the loader shown before the request never
                // stays up after a response.
                loadingDialog.dismiss();
                ToastUtils.showToast(context, R.string.ggl, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onError(Object value, boolean fromCache) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                // With status set to 50008, a later buildItem call for this record, with
                // remainTime still above the threshold, builds the R.drawable.lk icon instead of
                // the request icon.
                userInfo.status = 50008;
                // A null callback leaves the record changed but triggers no refresh.
                if(callback != null) {
                    callback.update();
                }
            }
        });
    }
}
