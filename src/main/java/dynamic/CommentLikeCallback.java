/*
 * Handles the outcome of a comment like or unlike request on the activity's UI thread. On success
 * it stores the new like flag on the comment, moves the like count up or down by one to match, and
 * passes the result on. On result code 10 it shows a toast chosen from the server error code. In
 * every case it first clears the static in-flight flag that DynamicActionHelper uses to block
 * repeated like taps.
 */
package dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.beldetia.follow.bean.CommentBean;
import com.plusme.live.R;

import app.media2.ResultCallback;
import api.request4.StatusRequest;
import app.ui.listeners2.ToastHelper;
import app.res.ResourceProvider;

public class CommentLikeCallback implements ResultCallback {
    public final CommentBean comment;
    public final ResultCallback callback;
    public final Context context;

    /**
     * The context must be an Activity, because onResult casts it to post work on the UI thread.
     */
    public CommentLikeCallback(Context context, CommentBean comment, ResultCallback callback) {
        this.context = context;
        this.comment = comment;
        this.callback = callback;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                DynamicActionHelper.likeInFlight = false;
                // Result code 1 carries the new like flag as an Integer in obj. The wrapped
                // callback is called only in this branch.
                if (resultCode == 1) {
                    comment.setIs_like((Integer) obj);
                    if (((Integer) obj).intValue() == 0) {
                        CommentBean commentBean = comment;
                        // The like count is held as a string, so it is parsed, changed by one and
                        // written back; for example "5" with a new flag of 0 becomes "4".
                        commentBean.setLike_count(String.valueOf(Integer.valueOf(commentBean.getLike_count()).intValue() - 1));
                    } else {
                        CommentBean commentBean2 = comment;
                        commentBean2.setLike_count(String.valueOf(Integer.valueOf(commentBean2.getLike_count()).intValue() + 1));
                    }
                    callback.onResult(resultCode, obj);
                } else if (resultCode == 10) {
                    // Code 10 carries a StatusRequest.Result2 holding a server code and message.
                    // Codes 40201 and 40004 map to fixed strings, 40002 shows the server message
                    // only when it is non-empty, and any other code shows nothing.
                    StatusRequest.Result2 result2 = (StatusRequest.Result2) obj;
                    int i = result2.code;
                    String str = result2.message;
                    if (i == 40201) {
                        ToastHelper.showToast(ResourceProvider.getInstance().getString(R.string.cvd));
                    } else if (i == 40004) {
                        ToastHelper.showToast(ResourceProvider.getInstance().getString(R.string.bxt));
                    } else if (i == 40002 && !TextUtils.isEmpty(str)) {
                        ToastHelper.showToast(str);
                    }
                }
            }
        });
    }
}
