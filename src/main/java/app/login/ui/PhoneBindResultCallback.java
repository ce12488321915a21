/*
 * Handles the reply to a phone-number bind during phone login, running its work on the activity's
 * main handler. On status 1 it builds an SnsAccountBO for the phone and writes it to the local
 * account database. It then passes the account to SnsAccountSync, saves the user, and schedules
 * NavigateAfterLoginRunnable 500 ms later. On status 2 it hides the code-input loading, reads an
 * error code from the response map, shows a dialog and takes the input out of its loading state.
 * Any other status only dismisses the loading indicator.
 */
package app.login.ui;

import app.common.CommonHelper;
import app.database2.DbProvider;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.login.listener.EmptyEventListener;
import app.login.listener.NavigateAfterLoginRunnable;
import app.media2.ResultCallback;
import app.net4.PhoneFormatter;
import app.session.UserManager;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.plusme.live.R;
import social.login.SnsAccountSync;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PhoneBindResultCallback implements ResultCallback {

    /**
     * Activity that supplies the phone input, request and handler used on both paths.
     */
    public final PhoneLoginActivity activity;

    public PhoneBindResultCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object response) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs ahead of the switch, so every status dismisses loading.
                PhoneBindResultCallback.this.activity.dismissLoading();
                switch (status) {
                    case 1: {
                        PhoneLoginActivity activity = PhoneBindResultCallback.this.activity;
                        // bind
                        String countryCode = activity.phoneInput.getCountryCode();
                        String account = activity.phoneInput.getAccount();
                        SnsAccountBO accountBo = new SnsAccountBO();
                        accountBo.snsName = SocialConst.SnsName.Phone.name;
                        // openId and unionId both get the same formatted country code plus number,
                        // so the phone number identifies the account on both fields.
                        accountBo.openId = PhoneFormatter.formatNumber(countryCode, account);
                        accountBo.unionId = PhoneFormatter.formatNumber(countryCode, account);

                        // The loop runs only once, so only extraKey[0] is ever applied to the
                        // single byte that becomes accountBo.extra.
                        byte[] extraBytes = {-74};
                        byte[] extraKey = {-121, -102};
                        int byteIndex = 0;
                        int keyIndex = 0;
                        while (byteIndex < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            extraBytes[byteIndex] ^= extraKey[keyIndex];
                            byteIndex++;
                            keyIndex++;
                        }
                        accountBo.extra = new String(extraBytes, StandardCharsets.UTF_8);
                        // The token comes from the current session in UserManager, not from the
                        // activity's request.
                        accountBo.token = UserManager.instance.getToken();

                        // The local row is written before the sync request is issued to
                        // SnsAccountSync with the activity's request.
                        DbProvider.getAccountDbHelper().insertOrUpdate(CommonHelper.toDbSnsAccount(accountBo));
                        SnsAccountSync.SingletonHolder.instance.updateAccount(activity.request, accountBo, new EmptyEventListener(activity));

                        // The user in activity.request is saved before navigation is scheduled.
                        UserManager.instance.saveUser(activity.request);

                        // The code input is put into its loading state for the 500 ms before
                        // NavigateAfterLoginRunnable runs on the same main handler.
                        activity.codeInput.setLoading(true);
                        activity.mainHandler.postDelayed(new NavigateAfterLoginRunnable(activity), 500);
                        break;
                    }

                    case 2:
                        // hideLoading here and setLoading(false) at the end of the branch both run
                        // whichever error path is taken.
                        PhoneBindResultCallback.this.activity.codeInput.hideLoading();
                        if (response != null && (response instanceof GraphRawObject)) {
                            // Stays -1 when the map lacks the entry or holds a type other than
                            // String or Integer.
                            int errorCode = -1;
                            Map<String, Object> map = ((GraphRawObject) response).asMap();
                            // decode the map key
                            byte[] keyBytes = {};
                            byte[] keyMask = {-43, -92};
                            int keyLength = keyBytes.length;
                            int maskLength = keyMask.length;
                            int byteIndex = 0;
                            int maskIndex = 0;
                            while (byteIndex < keyLength) {
                                if (maskIndex >= maskLength) {
                                    maskIndex = 0;
                                }
                                keyBytes[byteIndex] ^= keyMask[maskIndex];
                                byteIndex++;
                                maskIndex++;
                            }
                            Object codeValue = map.get(new String(keyBytes, StandardCharsets.UTF_8));
                            // A String value is parsed with Integer.parseInt, which throws on
                            // non-numeric text. An Integer value is unboxed.
                            if (codeValue instanceof String) {
                                errorCode = Integer.parseInt(((String) codeValue));
                            }
                            else if (codeValue instanceof Integer) {
                                errorCode = (Integer) codeValue;
                            }
                            // Both branches show fms, so 12102 gets the same message as every
                            // other code on this path.
                            if (errorCode == 12102) {
                                UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fms);
                            } else {
                                UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fms);
                            }
                        } else {
                            // Without a GraphRawObject there is no code to read, so the status
                            // itself, always 2 here, is shown with the fob message.
                            ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.StatusCode(status));
                        }
                        PhoneBindResultCallback.this.activity.codeInput.setLoading(false);
                        break;
                }
            }
        });
    }
}
