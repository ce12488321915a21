/*
 * Handles the result of a like action on a MomentActionBar, acting only on status 1. It reports
 * exposure, notifies the bar's callback, refreshes the like icon and the count text from the bean,
 * and reports the feed action. Any other status does nothing.
 */
package app.dynamic.listener;

import app.dynamic.LikeStateListener;
import app.dynamic.report.DynamicReporter;
import app.media2.ResultCallback;
import app.util.StatsReporter;

import com.beldetia.live.utils.CommonsSDK;

public class LikeCallback implements ResultCallback
{
    public final MomentActionBar owner;

    public LikeCallback(MomentActionBar owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(int statusCode, Object arg)
    {
        if (statusCode == 1) {
            // 曝光信息上报 点赞
            DynamicReporter.reportDynamicExposure(owner.bean, 4, owner.source, 1);
            // 数据回调更新
            ((LikeStateListener) owner.callback).onStateChanged(true);
            // Icon and count views are optional; each is refreshed only if present, while both
            // reports below always run.
            if (owner.likeIcon != null) {
                owner.updateLikeIcon(true, owner.bean.getIs_liked(), owner.likeIcon);
            }
            if (owner.likeCountView != null) {
                owner.likeCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(owner.bean.getLike_count()).longValue()));
            }
            // 曝光信息上报 点赞数
            DynamicReporter.reportDynamicExposure(owner.bean, 4, 2, 0);
            // The action code is 16 when the bean is now liked (is_liked == 1) and 27 otherwise,
            // so one callback covers both like and unlike.
            StatsReporter.reportFeedAction(
                    owner.bean.getFeed_id(),
                    owner.bean.getUser_id(),
                    owner.bean.getC(),
                    owner.bean.getD(),
                    owner.className,
                    owner.bean.getIs_liked() == 1 ? 16 : 27,
                    true,
                    false);
        }
    }
}
