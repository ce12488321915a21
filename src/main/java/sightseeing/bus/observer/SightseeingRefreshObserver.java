/*
 * Clears the fragment's loading state on every update. Then, for a reply with code 1 whose
 * KeyValue key matches the presenter's current requestId, it has the presenter send its status
 * message again.
 */
package sightseeing.bus.observer;

import app.guard.ResultInfo;
import holder.KeyValue;
import app.live.view2.LiveRoomView;

import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter;

public class SightseeingRefreshObserver implements androidx.lifecycle.Observer<ResultInfo> {

    public final TorveLiaPresenter presenter;

    public SightseeingRefreshObserver(TorveLiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(final ResultInfo resultInfo) {
        // Loading is hidden before any check, so it also ends for failed, mismatched or stale
        // results. The null check covers a presenter that has no view.
        LiveRoomView view = presenter.busFragment;
        if (view != null) {
            view.hideLoading();
        }
        if (resultInfo.code == 1) {
            if (resultInfo.payload instanceof KeyValue) {
                KeyValue pairs = (KeyValue) resultInfo.payload;
                if (pairs.key.equals(presenter.requestId)) {
                    TorveLiaPresenter.sendStatusMessage(presenter);
                }
            }
        }
    }

}
