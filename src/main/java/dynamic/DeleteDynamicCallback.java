/*
 * Completes a delete-dynamic request on the UI thread. It first forwards the result to the wrapped
 * callback. On success it marks the bean deleted, shows a toast, pushes the bean into the shared
 * DynamicLiveData singleton and closes the activity.
 */
package dynamic;

import android.app.Activity;
import android.content.Context;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.impl.livedata.DynamicLiveData;
import com.beldetia.follow.impl.livedata.DynamicViewModel;
import com.plusme.live.R;

import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;
import app.res.ResourceProvider;

public class DeleteDynamicCallback implements ResultCallback {
    public final ResultCallback callback;
    public final DynamicBean bean;
    public final Context context;
    public final DynamicViewModel model;

    public DeleteDynamicCallback(Context context, ResultCallback callback, DynamicBean dynamicBean, DynamicViewModel dynamicViewModel) {
        this.context = context;
        this.callback = callback;
        this.bean = dynamicBean;
        this.model = dynamicViewModel;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                callback.onResult(resultCode, obj);
                if (resultCode == 1) {
                    bean.setDelete(1);
                    ToastHelper.showToast(ResourceProvider.getInstance().getString(R.string.bxw));
                    // The view model is optional; without it the shared live data is not updated,
                    // but the toast and finish still happen.
                    if (model != null) {
                        int version = DynamicLiveData.DEFAULT_VALUE;
                        DynamicLiveData instance = DynamicLiveData.SingletonHolder.INSTANCE;
                        // Updating the singleton lets observers of DynamicLiveData see the delete
                        // flag, and the model is then pointed at that same instance.
                        instance.updateBean(bean);
                        model.liveData = instance;
                    }
                    ((Activity) context).finish();
                }
            }
        });
    }
}
