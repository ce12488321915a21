/*
 * Handles the reply to setting a password during phone registration, with all work posted to the
 * activity's main handler. On status 1 it stores a login-info string of phone, token and coverUrl
 * in Preferences and resets DebugFlags with a fresh timestamp. It then switches the session to a
 * returned UserProfile, routes onward through AppConfig and reports the step. On status 2 it maps
 * the response's ret code to a message dialog, reports that code, and ends with a tip dialog.
 * Other status values are ignored, without even dismissing loading.
 */
package app.login.ui;

import app.download4.AppConfig;
import app.dialog15.DebugFlags;
import app.error2.SessionManager;
import app.core.MainApplication;
import app.crypto.XorCodec;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util.CryptoTables;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

public class RegisterPasswordResultCallback implements ResultCallback {

    public final PasswordSetActivity activity;
    /**
     * Profile whose phone, token and coverUrl make up the saved login-info string.
     */
    public final UserProfile accountInfo;

    public RegisterPasswordResultCallback(PasswordSetActivity activity, UserProfile accountInfo) {
        this.activity = activity;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onResult(int status, Object response) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case 1: {

                        RegisterPasswordResultCallback.this.activity.dismissLoading();
                        Preferences preferences = Preferences.getInstance(MainApplication.instance);
                        String phone = RegisterPasswordResultCallback.this.accountInfo.phone;
                        byte[] separator = {114};
                        XorCodec codec = CryptoTables.xorCodec;
                        // The three values are joined in the order phone, token, coverUrl, with
                        // separators produced by the shared XorCodec between them.
                        String infoText = phone + codec.decode(separator, new byte[]{}) + RegisterPasswordResultCallback.this.accountInfo.token
                                + codec.decode(new byte[]{}, new byte[]{}) + RegisterPasswordResultCallback.this.accountInfo.coverUrl;
                        preferences.putString(Preferences.KEY_LOGIN_INFO, infoText);
                        DebugFlags.getInstance().reset();
                        // reset runs before setTimestamp, so the new timestamp is not wiped by the
                        // reset.
                        DebugFlags.getInstance().setTimestamp(System.currentTimeMillis());
                        // The session switches only when the response is a UserProfile; otherwise
                        // the current session is left unchanged here.
                        if (response instanceof UserProfile) {
                            SessionManager.switchUser((UserProfile) response);
                        }
                        // Routing uses the activity's mode, the same value passed to profile setup
                        // in RegisterFlowResultCallback.
                        AppConfig.route(RegisterPasswordResultCallback.this.activity, RegisterPasswordResultCallback.this.activity.mode);
                        LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT, codec.decode(new byte[]{}, new byte[]{}));
                        break;
                    }
                    case 2:
                        RegisterPasswordResultCallback.this.activity.dismissLoading();
                        int error;
                        if (response != null && (response instanceof GraphRawObject)) {
                            // Unlike the other callbacks, which look a key up in asMap, the code
                            // here comes straight from getRet.
                            error = ((GraphRawObject) response).getRet();
                            // 40051 is kept out of the switch and always shows fmn.
                            if (error != 40051) {
                                // Each listed code has its own message, for example 12003 shows
                                // fnv. 12048 reuses iom, and any unlisted code shows fob.
                                switch (error) {
                                    case 12003:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fnv);
                                        break;
                                    case 12004:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.hcy);
                                        break;
                                    case 12008:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fnl);
                                        break;
                                    case 12015:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.kol);
                                        break;
                                    case 12019:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmu);
                                        break;
                                    case 12020:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmm);
                                        break;
                                    case 12024:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmv);
                                        break;
                                    case 12025:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmq);
                                        break;
                                    case 12045:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.bsm);
                                        break;
                                    case 12048:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.iom);
                                        break;
                                    case 12057:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.iqa);
                                        break;
                                    case 12058:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.ipz);
                                        break;
                                    case 12062:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmt);
                                        break;
                                    case 12102:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.koa);
                                        break;
                                    default:
                                        UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fob);
                                        break;
                                }
                            } else {
                                UiUtils.showResourceDialog(error, ErrorCodeHandler.getInstance(), R.string.fmn);
                            }
                            // The numeric code is reported as text, so 12003 is reported as
                            // "12003".
                            LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT, String.valueOf(error));
                        } else {
                            // No ret code is available here, so the status is shown with fob.
                            ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.StatusCode(status));
                            LoginRegisterNewReportUtils.Position position = LoginRegisterNewReportUtils.Position.REGISTER_PHONE;
                            LoginRegisterNewReportUtils.ButtonName buttonName = LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT;
                            String str;
                            // An Integer response is reported in place of the status. A response
                            // of 500 reports "500", while a null response reports "2".
                            if (response instanceof Integer) {
                                error = (Integer) response;
                                str = String.valueOf(error);
                            } else {
                                str = String.valueOf(status);
                            }
                            LoginRegisterNewReportUtils.b(position, buttonName, str);
                        }
                        // Shown after every status-2 outcome, after whichever error dialog
                        // appeared above.
                        RegisterPasswordResultCallback.this.activity.showTipDialog(202, 5);
                        break;
                }
            }
        });
    }

}
