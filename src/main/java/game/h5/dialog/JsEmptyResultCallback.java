/*
 * Reacts to the value a WebView returns after running JavaScript by calling Callback2.onComplete
 * in every case but one. The call is left out only when the value is non-empty, differs from one
 * decoded constant, and equals a third decoded string after trimming and removing a second.
 */
package game.h5.dialog;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * JavaScript执行结果回调，结果不等于特定值时通知回调接口
 */
public class JsEmptyResultCallback implements ValueCallback {
    public final GameConstants.Callback2 callback;

    /**
     * 构造函数
     *
     * @param constants 游戏常量类实例
     * @param callback 完成回调接口
     */
    public JsEmptyResultCallback(GameConstants constants, GameConstants.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object rawValue) {
        // The value is cast to String, so a result of another type throws ClassCastException. null
        // is accepted and treated as empty.
        String result = (String) rawValue;

        if (!TextUtils.isEmpty(result)) {
            byte[] params = {};
            XorCodec codec = CryptoTables.tableL;
            if (!result.equals(codec.decode(params, new byte[]{}))) {
                // 清理后的结果不等于特定值时执行回调
                if (!TextUtils.equals(result.trim().replace(codec.decode(new byte[]{}, new byte[]{}), ""),
                        codec.decode(new byte[]{}, new byte[]{}))) {
                    // With a null callback, every branch simply returns.
                    if (this.callback != null) {
                        this.callback.onComplete();
                        return;
                    }
                }
                return;
            }
        }
        // 结果为空或等于特定值时执行回调
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
