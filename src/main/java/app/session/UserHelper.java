/*
 * Holds two account helpers. syncUserInfo refreshes the current user through sendRequest, which
 * sends an AccountRequest over HttpManager. It saves the returned profile only when it still
 * belongs to the current token, carrying over locally held fields. getAccountEmail reads device
 * account names, keeps those that pass an email check, and sorts them into four preference
 * buckets. It returns the first non-empty bucket, or an empty string.
 */
package app.session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import app.media2.ResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UserHelper {
    public static void syncUserInfo(ResultCallback callback, String extData) {
        // When the level is not set, no request is sent and the callback is never invoked.
        if (UserManager.instance.isLevelSet()) {
            // The current token is passed as the uid argument of the AccountRequest.
            sendRequest(UserManager.instance.getToken(), new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // Code 1 means parsing succeeded, and data is then cast to the UserProfile
                    // built by AccountRequest.parseStatus.
                    if (code == 1) {
                        UserProfile profile = (UserProfile) data;
                        // keep the locally held values of the current user when refreshing it
                        if (UserManager.instance.getToken().equals(profile.token)) {
                            profile.localState.cachedValue = UserManager.instance.getCurrentUser().localState.cachedValue;
                            profile.localState.cachedExtra = UserManager.instance.getCurrentUser().localState.cachedExtra;
                            profile.localExtra = UserManager.instance.getCurrentUser().localExtra;
                            UserManager.instance.saveUser(profile);
                        }
                    }
                    // The caller gets the result code on success and failure alike, but always
                    // with null data.
                    ResultCallback outer = callback;
                    if (outer != null) {
                        outer.onResult(code, null);
                    }
                }
            }, extData);
        }
    }

    /**
     * Result is lowercased, or an empty string when no account passes the checks.
     */
    public static String getAccountEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        String[] names = null;
        Account[] accounts = null;
        // Any exception from getAccounts is swallowed, leaving accounts null, which yields an
        // empty result.
        try {
            accounts = accountManager.getAccounts();
        } catch (Exception e) {
        }
        // Mask position for the marker decode below; it is reset after every name.
        int maskIndex = 0;
        if (accounts != null) {
            names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].name;
            }
        }
        String firstEmail;
        String secondEmail;
        String thirdEmail;
        String otherEmail;
        if (names != null) {
            int count = names.length;
            firstEmail = "";
            secondEmail = "";
            thirdEmail = "";
            otherEmail = "";
            int index = 0;
            while (index < count) {
                String name = names[index];
                // sort the e-mail accounts into buckets of preference
                match: {
                    // Empty names are skipped without touching any bucket.
                    if (!TextUtils.isEmpty(name)) {
                        boolean isEmail;
                        if (name != null) {
                            byte[] data = {-39};
                            byte[] mask = {-103, 101};
                            int dataIndex = 0;
                            while (dataIndex < 1) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                data[dataIndex] ^= mask[maskIndex];
                                dataIndex++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            // Only names containing the decoded marker go through the
                            // Patterns.EMAIL_ADDRESS check on the trimmed name.
                            if (name.contains(new String(data, charset))) {
                                try {
                                    isEmail = Patterns.EMAIL_ADDRESS.matcher(name.trim()).matches();
                                } catch (Exception e) {
                                    isEmail = false;
                                }
                            } else {
                                isEmail = false;
                            }
                        } else {
                            isEmail = false;
                        }
                        if (isEmail) {
                            // Lowercasing makes the substring tests below case-insensitive;
                            // lastIndexOf != -1 is a plain containment check.
                            String email = name.toLowerCase();
                            // The first bucket keeps the earliest matching email, because it is
                            // only filled while still empty.
                            if (TextUtils.isEmpty(firstEmail)) {
                                byte[] data = {};
                                byte[] mask = {94, -82};
                                int dataLength = data.length;
                                int maskLength = mask.length;
                                int keyIndex = 0;
                                int dataIndex = 0;
                                while (dataIndex < dataLength) {
                                    if (keyIndex >= maskLength) {
                                        keyIndex = 0;
                                    }
                                    data[dataIndex] ^= mask[keyIndex];
                                    dataIndex++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                if (-1 != email.lastIndexOf(new String(data, charset))) {
                                    firstEmail = email;
                                    // Leaving the labeled block skips the remaining bucket tests
                                    // for this name.
                                    break match;
                                }
                            }
                            if (TextUtils.isEmpty(secondEmail)) {
                                byte[] data = {};
                                byte[] mask = {109, -94};
                                int dataLength = data.length;
                                int maskLength = mask.length;
                                int dataIndex = 0;
                                int keyIndex = 0;
                                while (dataIndex < dataLength) {
                                    if (keyIndex >= maskLength) {
                                        keyIndex = 0;
                                    }
                                    data[dataIndex] ^= mask[keyIndex];
                                    dataIndex++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                if (-1 != email.lastIndexOf(new String(data, charset))) {
                                    secondEmail = email;
                                    break match;
                                }
                            }
                            // While secondEmail is still empty, an email goes to the third bucket
                            // if it contains the third decoded string and to the other bucket if
                            // not. Once secondEmail is set, every later email lands in the other
                            // bucket. Later matches overwrite thirdEmail and otherEmail, so the
                            // last match wins in those two buckets.
                            if (TextUtils.isEmpty(secondEmail)) {
                                byte[] data = {};
                                byte[] mask = {-128, -121};
                                int dataLength = data.length;
                                int maskLength = mask.length;
                                int dataIndex = 0;
                                int keyIndex = 0;
                                while (dataIndex < dataLength) {
                                    if (keyIndex >= maskLength) {
                                        keyIndex = 0;
                                    }
                                    data[dataIndex] ^= mask[keyIndex];
                                    dataIndex++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                if (-1 != email.lastIndexOf(new String(data, charset))) {
                                    thirdEmail = email;
                                } else {
                                    otherEmail = email;
                                }
                            } else {
                                otherEmail = email;
                            }
                        }
                    }
                }
                index++;
                // Reset so the next name's marker decode starts at mask[0].
                maskIndex = 0;
            }
        } else {
            firstEmail = "";
            secondEmail = "";
            thirdEmail = "";
            otherEmail = "";
        }
        // Preference order: first, second, third, then other bucket; an empty string if all are
        // empty.
        return !TextUtils.isEmpty(firstEmail) ? firstEmail : !TextUtils.isEmpty(secondEmail) ? secondEmail : !TextUtils.isEmpty(thirdEmail) ? thirdEmail : !TextUtils.isEmpty(otherEmail) ? otherEmail : "";
    }

    public static void sendRequest(String token, ResultCallback callback, String extData) {
        // Uses the (uid, code, mode) form with an empty code and mode 0, so the base request is
        // built with false.
        HttpMsg msg = new AccountRequest(token, "", 0, callback);
        // extData rides on the message's tag field before HttpManager sends it.
        msg.tag = extData;
        HttpManager.getInstance().send(msg);
    }
}
