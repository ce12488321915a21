/*
 * Sends the outcome of a request to a page in the fragment's WebView. Each callback builds a JSON
 * object, logs an event, and passes the JSON string to a script call on the WebView. Keys, log
 * tags and script names are produced by XorCodec.decode from byte arrays. Any exception in a
 * callback is caught and dropped, so the page then gets no result and nothing is logged.
 */
package app.dialog4;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.payload.Summary;
import app.social.LoginCallback;
import app.text.FileUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;

import org.json.JSONObject;

import pet.widget.PetDialogFragment;

/**
 * 将请求结果以 JSON 形式传给 WebView 中的页面脚本；异常被忽略。
 */
public class PetResultReporter implements LoginCallback {
    public final PetDialogFragment owner;

    public PetResultReporter(PetDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * 成功回调：记录日志并把结果传给页面脚本。
     *
     * @param result 结果数据
     */
    @Override
    public void onSuccess(Summary result) {
        try {
            JSONObject j = new JSONObject();
            XorCodec c = CryptoTables.codec;
            // The success object holds a constant 1 next to the result's count and name.
            j.put(c.decode(new byte[]{}, new byte[]{-100, 28}), 1);
            j.put(c.decode(new byte[]{}, new byte[]{}), result.count);
            j.put(c.decode(new byte[]{}, new byte[]{}), result.name);
            FileLogger.logEvent(c.decode(new byte[]{}, new byte[]{}), c.decode(new byte[]{}, new byte[]{}));
            FileUtils.evaluateScript(this.owner.webView, c.decode(new byte[]{}, new byte[]{}), null, j.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 失败回调：记录错误码、上报统计，并把错误码传给页面脚本。
     *
     * @param errorCode 错误码
     */
    @Override
    public void onError(int errorCode) {
        try {
            XorCodec codec = CryptoTables.codec;
            // The error code is appended to a decoded prefix to form the log message.
            FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{-125, 43}), codec.decode(new byte[]{}, new byte[]{}) + errorCode);
            JSONObject err = new JSONObject();
            err.put(codec.decode(new byte[]{}, new byte[]{}), errorCode);
            // Statistics event 174410 is sent only on the error path, after the JSON is built and
            // before the script call.
            StatsReporter.report(174410, "");
            FileUtils.evaluateScript(this.owner.webView, codec.decode(new byte[]{}, new byte[]{}), null, err.toString());
        } catch (Exception e) {
        }
    }
}
