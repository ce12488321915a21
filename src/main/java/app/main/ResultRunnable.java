/*
 * Applies a server reply to a setting request on the activity's handler. It commits the requested
 * values only when the reply code is 1, the data is a ResponseData and its total is 0. In that
 * case it copies the values into the activity fields and callPriceInfo, then refreshes the price
 * delegate, button images or price text. Totals 40867, 40870 and 40871 get their own toast; every
 * other outcome shows the generic jzg message.
 */
package app.main;

import android.widget.Toast;

import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.ConfigRequest;
import app.share3.JsonResultRequest;
import app.text.TextBuilder;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.util.concurrent.TimeUnit;

public class ResultRunnable implements Runnable {
    public final SettingResultCallback callback;
    public final int code;
    public final Object data;

    public ResultRunnable(SettingResultCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // When the owner cannot show loading, nothing happens: no state change and no toast.
        if (!callback.owner.canShowLoading()) return;

        if (code == 1 && data instanceof JsonResultRequest.ResponseData) {
            JsonResultRequest.ResponseData response = (JsonResultRequest.ResponseData) data;
            // Total 0 is the only outcome that changes any state.
            if (response.total == 0) {
                callback.owner.callEnabled = callback.enabled;
                callback.owner.callLevel = callback.level;
                callback.owner.secondaryValue = callback.secondaryValue;
                callback.owner.primaryValue = callback.primaryValue;
                ConfigRequest.ConfigData configData = callback.owner.callPriceInfo;
                if(configData != null) {
                    // Uses the same 1 or 2 mapping as sendSettingRequest.
                    configData.mode = callback.enabled ? 1 : 2;
                    configData.quality = callback.level;
                    configData.primaryUrl = callback.primaryValue;
                    configData.secondaryUrl = callback.secondaryValue;
                }
                if(callback.owner.priceDelegate != null){
                    // configData may be null here; the delegate receives it as it is.
                    callback.owner.priceDelegate.applyConfig(configData);
                }
                callback.owner.chatCallButton.setImageResource(callback.owner.callEnabled ? R.drawable.btt : R.drawable.bts);
                // Type 1 users see both call buttons refreshed; other users see the price text
                // rebuilt instead.
                if(UserManager.instance.getCurrentUser().userType == 1) {
                    callback.owner.videoCallButton.setImageResource(callback.owner.callEnabled ? R.drawable.btt : R.drawable.bts);
                } else {
                    callback.owner.priceText.setAppText(ChatCallSettingActivity.buildPriceText(callback.owner, callback.owner.callPriceInfo));
                }
                String toastMessage = ResourceProvider.getInstance().getFormattedString(R.string.krm, TextBuilder.appendIntAndString(new StringBuilder(), response.total, ""));
                ToastUtils.showToastText(callback.owner, toastMessage, Toast.LENGTH_SHORT);
            } else if (response.total == 40867) {
                // count is in seconds and is split into days, hours and minutes: 90061 gives 1
                // day, 25 − 24 = 1 hour and 1501 − 25 × 60 = 1 minute.
                long day = TimeUnit.SECONDS.toDays(response.count);
                long hour = TimeUnit.SECONDS.toHours(response.count) - (day * 24);
                long minute = TimeUnit.SECONDS.toMinutes(response.count) - (TimeUnit.SECONDS.toHours(response.count) * 60);
                ToastUtils.showToastText(callback.owner,
                        ResourceProvider.getInstance().getFormattedString(R.string.bcq,
                                ViewHelper.concat(day, ""),
                                ViewHelper.concat(hour, ""),
                                ViewHelper.concat(minute, "")), Toast.LENGTH_SHORT);
            } else if (response.total == 40870) {
                ToastUtils.showToastText(callback.owner, ResourceProvider.getInstance().getString(R.string.bdh), Toast.LENGTH_SHORT);
            } else if (response.total == 40871) {
                if (callback.owner.waitSeconds != 0) {
                    // Rounds up: 5400 seconds is 1.5, which shows as 2 hours; a zero wait shows
                    // the generic message.
                    int waitHours= (int) Math.ceil(callback.owner.waitSeconds / 3600.0);
                    String waitText = androidx.appcompat.view.menu.a_2.h(waitHours, "");
                    ToastUtils.showToastText(callback.owner, ResourceProvider.getInstance().getFormattedString(R.string.krr, waitText), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastText(callback.owner, ResourceProvider.getInstance().getString(R.string.jzg), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToastText(callback.owner, ResourceProvider.getInstance().getString(R.string.jzg), Toast.LENGTH_SHORT);
            }
        } else {
            // A code other than 1, or data that is not a ResponseData, ends here.
            ToastUtils.showToastText(callback.owner, ResourceProvider.getInstance().getString(R.string.jzg), Toast.LENGTH_SHORT);
        }
    }
}
