/*
 * Handles the outcome of a phone verification-code check on the activity's main handler. Code 1
 * requires a UserProfile result and marks the code input verified. It then either shows a
 * deleted-account dialog when deleteStatus is 1, or switches the session user, stores an account
 * string and routes onward. Code 2 marks the input failed, picks an error dialog from the server
 * ret code, reports the failure and shows a tip dialog.
 */
package app.login;

import app.core.MainApplication;
import app.crypto.XorCodec;
import app.download4.AppConfig;
import app.dialog15.DebugFlags;
import app.error2.SessionManager;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util.AppUtils;
import app.util.CryptoTables;
import com.beldetia.live.login.view.DeleteAccountTipDialog;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;
import app.session.ApiClient;
import analytics.Analytics;

import androidx.media3.exoplayer.analytics.j_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class PhoneVerifyCallback implements ResultCallback {
    public final PhoneVerifyActivity activity;
    public final UserProfile response;
    public final String headerText;

    public PhoneVerifyCallback(PhoneVerifyActivity activity, UserProfile response, String headerText) {
        this.activity = activity;
        this.response = response;
        this.headerText = headerText;
    }

    @Override
    public void onResult(final int code, final Object result) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Only codes 1 and 2 are handled; any other code changes nothing on screen.
                if (code == 1) {
                    // 验证成功
                    ApiClient.report(3,1,"");
                    XorCodec codec = CryptoTables.stringCodec;
                    // Success is reported to ApiClient as (3, 1, empty detail) and to the login
                    // report under the phone-verify position and button.
                    LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_VERIFI, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE,codec.decode(new byte[]{},new byte[]{}));

                    // Loading is closed before the type check, so even a rejected result clears
                    // it.
                    activity.dismissLoading();
                    if (! (result instanceof UserProfile)) {
                        // A non-UserProfile result throws IllegalArgumentException on the handler
                        // thread only when DebugFlags.debug is set. Otherwise it returns with the
                        // input not yet marked verified.
                        if (DebugFlags.debug) {
                            throw new IllegalArgumentException(codec.decode(new byte[]{},new byte[]{}));
                        }
                        return;
                    }

                    // 切换输入控件为通过状态
                    activity.codeInputView.setVerifyState(true);
                    AppUtils.hideKeyboard(activity);

                    // ====== 获取用户信息，跳转 ======
                    UserProfile profile = (UserProfile) result;

                    // With deleteStatus 1 the session is not switched. The dialog's account and
                    // its confirm action use the constructor's response rather than the verified
                    // profile.
                    if (profile.deleteStatus == 1) {
                        // 账号处于注销状态，弹出提示
                        DeleteAccountTipDialog dialog = new DeleteAccountTipDialog(activity);
                        j_2 confirmAction = new j_2(activity, response, 6);
                        String openAccountText = response.account;
                        dialog.onConfirm = confirmAction;
                        dialog.account = openAccountText;
                        dialog.showDialog();
                    } else  {
                        // The session user is switched before the account string is saved and
                        // before routing with activity.mode.
                        SessionManager.switchUser(profile);

                        // 保存当前用户的账号
                        Preferences fromAppContext = Preferences.getInstance(MainApplication.instance);
                        // The saved value is headerText, a codec-decoded piece, profile.userId,
                        // another decoded piece and profile.nickname, in that order, stored under
                        // KEY_ACCOUNT.
                        String prefKeyAccount = headerText + codec.decode(new byte[]{},new byte[]{}) + profile.userId + codec.decode(new byte[]{},new byte[]{}) + profile.nickname;
                        fromAppContext.putString(Preferences.KEY_ACCOUNT, prefKeyAccount);

                        AppConfig.route(activity, activity.mode);
                        activity.finishWithTransition();

                    }


                } else if (code == 2) {
                    // 验证失败
                    activity.dismissLoading();

                    // 切换输入控件为错误状态
                    activity.codeInputView.setVerifyState(false);
                    // The input is first switched to the failed state and then reset.
                    activity.codeInputView.reset();


                    // ====== 根据错误码提示用户 ======

                    if (result instanceof GraphRawObject) {

                        int error2 = ((GraphRawObject) result).getRet();
                        // The server ret code, as a string, is the failure detail: ret 12015 is
                        // sent as (3, 2, "12015").
                        ApiClient.report(3,2,error2+"");

                        // Six ret codes map to specific messages. Any other ret shows the generic
                        // fob message carrying the callback code, which is 2 here, not the ret.
                        if (error2 == 12015) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.cai);
                        } else if (error2 == 12048) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.iom);
                        }
                        else if (error2 == 12012) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmr);
                        } else if (error2 == 12062) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmt);
                        } else if (error2 == 12024) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmv);
                        }else if(error2 == 12008){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fnl);
                        } else {
                            // 显示通用错误码
                            ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.ErrorCode2(code));
                        }

                        // 数据统计
                        Analytics.onEvent(104);
                        System.currentTimeMillis();
                        long startTime = activity.startTime;
                        AtomicBoolean enabled = Analytics.enabled;
                        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_VERIFI, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, String.valueOf(error2));

                    } else {
                        // 显示通用错误码
                        ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.ErrorCode2(code));

                        // 数据统计
                        Analytics.onEvent(104);
                        System.currentTimeMillis();
                        long startTime = activity.startTime;
                        AtomicBoolean enabled = Analytics.enabled;
                        // Without a GraphRawObject, the reported detail is an Integer result if
                        // there is one, else the callback code: a result of 500 reports "500", and
                        // a null result reports "2".
                        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_VERIFI, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE,result instanceof Integer ? String.valueOf((int)result) : String.valueOf(code));

                    }

                    // Reached after both failure branches, so each code-2 result ends with this
                    // tip dialog.
                    activity.showTipDialog(201, 5);
                }
            }
        });

    }


}
