/*
 * Wraps a ResultCallback so that, on the activity's UI thread, the result is forwarded first and
 * any code other than 1 then shows a toast. The error code is read with
 * DynamicActionHelper.parseErrorCode. Code 40004 gets its own message and every other failure gets
 * a generic one.
 */
package dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

public class ToastErrorCallback implements ResultCallback {
    public final ResultCallback callback;
    public final Context context;

    public ToastErrorCallback(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.callback = resultCallback;
    }

    @Override
    public void onResult(final int i, final Object obj) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                ToastErrorCallback.this.callback.onResult(i, obj);
                if (i != 1) {
                    // An empty body skips parsing and counts as code 0, which falls into the
                    // generic message.
                    int parseErrorCode = !TextUtils.isEmpty(obj.toString()) ? DynamicActionHelper.parseErrorCode(obj) : 0;
                    ToastUtils.showToastText(ToastErrorCallback.this.context, parseErrorCode == 40004 ? ResourceProvider.getInstance().getString(R.string.byb) : ResourceProvider.getInstance().getString(R.string.cgs), 0);
                }
            }
        });
    }
}
