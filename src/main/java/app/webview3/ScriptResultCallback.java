/*
 * Discards the value an evaluated script returns; the LiveWebView argument is never stored.
 */
package app.webview3;

import android.webkit.ValueCallback;

public class ScriptResultCallback implements ValueCallback<String> {

    public ScriptResultCallback(LiveWebView liveWebView) {
    }

    @Override
    public void onReceiveValue(String value) {
        // 忽略脚本执行结果
    }
}
