/*
 * Applies a request result on the main thread, selected by a type fixed at construction. Type 0
 * handles a pin update on a pin detail screen: code 1 shows a toast and closes the screen, and
 * code 1423 stores the returned pin as the shared current pin, then rebinds or closes. Other types
 * store a status result on a chat navigator, overwriting its rank and level from the signed-in
 * account before refreshing.
 */
package app.chat.listener;

import android.text.TextUtils;

import com.beldetia.legionmodel.PinInfoModel;
import com.plusme.live.R;

import app.live.room.BaseActivity;
import app.request13.StatusRequest3;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.ui13.ChatNavigator;
import app.ui13.PinDetailActivity;
import app.util3.ToastUtils;

public final class ResultRunnable implements Runnable {
    public final int type;
    public final Object host;
    public final int code;
    public final Object payload;

    /**
     * The host is declared as BaseActivity but cast to PinDetailActivity or ChatNavigator in run,
     * so the object passed must fit the chosen type.
     */
    public ResultRunnable(BaseActivity activity, int i, Object obj, int i2) {
        this.type = i2;
        this.host = activity;
        this.code = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                PinDetailActivity pinDetailActivity = (PinDetailActivity) this.host;
                int i = this.code;
                PinInfoModel pinInfoModel = (PinInfoModel) this.payload;

                if (i == 1) {
                    ToastUtils.showToastText(pinDetailActivity, ResourceProvider.getInstance().getString(R.string.emy), 0);
                    pinDetailActivity.finish();
                } else if (i == 1423) {
                    // The static is set before the empty-id check, so a pin with no id still
                    // becomes the current pin that PinClickListener prefers on its next click.
                    PinDetailActivity.currentPin = pinInfoModel;
                    ToastUtils.showToastText(pinDetailActivity, ResourceProvider.getInstance().getString(R.string.elu), 0);
                    if (TextUtils.isEmpty(pinInfoModel.pinId)) {
                        pinDetailActivity.finish();
                    } else {
                        pinDetailActivity.bindPinInfo(pinInfoModel);
                    }
                }
                return;
            }
            default: {
                ChatNavigator navigator = (ChatNavigator) this.host;
                int i = this.code;
                Object obj = this.payload;
                // Nothing happens unless the result is code 1 with a StatusInfo payload and the
                // navigator is still alive.
                if (i == 1 && obj != null && (obj instanceof StatusRequest3.StatusInfo) && navigator.isAlive()) {
                    navigator.statusInfo = (StatusRequest3.StatusInfo) obj;
                    // Rank and level come from the local account detail and replace whatever the
                    // result carried, before refreshStatus runs.
                    navigator.statusInfo.rank = UserManager.instance.getAccountDetail().rank;
                    navigator.statusInfo.level = UserManager.instance.getAccountDetail().level;
                    navigator.refreshStatus();
                    return;
                }
                return;
            }
        }
    }
}
