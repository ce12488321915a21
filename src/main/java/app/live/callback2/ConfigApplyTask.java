/*
 * A posted task for a live room fragment that applies a request result chosen by tag. Tag 0 shows
 * a game container from a GameContainerConfigBean and may update the icon of panel item 43. Any
 * other tag schedules a DispatchRunnable for a profile result one minute later. Both paths act
 * only when arg is 1 and the payload has the expected type.
 */
package app.live.callback2;

import android.view.View;

import app.live.panel2.PanelItem;
import app.livechat.LiveRoomFragment3;
import app.runnable.DispatchRunnable;
import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerConfigBean;
import com.plusme.live.R;

import io.ProfileRequest;

public final class ConfigApplyTask implements Runnable {

    public final int tag;
    public final LiveRoomFragment3 fragment;
    public final int arg;
    public final Object payload;

    /**
     * The tag comes last in the parameter list, after arg and payload.
     */
    public ConfigApplyTask(LiveRoomFragment3 liveRoomFragment3, int i, Object obj, int type) {
        tag = type;
        fragment = liveRoomFragment3;
        arg = i;
        payload = obj;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                LiveRoomFragment3 f = fragment;
                int i = arg;
                Object obj = payload;
                String tag4 = LiveRoomFragment3.TAG4;
                // instanceof already excludes null, so a wrong arg or payload type ends the task
                // with nothing done.
                if (i != 1 || obj == null || !(obj instanceof GameContainerConfigBean)) {
                    return;
                }
                GameContainerConfigBean containerConfigBean = (GameContainerConfigBean) obj;
                // The container is shown before the bonus list is checked, so it appears even when
                // item 43 is missing.
                f.showGameContainer(f.contentView, containerConfigBean);
                if (f.bonusListView == null) {
                    return;
                }
                PanelItem panelItem = f.bonusListView.getItem(43);
                if (panelItem == null) {
                    return;
                }
                View itemView = panelItem.view;
                // The icon is set only when a popup or the game icon should show, with -1 as the
                // second argument.
                if (f.shouldShowPopup() || f.shouldShowGameIcon()) {
                    // The cast requires the item view to contain R.id.fdr as a ShapeImageView;
                    // anything else throws ClassCastException.
                    ShapeImageView imageView = (ShapeImageView) itemView.findViewById(R.id.fdr);
                    imageView.setImage(containerConfigBean.icon, -1);
                }
                return;
            }
            default: {
                BaseFra f = fragment;
                int i = arg;
                Object obj = payload;
                String tag4 = LiveRoomFragment3.TAG4;
                if (i == 1 && obj != null && obj instanceof ProfileRequest.ProfileResult) {
                    ProfileRequest.ProfileResult result = (ProfileRequest.ProfileResult) obj;
                    // The DispatchRunnable gets the fragment, the result and the code 14, and runs
                    // on the fragment's handler after 60000 ms.
                    DispatchRunnable runnable = new DispatchRunnable(f, result, 14);
                    f.mainHandler.postDelayed(runnable, 60 * 1000);
                }
            }
        }
    }
}
