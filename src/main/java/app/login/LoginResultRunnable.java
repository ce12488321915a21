/*
 * Runs on the main thread and turns a failed login into user feedback and a report. For a
 * GraphRawObject it switches on the ret code. Most codes show a resource dialog with their own
 * string, followed by tip dialog 300 with 1. Codes 4051, 12000 and 12018 go back to the activity's
 * handler as messages 103, 104 and 102. Any other payload is reported with its Integer value or
 * the callback code. It is then shown as a generic error unless the value is 444.
 */
package app.login;

import android.os.Message;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import app.live.ui2.UiUtils;

import analytics.Analytics;

import app.factory.ErrorCodeHandler;

public class LoginResultRunnable implements Runnable {
    /**
     * Gives access to the activity and to the shared pendingMessage field.
     */
    public final LoginCallback callback;
    public final Object result;
    /**
     * LoginCallback posts this only for result 2. The value is used as the error number only when
     * the payload is not an Integer.
     */
    public final int code;

    public LoginResultRunnable(LoginCallback callback, Object result, int code) {
        super();
        this.callback = callback;
        this.result = result;
        this.code = code;
    }

    @Override
    public void run() {
        // Loading is dismissed on every path, including the silent 444 case.
        this.callback.activity.dismissLoading();
        // instanceof is false for null, so a null result takes the else branch.
        if(this.result != null && this.result instanceof GraphRawObject) {
            int errorCode = ((GraphRawObject)this.result).getRet();
            switch(errorCode) {
                // 12002 and 12102 both use string koa.
                case 12002: {
                    ErrorCodeHandler errorCodeHandler = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.koa);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 40051: {
                    ErrorCodeHandler errorCodeHandler2 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmn);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 4051: {
                    // 4051 opens the email code screen through message 103 instead of showing a
                    // dialog.
                    this.callback.pendingMessage = Message.obtain(this.callback.activity.mainHandler, 103);
                    if(this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }

                    break;
                }
                case 12048: {
                    ErrorCodeHandler errorCodeHandler3 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.iom);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12102: {
                    ErrorCodeHandler errorCodeHandler4 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.koa);
                    this.callback.activity.showTipDialog(300, 1);
                    errorCodeHandler4 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.koa);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12008: {
                    ErrorCodeHandler errorCodeHandler5 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fnl);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12004: {
                    ErrorCodeHandler errorCodeHandler6 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.hcy);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12000: {
                    // 12000 travels in arg1, so the activity's case 104 shows it with string caq.
                    this.callback.pendingMessage = Message.obtain(this.callback.activity.mainHandler, 104);
                    if(this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.arg1 = errorCode;
                        this.callback.pendingMessage.sendToTarget();
                    }

                    break;
                }
                case 12062: {
                    ErrorCodeHandler errorCodeHandler7 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmt);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12025: {
                    ErrorCodeHandler errorCodeHandler8 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmq);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12024: {
                    ErrorCodeHandler errorCodeHandler9 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmv);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12020: {
                    ErrorCodeHandler errorCodeHandler10 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmm);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12019: {
                    ErrorCodeHandler errorCodeHandler11 = ErrorCodeHandler.INSTANCE;
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmu);
                    this.callback.activity.showTipDialog(300, 1);
                    break;
                }
                case 12018: {
                    // 12018 is shown by the activity's case 102 with string eo.
                    this.callback.pendingMessage = Message.obtain(this.callback.activity.mainHandler, 102);
                    if(this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }

                    break;
                }
                default: {
                    ErrorCodeHandler errorCodeHandler12 = ErrorCodeHandler.INSTANCE;
                    // Any unlisted code falls back to the generic fmk string.
                    UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fmk);
                    this.callback.activity.showTipDialog(300, 1);
                }
            }

            Analytics.track(108);
            // Every server code is reported, including the routed ones: ret 4051 reports "4051".
            LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN, String.valueOf(errorCode));
        }
        else {
            Analytics.track(108);
            if(this.result instanceof Integer) {
                // An Integer payload such as 500 reports "500"; any other payload reports code,
                // which is 2 from LoginCallback.
                LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN, String.valueOf(((int)(((Integer)this.result)))));
            }
            else {
                LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN, String.valueOf(this.code));
            }

            // 444 is reported but shows no dialog.
            if((this.result instanceof Integer) && Integer.valueOf(444).equals(this.result)) {
                return;
            }

            ErrorCodeHandler errorCodeHandler13 = ErrorCodeHandler.INSTANCE;
            errorCodeHandler13 = ErrorCodeHandler.getInstance();
            int messageRes = R.string.fmk;
            // Picks the number the same way as the report: the Integer payload, else code.
            ErrorCodeHandler.ErrorCode errorArg = this.result instanceof Integer ? new ErrorCodeHandler.ErrorCode(((int)(((Integer)this.result)))) : new ErrorCodeHandler.ErrorCode(this.code);
            errorCodeHandler13.showError(messageRes, errorArg);
            this.callback.activity.showTipDialog(300, 1);
        }
    }
}
