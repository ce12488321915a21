/*
 * Shared click listener whose int type selects extra work done before each click is reported to
 * the auto-track helper. Types 0, 1, 2 and 4 only track. Type 3 shows a toast first. Any other
 * value, including the predefined type 5, triggers an immediate log upload before tracking. Apart
 * from the type an instance holds no state, so one static constant can be attached to many views.
 */
package app.album.task;

import android.view.View;

import com.galvatix.video.chat.recommend.LiveVideoRecommendForYouFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.home2.LaunchActivity;
import app.analytics.LogUploader;
import app.util3.ToastUtils;
import app.core3.AppManager;

/**
 * 按类型区分的点击监听器，点击时上报埋点，
 * 部分类型会先执行额外的逻辑。
 */
public final class TrackedClickListener implements View.OnClickListener {

    /**
     * 以下是预定义的 TrackedClickListener 实例和它们的类型，
     * 用于在不同的上下文中触发不同的行为。
     */

    // 类型 0
    public static final TrackedClickListener TRACK_PLAIN = new TrackedClickListener(0);

    // 类型 1
    public static final TrackedClickListener TRACK_ALT = new TrackedClickListener(1);

    // 类型 2
    public static final TrackedClickListener TRACK_SECOND = new TrackedClickListener(2);

    // 类型 4
    public static final TrackedClickListener TRACK_LIST = new TrackedClickListener(4);

    // 类型 5
    public static final TrackedClickListener TRACK_FIXED = new TrackedClickListener(5);

    /**
     * Fixed at construction; none of the predefined constants uses 3, so the toast branch is
     * reached only through the public constructor.
     */
    public final int type;

    /**
     * 构造函数，接受一个类型参数来定义监听器的行为。
     *
     * @param type 监听器的类型，影响 onClick 方法中的处理逻辑。
     */
    public TrackedClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 1: {
                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 2: {
                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 3: {
                // 显示一个 Toast 消息
                ToastUtils.showToast(AppManager.getAppContext(), R.string.ikd, 0);
                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            case 4: {
                // Reading this tag does not change the outcome; type 4 ends up doing the same as
                // type 0.
                String recommendTag = LiveVideoRecommendForYouFragment.TAG;

                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
            // The default branch covers type 5 and any unlisted value; for example, new
            // TrackedClickListener(7) also uploads logs immediately.
            default: {
                int mode = LaunchActivity.MODE;
                // 上传当前日志
                LogUploader.INSTANCE.uploadNow();

                // 上报点击埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            }
        }
    }
}
