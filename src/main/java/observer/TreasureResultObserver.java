package observer;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.network.request.TreasurePendantRequest;

import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;

import java.util.List;

/**
 * The treasure pendant's answers: 0 the room's box (its info request), 1 the boxes grabbed from
 * the pendant, whose rewards are shown.
 */
public class TreasureResultObserver implements Observer<ResultInfo> {
    public final TreasurePendantPresenter presenter;
    public final int type;

    public TreasureResultObserver(TreasurePendantPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onChanged(ResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }
        Object data = resultInfo.data;
        switch (type) {
            case 0:
                if (resultInfo.code == 1 && data instanceof BonusQueueManager.BonusItem) {
                    presenter.roomInfo = (BonusQueueManager.BonusItem) data;
                    presenter.updatePendantView();
                    presenter.refreshDialogs();
                }
                return;
            case 1: {
                BonusQueueManager.BonusBoxInfo info = new BonusQueueManager.BonusBoxInfo();
                if (resultInfo.code == 1 && data instanceof List) {
                    List<?> items = (List<?>) data;
                    info.opened = true;
                    info.success = true;
                    info.level = 0;
                    info.count = items.size();
                    for (Object item : items) {
                        if (item instanceof TreasurePendantRequest.PendantItem) {
                            TreasurePendantRequest.PendantItem reward = (TreasurePendantRequest.PendantItem) item;
                            info.amount += reward.amount;
                            if (info.rewardName == null) {
                                info.rewardName = reward.name;
                            }
                        }
                    }
                    if (presenter.roomInfo != null) {
                        info.boxId = presenter.roomInfo.bonusId;
                    }
                    presenter.handleGrabResult(info);
                } else {
                    info.level = 2;
                    presenter.handleGrabResult(info);
                }
                return;
            }
            default:
                return;
        }
    }
}
