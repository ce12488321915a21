/*
 * Handles a JSON response for ProfileSetupActivity on its mainHandler, always dismissing loading
 * first. On code 1 it reads three strings from a nested object into a clone of the current user,
 * saves it, and may show a toast for codes 1000 or 1005. It then opens RecommendFollowActivity
 * and, when the owner has userInfo, sends a login report built from the activity's flags. On code
 * 2 it only shows a toast.
 */
package app.login.ui;

import app.session.ApiClient;
import app.core.MainApplication;
import app.dialog2.RecommendFollowActivity;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.CryptoTables;
import app.util3.ToastUtils;

import com.beldetia.user.login.presenter.ILoginRunner;
import com.plusme.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback implements ResultCallback {
    public final ProfileSetupActivity owner;

    public LoginResultCallback(final ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object result) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoginResultCallback.this.owner.dismissLoading();
                if (code == 1) {
                    try {
                        // The result must be a JSON string. A JSONException from any missing key
                        // skips the rest of the profile update and the toasts, but the follow
                        // screen and report below still run.
                        JSONObject object = new JSONObject((String) result);
                        byte[] bs = {};
                        byte[] bs1 = {-47, 104};
                        JSONObject value = object.getJSONObject(CryptoTables.tableI.decode(bs, bs1)).getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        String string = value.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        String string2 = value.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        String string3 = value.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        UserProfile clone = UserManager.instance.getCurrentUser().clone();
                        // The three strings become the clone's nickname, roomDesc and display name
                        // before saveUser stores it.
                        clone.nickname = string;
                        if (string == null) {
                            String s = UserProfile.logTag;
                        }
                        clone.roomDesc = string2;
                        clone.setDisplayName(string3);
                        UserManager.instance.saveUser(clone);
                        // The response is parsed again here. optInt defaults to 0, and only 1000
                        // and 1005 show a toast, each its own.
                        int optInt = new JSONObject((String) result).optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                        if (optInt == 1000) {
                            ToastUtils.showToast(MainApplication.instance, R.string.gsr, 0);
                        } else if (optInt == 1005) {
                            ToastUtils.showToast(MainApplication.instance, R.string.gss, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecommendFollowActivity.start(LoginResultCallback.this.owner, 1, 1);
                    UserProfile userInfo = LoginResultCallback.this.owner.userInfo;
                    if (userInfo != null) {
                        int i = 1;
                        // Report values are 1 for a third-party login and 3 otherwise, then the
                        // code from toLoginCode. avatarUploaded and profileEdited each give 1 when
                        // set and 2 when not. The encoded safe name follows, and profileConfirmed
                        // gives 1 when set and 2 when not.
                        int i2 = userInfo.loginType.isThirdParty ? 1 : 3;
                        ILoginRunner.LOGIN_TYPE loginType = userInfo.loginType;
                        int i3 = ApiClient.toLoginCode(loginType);
                        ProfileSetupActivity activity = LoginResultCallback.this.owner;
                        int i4 = activity.avatarUploaded ? 1 : 2;
                        int i5 = activity.profileEdited ? 1 : 2;
                        String s2 = ApiClient.encodeName(activity.userInfo.safeName);
                        ProfileSetupActivity activity2 = LoginResultCallback.this.owner;
                        ApiClient.reportLogin(i, i2, i3, 2, i4, i5, s2, !activity2.profileConfirmed ? 2 : 1);
                    }
                } else if (code == 2) {
                    // Code 2 only shows toast iyk, because loading was already dismissed above for
                    // every code.
                    ToastUtils.showToast(LoginResultCallback.this.owner, R.string.iyk, 0);
                }
            }
        });
    }
}
