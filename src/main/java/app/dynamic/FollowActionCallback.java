package app.dynamic;

import androidx.core.app.ActivityCompat;

import com.beldetia.common.http.HttpManager;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.impl.livedata.DynamicViewModel;

import api.request4.StatusCodeRequest;
import app.dialog6.PermissionHelper;
import app.dialog20.DialogFactory;
import app.dynamic.report.DynamicReporter;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.media2.ResultCallback;
import app.media.thumb.OptionDialogFragment;
import app.sheet.ActionSheet;
import dynamic.DeleteDynamicCallback;

public class FollowActionCallback implements DialogFactory.ActionSheetCallback {
    public final VideoFeedActivity activity;
    public final DynamicBean dynamic;
    public final UserInfo user;

    public FollowActionCallback(VideoFeedActivity activity, DynamicBean dynamic, UserInfo user) {
        this.activity = activity;
        this.dynamic = dynamic;
        this.user = user;
    }

    @Override
    public void onOptionOne() {
        LifecycleCallbackRegistry.showDialog(activity.getSupportFragmentManager(), user.getUid(), "", new OptionDialogFragment.OptionListener() {
            @Override
            public void onCompleted() {
                int id = activity.trackingId;
                if (id != -1) {
                    LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(id);
                }
                activity.finish();
            }
        });
    }

    @Override
    public void onOptionTwo() {
        activity.permissionPending = false;
        DynamicReporter.reportDynamicExposure(dynamic, 8, activity.sourceType, 1);
        activity.showLoading();
        DynamicViewModel model = activity.viewModel;
        // The loading shown above is dismissed whatever the result.
        ResultCallback dismissLoading = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                activity.dismissLoading();
            }
        };
        StatusCodeRequest request = new StatusCodeRequest(dynamic.getFeed_id(),
                new DeleteDynamicCallback(activity, dismissLoading, dynamic, model));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onOptionThree() {
        ActivityCompat.requestPermissions(activity, PermissionHelper.getMediaPermissions(), 2);
    }

    @Override
    public void cancel() {
        activity.permissionPending = false;
    }
}
