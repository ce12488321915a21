/*
 * Runs on the main thread to turn one call-info result into either a success callback or an error
 * callback plus a toast. Only request code 1 carrying a UserInfoRequest.UserInfoResult is acted
 * on; any other code or result type is dropped with no callback. Error statuses are matched one by
 * one to a string resource, some formatted with the status number or extra data. Every toast
 * passes through CallInviteHelper.showToastIfEnabled, so notify false silences them all while the
 * callback still fires, and the context for toasts and dialogs comes from owner.helper.
 */
package chat.call;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.f0_2;

import app.core3.AppManager;
import app.live.room.BaseActivity;
import app.net.request7.UserInfoRequest;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CountdownTimer;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** 主线程：解析呼叫请求结果并派发 UI 提示或跳转事件。 */
public final class CallResultHandler implements Runnable {
    /**
     * Supplies helper.context for every toast and for the loading dialog.
     */
    public final CallResultCallback owner;

    public final int code;

    public final Object result;

    /**
     * May be null; both the success and the error call are guarded.
     */
    public final CallInviteHelper.PageCallback callback;

    public final boolean notify;

    public CallResultHandler(CallResultCallback owner, int code, Object result, CallInviteHelper.PageCallback callback, boolean notify) {
        this.owner = owner;
        this.code = code;
        this.result = result;
        this.callback = callback;
        this.notify = notify;
    }

    @Override
    public final void run() {
        CallResultCallback owner = this.owner;
        int code = this.code;
        Object result = this.result;
        CallInviteHelper.PageCallback callback = this.callback;
        boolean notify = this.notify;
        // Any code other than 1 is ignored entirely, so the callback is never told about such
        // results.
        if (code == 1) {
            if (result instanceof UserInfoRequest.UserInfoResult) {
                UserInfoRequest.UserInfoResult info = (UserInfoRequest.UserInfoResult) result;
                int status = info.resultCode;
                // Success needs both status 0 and a non-null userInfo; status 0 with null userInfo
                // falls through, reports onError(0) and ends at the generic ggn toast.
                if (status == 0) {
                    if (info.userInfo != null) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }

                        return;
                    }
                }

                // onError fires before any toast, for every failing status, including ones that
                // then show nothing.
                if (callback != null) {
                    callback.onError(info.resultCode);
                }

                status = info.resultCode;
                // 40805 and 40806 skip the whole chain and land on the final kpy toast with the
                // status number.
                if (status != 40805) {
                    if (status != 40806) {
                        // This status ends after onError with no toast.
                        if (status == 408886) {
                            return;
                        }

                        if (status == 40803) {
                            int extraCode = info.extraCode;
                            // extraCode is formatted by CountdownTimer.formatHms before being
                            // placed into the jvq string.
                            CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.jvq, CountdownTimer.formatHms(extraCode)));
                            return;
                        }

                        if (status == 40807) {
                            Context context = owner.helper.context;
                            // Dialog and toast appear only when the context is a BaseActivity; any
                            // other context gets onError alone.
                            if (context instanceof BaseActivity) {
                                FragmentActivity activity = (BaseActivity) context;
                                AppManager.service.showLoadingDialog(activity, activity.getSupportFragmentManager(), null);
                                CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.fyv));
                            }

                            return;
                        }

                        // 40801 and 40827 both skip to the kqd toast after the nested block.
                        if (status != 40801) {
                            if (status != 40827) {
                                if (status == 40802) {
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.bdg));
                                    return;
                                }

                                if (status == 40804) {
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.kpx));
                                    return;
                                }

                                if (status == 40812) {
                                    // The status is appended to a fresh StringBuilder and passed
                                    // as the format argument of kqi.
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kqi, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
                                    return;
                                }

                                if (status == 40813) {
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.jvs));
                                    return;
                                }

                                if (status == 40816) {
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kqh, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
                                    return;
                                }

                                if (status == 40831) {
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kqg, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
                                    return;
                                }

                                // 40828 and 40830 share the kqa toast; 40829 and 40842 are tested
                                // next, and anything left gets the generic ggn toast carrying the
                                // status.
                                if (status != 40828 && status != 40830) {
                                    if (status == 40829) {
                                        CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.kpz));
                                        return;
                                    }

                                    if (status == 40842) {
                                        int gender = info.gender;
                                        String text;
                                        // Positive gender goes through a one-byte string decoded
                                        // in place and f0_2.g; zero or negative gender is turned
                                        // into text with concatInt.
                                        if (gender > 0) {
                                            StringBuilder builder = new StringBuilder();
                                            byte[] encoded = {76};
                                            byte[] key = {103, 77};
                                            int index = 0;
                                            int keyIndex = 0;
                                            // XOR 解码，密钥循环使用
                                            while (index < 1) {
                                                if (keyIndex >= 2) {
                                                    keyIndex = 0;
                                                }
                                                encoded[index] ^= key[keyIndex];
                                                index++;
                                                keyIndex++;
                                            }
                                            Charset charset = StandardCharsets.UTF_8;
                                            text = f0_2.g(builder, new String(encoded, charset), gender);
                                        } else {
                                            text = TextBuilder.concatInt("", gender);
                                        }

                                        // kpo is filled with nickname, avatarUrl and the gender
                                        // text, each appended to or concatenated with an empty
                                        // string.
                                        CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kpo, TextBuilder.appendStrings(new StringBuilder(), info.nickname, ""), TextBuilder.appendStrings(new StringBuilder(), info.avatarUrl, ""), TextBuilder.concatStrings(text, "")));
                                        return;
                                    }

                                    // Fallback for any status not matched above, including 0 with
                                    // a missing userInfo.
                                    CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.ggn, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
                                    return;
                                }

                                CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getString(R.string.kqa));
                                return;
                            }
                        }

                        CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kqd, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
                        return;
                    }
                }

                CallInviteHelper.showToastIfEnabled(owner.helper, notify, owner.helper.context, ResourceProvider.getInstance().getFormattedString(R.string.kpy, TextBuilder.appendIntAndString(new StringBuilder(), status, "")));
            }

        }
    }
}
