/*
 * Handles an action result for PasswordSetActivity by posting to the host's mainHandler, so the
 * handling runs on that handler's thread in posting order. With code 1 and a UserProfile result it
 * switches the session to that profile, saves a joined line of the constructor's userInfo fields,
 * and routes by the host's mode. With code 2 and a GraphRawObject it maps the ret value to a
 * dialog string and then shows a tip dialog. Any other code does nothing.
 */
package app.login.ui;

import app.core.MainApplication;
import app.dialog15.DebugFlags;
import app.download4.AppConfig;
import app.error2.SessionManager;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.support2.Preferences;

import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ActionResultCallback implements ResultCallback {
    public final PasswordSetActivity host;
    public final UserProfile userInfo;

    public ActionResultCallback(final PasswordSetActivity host, final UserProfile userInfo) {
        this.host = host;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(final int code, final Object result) {
        this.host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    ActionResultCallback.this.host.dismissLoading();
                    // A missing or wrongly typed result stops here, after loading has been
                    // dismissed. When DebugFlags.enabled is set, an IllegalArgumentException is
                    // thrown with a built message instead of returning.
                    if (result == null || !(result instanceof UserProfile)) {
                        if (DebugFlags.enabled) {
                            byte[] bs = {};
                            byte[] bs1 = {13, 56};
                            int length = bs.length;
                            int length1 = bs1.length;
                            int i1 = 0;
                            int i2 = 0;
                            while (i1 < length) {
                                if (i2 >= length1) {
                                    i2 = 0;
                                }
                                bs[i1] ^= bs1[i2];
                                i1++;
                                i2++;
                            }
                            throw new IllegalArgumentException(new String(bs, StandardCharsets.UTF_8));
                        }
                        return;
                    }
                    // The session switches to the returned profile, but the preference line below
                    // uses the userInfo given at construction, not this result.
                    SessionManager.switchUser((UserProfile) result);
                    Preferences preferences = Preferences.getInstance(MainApplication.instance);
                    byte[] bs = {-63};
                    byte[] bs1 = {-20, 91};
                    int length = bs.length;
                    int length1 = bs1.length;
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < length) {
                        if (i2 >= length1) {
                            i2 = 0;
                        }
                        bs[i1] ^= bs1[i2];
                        i1++;
                        i2++;
                    }
                    byte[] bs2 = {-103};
                    byte[] bs3 = {-76, -12};
                    int length2 = bs2.length;
                    int length3 = bs3.length;
                    int i3 = 0;
                    int i4 = 0;
                    while (i3 < length2) {
                        if (i4 >= length3) {
                            i4 = 0;
                        }
                        bs2[i3] ^= bs3[i4];
                        i3++;
                        i4++;
                    }
                    // The stored value is userKey, nickname and accountTag joined by the two
                    // one-byte separators built just above, written under Preferences.KEY.
                    preferences.putString(Preferences.KEY, ActionResultCallback.this.userInfo.userKey + new String(bs, StandardCharsets.UTF_8) + ActionResultCallback.this.userInfo.nickname + new String(bs2, StandardCharsets.UTF_8) + ActionResultCallback.this.userInfo.accountTag);
                    // Routing comes last, after the session switch and the preference write.
                    AppConfig.route(ActionResultCallback.this.host, ActionResultCallback.this.host.mode);
                } else if (code == 2) {
                    ActionResultCallback.this.host.dismissLoading();
                    // On code 2 a result that is not a GraphRawObject only dismisses loading.
                    if (result != null && (result instanceof GraphRawObject)) {
                        int ret = ((GraphRawObject) result).getRet();
                        // The outer chain pairs each code with the dialog in its else branch:
                        // 12003 fnv, 12004 fmj, 12008 fnl, 12045 bsm, 12048 iom, 12062 fmt, 12102
                        // koa and 40051 fmn. Every dialog goes through UiUtils.showResourceDialog
                        // with the code and ErrorCodeHandler's cache file.
                        if (ret != 12003) {
                            if (ret != 12004) {
                                if (ret != 12008) {
                                    if (ret != 12045) {
                                        if (ret != 12048) {
                                            if (ret != 12062) {
                                                if (ret != 12102) {
                                                    if (ret != 40051) {
                                                        // The first switch's default falls into a second
                                                        // switch. For example, 12020 passes every outer
                                                        // check and shows fmm. 12057 misses 12019 to 12025
                                                        // and shows iqa. An unlisted code such as 12001
                                                        // reaches the inner default and shows iyk.
                                                        switch (ret) {
                                                            case 12019: {
                                                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmu);
                                                                break;
                                                            }
                                                            case 12020: {
                                                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmm);
                                                                break;
                                                            }
                                                            case 12024: {
                                                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmv);
                                                                break;
                                                            }
                                                            case 12025: {
                                                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmq);
                                                                break;
                                                            }
                                                            default:
                                                                switch (ret) {
                                                                    case 12057: {
                                                                        ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                        UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.iqa);
                                                                        break;
                                                                    }
                                                                    case 12058: {
                                                                        ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                        UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.ipz);
                                                                        break;
                                                                    }
                                                                    default: {
                                                                        ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                                        UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.iyk);
                                                                        break;
                                                                    }
                                                                }
                                                        }
                                                    } else {
                                                        ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                        UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmn);
                                                    }
                                                } else {
                                                    ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.koa);
                                                }
                                            } else {
                                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmt);
                                            }
                                        } else {
                                            ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                            UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.iom);
                                        }
                                    } else {
                                        ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                        UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.bsm);
                                    }
                                } else {
                                    ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fnl);
                                }
                            } else {
                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fmj);
                            }
                        } else {
                            ErrorCodeHandler handler = ErrorCodeHandler.instance;
                            UiUtils.showResourceDialog(ret, ErrorCodeHandler.getCacheFile(), R.string.fnv);
                        }
                        // Every GraphRawObject result, including unknown codes, gets the tip
                        // dialog with 202 and 5 after its error dialog.
                        ActionResultCallback.this.host.showTipDialog(202, 5);
                    }
                }
            }
        });
    }
}
