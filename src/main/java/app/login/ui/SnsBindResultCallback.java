/*
 * Handles the reply to binding a phone to a social account in SnsPhoneBindActivity, with all work
 * posted to the activity's main handler. On status 1, if the activity holds an snsAccount, it sets
 * that account's extra field, writes it to the local account database and asks SnsAccountSync to
 * bind it under its snsId. In every successful case it then saves the user and runs
 * ShowContentRunnable 500 ms later. On status 2 it hides the code-input loading, shows a dialog
 * for the error code read from the response map, and ends the loading state. Other status values
 * only dismiss loading.
 */
package app.login.ui;

import app.common.CommonHelper;
import app.database2.DbProvider;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.login.listener.EmptyEventCallback;
import app.login.listener.ShowContentRunnable;
import app.media2.ResultCallback;
import app.session.UserManager;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.plusme.live.R;
import social.login.SnsAccountSync;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SnsBindResultCallback implements ResultCallback {

    public final SnsPhoneBindActivity activity;

    public SnsBindResultCallback(SnsPhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object response) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every status dismisses loading before the switch runs.
                SnsBindResultCallback.this.activity.dismissLoading();
                switch (status) {
                    case 1: {

                        SnsPhoneBindActivity instance = SnsBindResultCallback.this.activity;
                        SnsAccountBO snsAccount = instance.snsAccount;
                        // Without an snsAccount the database write and bind are skipped, but the
                        // user is still saved and content is still shown.
                        if (snsAccount != null) {
                            // The loop runs once, so only extraKey[0] is applied to the single
                            // byte that becomes extra.
                            byte[] extraBytes = {-49};
                            byte[] extraKey = {-3, -114};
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
                            snsAccount.extra = new String(extraBytes, StandardCharsets.UTF_8);
                            // instance.snsAccount is the same object that just had extra set, so
                            // the stored row includes it.
                            DbProvider.getAccountDbHelper().insertOrUpdate(CommonHelper.toDbSnsAccount(instance.snsAccount));
                            SnsAccountSync sync = SnsAccountSync.SingletonHolder.instance;
                            String snsId = instance.snsAccount.snsId;
                            // The same one-pass XOR builds the one-character type string passed to
                            // bindSocialAccount, again using only typeKey[0].
                            byte[] typeBytes = {-79};
                            byte[] typeKey = {-125, 32};
                            int typeIndex = 0;
                            int typeKeyIndex = 0;
                            while (typeIndex < 1) {
                                if (typeKeyIndex >= 2) {
                                    typeKeyIndex = 0;
                                }
                                typeBytes[typeIndex] ^= typeKey[typeKeyIndex];
                                typeIndex++;
                                typeKeyIndex++;
                            }
                            sync.bindSocialAccount(snsId, new String(typeBytes, StandardCharsets.UTF_8), instance.snsAccount, new EmptyEventCallback(instance));
                        }
                        // The user in instance.request is saved whether or not an snsAccount was
                        // bound.
                        UserManager.instance.saveUser(instance.request);
                        instance.codeInput.setLoading(true);
                        // The code input stays in its loading state for the 500 ms before
                        // ShowContentRunnable runs on the same handler.
                        instance.mainHandler.postDelayed(new ShowContentRunnable(instance), 500);
                        break;
                    }
                    case 2:
                        SnsBindResultCallback.this.activity.codeInput.hideLoading();
                        if (response != null && (response instanceof GraphRawObject)) {
                            // Stays -1 when the map lacks the entry or holds a type other than
                            // String or Integer.
                            int errorCode = -1;
                            Map<String, Object> map = ((GraphRawObject) response).asMap();
                            // decode the map key
                            byte[] keyBytes = {};
                            byte[] keyMask = {-8, -117};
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
                            // Here 12102 gets its own message koa, while every other code,
                            // including -1, shows fob.
                            if (errorCode == 12102) {
                                UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.koa);
                            } else {
                                UiUtils.showResourceDialog(errorCode, ErrorCodeHandler.getInstance(), R.string.fob);
                            }
                        } else {
                            // With no GraphRawObject to read, the status, always 2 here, is shown
                            // with fob.
                            ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.StatusCode(status));
                        }
                        // Runs after whichever dialog was shown, so the input leaves its loading
                        // state on every error path.
                        SnsBindResultCallback.this.activity.codeInput.setLoading(false);
                        break;
                }
            }
        });
    }
}
