/*
 * Handles an account-related result code on the activity's main handler. It closes the loading
 * indicator, then either shows an error dialog chosen by the code or, for codes 12005 and 12006,
 * opens EmailAccountActivity with the entered account.
 */
package app.login;

import app.factory.ErrorCodeHandler;
import com.plusme.live.R;

public class AccountErrorCallback implements app.media2.ResultCallback {
    public final EmailCodeActivity2 activity;

    public AccountErrorCallback(EmailCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, Object result) {
        // UI work runs on the activity's mainHandler. By the time it runs the activity may be
        // finishing or destroyed, so that case returns early.
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 如果当前页面已结束或销毁则忽略
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // 隐藏loading
                activity.dismissLoading();

                // 根据错误码显示对话框
                if (code == 12018) {
                    ErrorCodeHandler.getInstance().showError(R.string.eo, new ErrorCodeHandler.ErrorCode2(code));
                } else if (code == 12005 || code == 12006) {
                    // Codes 12005 and 12006 navigate instead of showing a dialog, carrying over
                    // the typed account and the current mode.
                    EmailAccountActivity.start(activity, activity.emailInputView.getAccount(), activity.mode, 1);
                } else if (code == 12000) {
                    ErrorCodeHandler.getInstance().showError(R.string.caq, new ErrorCodeHandler.ErrorCode2(code));
                } else {
                    // 显示通用错误码提示框
                    ErrorCodeHandler.getInstance().showError(R.string.ej, new ErrorCodeHandler.ErrorCode2(code));
                }
            }
        });
    }


}
