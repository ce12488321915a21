/*
 * Adapts the invite helper's send callback onto two value callbacks: a success passes the loaded
 * InfoData to resultCallback, and a failure passes the integer result to intCallback. Either
 * callback may be null, and a null one is skipped.
 */
package app.dialog6;

import android.webkit.ValueCallback;

import chat.call.CallInviteHelper;

public class CallbackPair implements CallInviteHelper.SendCallback {
    public final ValueCallback intCallback;
    public final ValueCallback resultCallback;

    /**
     * @param chatContext
     * @param intCallback    返回整数状态码的回调
     * @param resultCallback 返回结果的回调
     */
    public CallbackPair(AppServiceImpl chatContext, ValueCallback intCallback, ValueCallback resultCallback) {
        // Only the two callbacks are kept; the chatContext argument is not stored.
        this.intCallback = intCallback;
        this.resultCallback = resultCallback;
    }


    @Override
    public void onSuccess(InfoLoader.InfoData userBean) {
        ValueCallback cb = resultCallback;
        if (cb != null) {
            cb.onReceiveValue(userBean);
        }
    }

    @Override
    public void onFailed(int result) {
        ValueCallback cb = intCallback;
        if (cb != null) {
            cb.onReceiveValue(result);
        }
    }
}
