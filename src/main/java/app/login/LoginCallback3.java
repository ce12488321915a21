/*
 * Handles the result of the phone verification code check for PhoneVerifyActivity, always on the
 * activity's mainHandler. On success it reports the step, marks the code input as accepted and
 * moves to PasswordSetActivity. It passes along the account, password and verify code given at
 * construction, together with type 4 and the activity's mode. On failure it clears the code input,
 * shows a message chosen from the server ret, records analytics event 104 and opens a tip dialog.
 * Codes other than 1 and 2 leave the loading indicator showing.
 */
package app.login;

import android.content.Intent;

import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import analytics.Analytics;
import app.session.ApiClient;
import app.factory.ErrorCodeHandler;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.login.ui.PasswordSetActivity;
import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginCallback3 implements ResultCallback {
    public final PhoneVerifyActivity activity;
    /**
     * Account, password and verifyCode are captured when the callback is built and are forwarded
     * unchanged to the next screen.
     */
    public final String account;
    public final String password;
    public final String verifyCode;

    public LoginCallback3(PhoneVerifyActivity activity, String account, String password, String verifyCode) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public void onResult(final int code, final Object result) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    // Success is reported with an empty detail string; the failure path below
                    // reports the ret instead.
                    ApiClient.report(2, 1, "");
                    activity.dismissLoading();
                    activity.codeInputView.showResult(true);
                    int mode = activity.mode;
                    Intent intent = BaseActivity.createIntent(activity, PasswordSetActivity.class);
                    intent.putExtra(PasswordSetActivity.EXTRA_ACCOUNT, account);
                    intent.putExtra(PasswordSetActivity.EXTRA_PASSWORD, password);
                    intent.putExtra(PasswordSetActivity.EXTRA_VERIFY_CODE, verifyCode);
                    intent.putExtra(PasswordSetActivity.EXTRA_TYPE, 4);
                    // XOR-decode the embedded string
                    byte[] data = {77, -76, 70, -78, 79, -92, 81, -70, 83, -70, 76, -92, 71, -87, 78, -74};
                    byte[] key = {1, -5};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    // Repeating two-byte XOR over 16 bytes, so even indexes use key byte 0 and odd
                    // indexes use key byte 1.
                    while (i < dataLength) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    intent.putExtra(new String(data, charset), mode);
                    // The next screen is started before this one finishes with its transition.
                    activity.startActivity(intent);
                    activity.finishWithTransition();
                } else if (code == 2) {
                    activity.dismissLoading();
                    activity.codeInputView.showResult(false);
                    // Failure shows a negative result and then resets the input, whether or not a
                    // ret is available.
                    activity.codeInputView.reset();
                    if (result instanceof GraphRawObject) {
                        final int ret = ((GraphRawObject) result).getRet();
                        // The ret is reported as its decimal text, so 12008 becomes "12008",
                        // before the message is picked.
                        ApiClient.report(2, 2, Integer.toString(ret));
                        // Six known rets have their own strings; any other ret falls back to fob,
                        // the same string the non-ret branch uses.
                        switch (ret) {
                            case 12008:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fnl);
                                break;
                            case 12012:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fmr);
                                break;
                            case 12015:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.cai);
                                break;
                            case 12024:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fmv);
                                break;
                            case 12048:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.iom);
                                break;
                            case 12062:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fmt);
                                break;
                            default:
                                UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fob);
                                break;
                        }
                        Analytics.markEvent(104);
                        System.currentTimeMillis();
                        long lastTimestamp = activity.lastTimestamp;
                        AtomicBoolean reporting = Analytics.reporting;
                    } else {
                        // An Integer result of 444 returns at once, with no error message, no
                        // event 104 and no tip dialog, although the input was already reset above.
                        if (result instanceof Integer && ((int) (Integer) result) == 444) return;
                        // code is always 2 here, so the error dialog carries 2 rather than any
                        // server ret.
                        ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fob, new ErrorCodeHandler.ErrorCode2(code));
                        Analytics.markEvent(104);
                        System.currentTimeMillis();
                        long lastTimestamp = activity.lastTimestamp;
                        AtomicBoolean reporting = Analytics.reporting;
                    }
                    // Reached by every code 2 result except the early return for 444.
                    activity.showTipDialog(201, 5);
                }
            }
        });
    }
}
