/*
 * Receives the result of a call-invite page request and, in both outcomes, sends a one-off metrics
 * report and then opens ChatCallActivity through launchAutoAnswerCall. Each callback first checks
 * that the activity in the shared CallUiContext is neither finishing nor destroyed, and does
 * nothing otherwise. Report keys and values come from ReportCodecs.codec, and a StringBuilder
 * collects a timestamp (plus, on error, an extra parameter) before appendXorCodec turns it into
 * the final value. The error path launches with a fixed description and zeroed call fields; the
 * success path forwards the result's call id, user state and page index.
 */
package app.chatcall2;

import app.chatcall.ChatCallActivity;
import app.crypto.XorCodec;
import app.net.request7.UserInfoRequest;
import app.report.ReportCodecs;
import app.res.ResourceProvider;
import app.stream.MetricsReporter;
import app.text.TextBuilder;

import chat.call.CallInviteHelper;

import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;

public class CallErrorHandler implements CallInviteHelper.PageCallback {

    public final CallUiContext context;
    public final ChatCallUserInfo userInfo;

    public CallErrorHandler(CallUiContext context, ChatCallUserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }
    @Override
    public void onError(int i) {
        // This guard stops a report from being sent and a new activity from being launched from an
        // activity that is already closing.
        if (!context.activity.isFinishing() && !context.activity.isDestroyed()) {
            String str;
            String desc = ResourceProvider.getInstance().getString(R.string.ays);
            XorCodec codec = ReportCodecs.codec;
            String optParam = codec.decode(new byte[]{-119}, new byte[]{});

            // Error codes 40806 and 40813 both switch the shown description to R.string.axu; every
            // other code keeps R.string.ays and the default parameter.
            if (i == 40806 || i == 40813) {
                if (i == 40806) {
                    optParam = codec.decode(new byte[]{}, new byte[]{});
                }
                if (i == 40813) {
                    optParam = codec.decode(new byte[]{}, new byte[]{});
                }
                desc = ResourceProvider.getInstance().getString(R.string.axu);
            }

            MetricsReporter statisticUtils = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            String str3 = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendXorTimestamp(codec,
                    new byte[]{},
                    new byte[]{},
                    sb);
            TextBuilder.appendXorText(codec,
                    new byte[]{},
                    new byte[]{},
                    sb,
                    optParam);
            // The returned string holds everything appended to sb; a null result is replaced by an
            // empty string so the report never gets a null value.
            str = TextBuilder.appendXorCodec(codec,
                    new byte[]{},
                    new byte[]{}, sb);
            if (str == null) {
                str = "";
            }
            statisticUtils.put(str3, str);
            statisticUtils.report();


            // Unlike onSuccess, the error launch passes 4 instead of 3, an empty string and two
            // zeros where the result's call id, user state and page index would go, and desc as
            // the final text.
            ChatCallActivity.launchAutoAnswerCall(context.activity, userInfo, 4, "", 0, 0, 13, desc);
        }

    }

    @Override
    public void onSuccess(UserInfoRequest.UserInfoResult userInfoResult) {
        if (!context.activity.isFinishing() && !context.activity.isDestroyed()) {
            String str;
            XorCodec codec = ReportCodecs.codec;
            MetricsReporter statisticUtils = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            statisticUtils.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            String str3 = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder sb = new StringBuilder();
            TextBuilder.appendXorTimestamp(codec,
                    new byte[]{},
                    new byte[]{},
                    sb);
            str = TextBuilder.appendXorCodec(codec,
                    new byte[]{-30, -24},
                    new byte[]{}, sb);
            if (str == null) {
                str = "";
            }
            statisticUtils.put(str3, str);
            statisticUtils.report();

            ChatCallActivity.launchAutoAnswerCall(context.activity,
                    this.userInfo,
                    3,
                    userInfoResult.callId,
                    userInfoResult.userState,
                    userInfoResult.pageIndex,
                    13,
                    "");
        }

    }
}
