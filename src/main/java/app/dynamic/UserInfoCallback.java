package app.dynamic;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;

import app.dynamic.report.DynamicReporter;
import app.media2.ResultCallback;
import app.util.StatsReporter;

public class UserInfoCallback implements ResultCallback {
    public final VideoFeedActivity activity;
    public final DynamicBean dynamic;

    public UserInfoCallback(VideoFeedActivity activity, DynamicBean dynamic) {
        this.activity = activity;
        this.dynamic = dynamic;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (data instanceof UserInfo && data != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 1 && (data instanceof UserInfo)) {
                        UserInfo info = (UserInfo) data;
                        StatsReporter.reportFeedAction(dynamic.getFeed_id(), dynamic.getUser_id(), dynamic.getC(), dynamic.getD(), activity.tagName, 26, true, true);
                        DynamicReporter.reportDynamicExposure(dynamic, 9, 5, 1);
                        dynamic.setUser(info);
                        VideoFeedActivity.pushLiveBean(activity, dynamic);
                    }
                }
            });
        }
    }
}
