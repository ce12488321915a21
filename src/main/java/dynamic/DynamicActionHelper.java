/*
 * Static helpers that act on feed dynamics: following or unfollowing the author, toggling a like,
 * and fetching a value for a dynamic. Each action is sent as an async HTTP request whose result
 * reaches a ResultCallback. The like path guards against repeated taps with the static
 * likeInFlight flag. That flag is set before the request is queued and cleared on the UI thread
 * when the response arrives, here or in CommentLikeCallback. Failed likes become toasts by parsing
 * a JSON error body with parseErrorCode, which ToastErrorCallback also uses.
 */
package dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import api.request4.DetailRequest;
import api.request4.ObjectDataRequest;

import app.dialog20.HttpRequests;
import app.dialog20.ValueCallback2;

import app.media2.ResultCallback;
import app.content.AnalyticsReporter;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

public class DynamicActionHelper {
    /** Set while a like request is running, so taps are not sent twice. */
    public static boolean likeInFlight = false;

    /**
     * Toggles following of the dynamic's author: an is_follow of 0 means follow, and any other
     * value means unfollow. It returns with no request and no callback when the bean has no user.
     * A status report with the list position and the current user id is sent before the request.
     */
    public static void followUser(DynamicBean dynamicBean, int position, final ResultCallback resultCallback) {
        UserInfo user = dynamicBean.getUser();
        boolean follow = true;
        if (user == null) {
            return;
        }
        if (user.getIs_follow() != 0) {
            follow = false;
        }
        AnalyticsReporter.reportStatus(1, position, user.getUid(), UserManager.instance.getCurrentUser().userId, -1);
        final UserInfo userInfo = user;
        HttpRequests.requestSimple(userInfo.getUid(), follow, new ValueCallback2() {
            @Override
            public void onSuccess(Object obj, boolean followed) {
                // The stored state comes from the boolean given to onSuccess, not from the
                // direction that was requested.
                userInfo.setIs_follow(followed ? 1 : 0);
                // Code 1 with the updated user means success; code 2 with the unchanged user, sent
                // from onError, means failure.
                resultCallback.onResult(1, userInfo);
            }

            @Override
            public void onError(@Nullable Object obj, boolean followed) {
                resultCallback.onResult(2, userInfo);
            }
        });
    }

    /**
     * Sends a like toggle carrying the dynamic's current is_liked value. A call made while another
     * like is in flight is dropped with no request and no callback.
     */
    public static void likeDynamic(final Context context, final DynamicBean dynamicBean, final ResultCallback resultCallback) {
        if (!likeInFlight) {
            likeInFlight = true;
            DetailRequest request = new DetailRequest(dynamicBean.getFeed_id(), dynamicBean.getIs_liked(), new ResultCallback() {
                @Override
                public void onResult(final int i, final Object obj) {
                    // The bean is updated on the response thread before the UI hop, so the
                    // callback sees the new flag and count. With a count of "12", a nonzero new
                    // flag gives "13" and a flag of 0 gives "11".
                    if (i == 1) {
                        dynamicBean.setIs_liked((Integer) obj);
                        if (dynamicBean.getIs_liked() == 0) {
                            DynamicBean bean = dynamicBean;
                            bean.setLike_count(String.valueOf(Integer.valueOf(bean.getLike_count()).intValue() - 1));
                        } else {
                            DynamicBean bean2 = dynamicBean;
                            bean2.setLike_count(String.valueOf(Integer.valueOf(bean2.getLike_count()).intValue() + 1));
                        }
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // The flag is cleared before the callback runs, so a callback that
                            // starts another like is not blocked.
                            DynamicActionHelper.likeInFlight = false;
                            ResultCallback callback = resultCallback;
                            if (callback != null) {
                                callback.onResult(i, obj);
                            }
                            if (i != 1) {
                                // Any code other than 1 shows a toast: 40004 and 40201 get their
                                // own strings. Anything else, including an empty body that counts
                                // as 0, gets the generic string.
                                int parseErrorCode = !TextUtils.isEmpty(obj.toString()) ? DynamicActionHelper.parseErrorCode(obj) : 0;
                                ToastUtils.showToastText(context, parseErrorCode == 40004 ? ResourceProvider.getInstance().getString(R.string.bxt) : parseErrorCode == 40201 ? ResourceProvider.getInstance().getString(R.string.cvd) : ResourceProvider.getInstance().getString(R.string.cgs), 0);
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * Reads an integer field from a JSON string body. When that field equals 400 it returns a
     * second integer field; otherwise it returns 0. obj is expected to be a String, and malformed
     * JSON also gives 0.
     */
    public static int parseErrorCode(Object obj) {
        try {
            JSONObject json = new JSONObject((String) obj);
            byte[] data = {};
            byte[] key = {-79, 45};
            int i = 0;
            for (int i2 = 0; i2 < data.length; i2++) {
                data[i2] = (byte) (key[i % 2] ^ data[i2]);
                i++;
            }
            // optInt yields 0 for a missing or non-numeric field, so such bodies fall through to
            // return 0.
            int code = json.optInt(new String(data, StandardCharsets.UTF_8));
            if (code == 400) {
                byte[] data2 = {};
                byte[] key2 = {64, 59};
                int i3 = 0;
                for (int i4 = 0; i4 < data2.length; i4++) {
                    data2[i4] = (byte) (key2[i3 % 2] ^ data2[i4]);
                    i3++;
                }
                return json.optInt(new String(data2, StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Requests data for the dynamic's feed id. On code 1 it passes the Integer result on with code
     * 1. Other codes are not forwarded, and a null callback is skipped.
     */
    public static void fetchDynamic(DynamicBean dynamicBean, final ResultCallback resultCallback) {
        ObjectDataRequest request = new ObjectDataRequest(dynamicBean.getFeed_id(), new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    try {
                        if (resultCallback != null) {
                            resultCallback.onResult(i, Integer.valueOf(((Integer) obj).intValue()));
                        }
                    } catch (Exception e) {
                        byte[] data = {};
                        byte[] key = {3, 122};
                        int i2 = 0;
                        for (int i3 = 0; i3 < data.length; i3++) {
                            data[i3] = (byte) (key[i2 % 2] ^ data[i3]);
                            i2++;
                        }
                        String text = new String(data, StandardCharsets.UTF_8);
                        StringBuilder sb = new StringBuilder();
                        byte[] data2 = {};
                        byte[] key2 = {-39, 7};
                        int i4 = 0;
                        for (int i5 = 0; i5 < data2.length; i5++) {
                            data2[i5] = (byte) (key2[i4 % 2] ^ data2[i5]);
                            i4++;
                        }
                        f0_2.u(sb, new String(data2, StandardCharsets.UTF_8), e, text);
                    }
                }
            }
        });
        HttpManager.getInstance().enqueue(request);
    }
}
