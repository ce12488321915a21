/*
 * Handles a WebView JavaScript result with the same branch structure as JsEmptyResultCallback.
 * onComplete runs unless the result is non-empty, differs from one decoded constant, and after
 * trimming and removing a second decoded string equals a third.
 */
package game.h5.dialog;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * JavaScript结果回调处理类A，用于处理JavaScript执行结果的回调
 */
public class JsResultCallbackA implements ValueCallback {
    public final GameConstants.Callback2 callback;

    /**
     * 构造函数
     *
     * @param constants 游戏常量类实例
     * @param callback 完成回调接口
     */
    public JsResultCallbackA(GameConstants constants, GameConstants.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object rawValue) {
        // The cast to String lets a null value through as empty, while any other type throws
        // ClassCastException.
        String result = (String) rawValue;
        byte[] params = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(params, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        // 检查返回结果是否为空或等于特定值
        if (!TextUtils.isEmpty(result) && !result.equals(codec.decode(new byte[]{}, new byte[]{}))) {
            String cleanedResult = result.trim().replace(codec.decode(new byte[]{}, new byte[]{}), "");
            // This is the only path that returns without calling onComplete, and it needs the
            // cleaned result to equal the decoded value exactly.
            if (TextUtils.equals(cleanedResult, codec.decode(new byte[]{}, new byte[]{}))) {
                return;
            }
            // 执行完成回调
            if (this.callback != null) {
                this.callback.onComplete();
            }
        } else {
            // 结果为空或等于特定值时执行完成回调
            if (this.callback != null) {
                this.callback.onComplete();
            }
        }
    }
}
