/*
 * Handles a failed phone password login on the activity's main thread, posted by LoginCallback2
 * for code 2. It dismisses the loading state, then picks the output from the result: a
 * GraphRawObject's ret selects an error prompt, an Integer 444 ends quietly, and anything else
 * shows a generic error. Every path except 444 ends with onLoginEnd(203, 5).
 */
package app.login;

import android.os.Message;

import app.factory.ErrorCodeHandler;
import analytics.Analytics;
import prompt.ErrorPrompt;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

public class ResultRunnable2 implements Runnable {
    private final LoginCallback2 callback;
    private final Object result;
    private final int code;

    public ResultRunnable2(LoginCallback2 callback, Object result, int code) {
        this.callback = callback;
        this.result = result;
        this.code = code;
    }

    @Override
    public void run() {
        // Runs before any branch, so the early 444 return also clears the loading state.
        callback.activity.dismissLoading();
        if (null != result && result instanceof GraphRawObject) {
            int ret = ((GraphRawObject) result).getRet();
            // Twelve listed rets show their own string and 12018 sends a message instead; any
            // other ret shows fmk, the same string the non-ret branch uses, with the ret passed
            // along.
            switch (ret) {
                case 12045:
                    ErrorPrompt.show(12045, ErrorCodeHandler.getInstance(), R.string.bsm);
                    break;
                case 12020:
                    ErrorPrompt.show(12020, ErrorCodeHandler.getInstance(), R.string.fmm);
                    break;
                case 12019:
                    ErrorPrompt.show(12019, ErrorCodeHandler.getInstance(), R.string.fmu);
                    break;
                case 12004:
                    ErrorPrompt.show(12004, ErrorCodeHandler.getInstance(), R.string.hcy);
                    break;
                case 12102:
                    ErrorPrompt.show(12102, ErrorCodeHandler.getInstance(), R.string.koa);
                    break;
                case 12015:
                    ErrorPrompt.show(12015, ErrorCodeHandler.getInstance(), R.string.kol);
                    break;
                case 12057:
                    ErrorPrompt.show(12057, ErrorCodeHandler.getInstance(), R.string.iqa);
                    break;
                case 12058:
                    ErrorPrompt.show(12058, ErrorCodeHandler.getInstance(), R.string.ipz);
                    break;
                case 12008:
                    ErrorPrompt.show(12008, ErrorCodeHandler.getInstance(), R.string.fnl);
                    break;
                case 12018:
                    // No prompt for 12018: message 102 goes to the activity's mainHandler, and the
                    // callback's pendingMessage keeps it.
                    callback.pendingMessage = Message.obtain(callback.activity.mainHandler, 102);
                    if (null != callback.pendingMessage) {
                        callback.pendingMessage.sendToTarget();
                    }
                    break;
                case 12024:
                    ErrorPrompt.show(12024, ErrorCodeHandler.getInstance(), R.string.fmv);
                    break;
                case 12003:
                    ErrorPrompt.show(12003, ErrorCodeHandler.getInstance(), R.string.fnv);
                    break;
                case 12062:
                    ErrorPrompt.show(12062, ErrorCodeHandler.getInstance(), R.string.fmt);
                    break;
                default:
                    ErrorPrompt.show(ret, ErrorCodeHandler.getInstance(), R.string.fmk);
                    break;
            }
            Analytics.track(104);
            long ts = System.currentTimeMillis();
            // The ret is reported as decimal text, so 12045 becomes "12045".
            LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.LOGIN, String.valueOf(ret));
        } else if (result instanceof Integer && (Integer) result == 444) {
            return;
        } else {
            Analytics.track(104);
            long ts = System.currentTimeMillis();
            // An Integer result is reported and shown as its own value, so 500 gives "500";
            // otherwise code is used, which is 2 when LoginCallback2 posts this.
            LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.LOGIN, result instanceof Integer ? String.valueOf((int)result) : (String.valueOf(code)));
            ErrorCodeHandler.getInstance().showError(R.string.fmk, new ErrorCodeHandler.ErrorCode2((result instanceof Integer) ? (int)result : code));
        }

        callback.activity.onLoginEnd(203, 5);
    }
}
