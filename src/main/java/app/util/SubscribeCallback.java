/*
 * Turns a subscription lookup result into an AnchorSubscribeStatus value and hands it to a WebView
 * ValueCallback. The AppServiceImpl constructor argument is not stored.
 */
package app.util;

import android.webkit.ValueCallback;

import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

public class SubscribeCallback implements ResultCallback {
    public final ValueCallback resultCallback;

    public SubscribeCallback(AppServiceImpl impl, ValueCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void onResult(int status, Object data) {
        // This default stays when status is not 1 or when data is not an AnchorSubVipInfo, null
        // included.
        int result = AnchorSubscribeStatus.UNKNOW.value;

        if (status == 1 && data instanceof AnchorSubVipInfo) {
            AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) data;

            // vipType 0 means unsubscribed; any other value, negative ones included, counts as
            // subscribed.
            if (vipInfo.vipType == 0) {
                result = AnchorSubscribeStatus.UNSUBSCRIBE.value;
            } else {
                result = AnchorSubscribeStatus.SUBSCRIBED.value;
            }
        }

        // When the callback is null, the result is silently dropped.
        if (resultCallback != null) {
            resultCallback.onReceiveValue(result);
        }
    }
}
