/*
 * Click handler whose action depends on the presenter's live type. A viewer's click hides the gift
 * effect. A broadcaster's click adds a gift item titled with the current user id and reports stats
 * action 1601. Any other live type, or a null host, only tracks the click.
 */
package app.drabevan.listener;

import android.view.View;

import app.anchor3.DialogItem;
import app.live.view2.LiveRoomView;
import app.session.UserManager;
import app.util.StatsReporter;

import com.galvatix.video.chat.presenter.common.LiveType;
import com.galvatix.video.chat.presenter.officialhost.LiveOfficialHostPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LiveTypeClickListener implements View.OnClickListener {

    public final LiveOfficialHostPresenter presenter;

    public LiveTypeClickListener(LiveOfficialHostPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveRoomView host = presenter.host;
        if (host != null) {
            LiveType liveType = presenter.liveType;
            if (liveType == LiveType.WATCH_LIVE) {
                host.hideGiftEffect();
            } else if (liveType == LiveType.UP_LIVE) {
                // The title comes from the signed-in user's id, held by the UserManager singleton.
                DialogItem item = DialogItem.fromTitle(UserManager.instance.getUserId());
                host.addGiftItem(item);
                StatsReporter.reportAction(1601, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
