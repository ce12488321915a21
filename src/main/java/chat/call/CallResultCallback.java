/*
 * Receives the HTTP result of a call-info request and moves it to the main thread, where a
 * CallResultHandler turns it into a callback and, when notify is set, a toast.
 */
package chat.call;

import app.media2.ResultCallback;
import app.async.MainHandler;

/**
 * 页面信息请求的 HTTP 结果回调实现。
 * 接收成功/失败后派发到主线程处理。
 */
public class CallResultCallback implements ResultCallback {
    /**
     * 当前呼叫邀请 Helper，提供 Context 用于 Toast 弹窗及跳转。
     */
    public final CallInviteHelper helper;
    /**
     * 外部调用方的页面回调
     */
    public final CallInviteHelper.PageCallback callback;
    /**
     * 是否在错误时展示 Toast 提示
     */
    public final boolean notify;

    public CallResultCallback(CallInviteHelper helper, CallInviteHelper.PageCallback callback, boolean notify) {
        this.helper = helper;
        this.callback = callback;
        this.notify = notify;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Nothing is decoded here; all checks on code and result happen in CallResultHandler.run.
        MainHandler.post(new CallResultHandler(this, code, result, callback, this.notify));
    }
}
