/*
 * Watches ResultInfo updates and, for a result with code 1 whose KeyValue key matches the
 * presenter's current requestId, checks that the bus is in BOARDING state and the returned value
 * is 2. In that case it marks boarding as enabled and sends a BoardingRequest built from the bus
 * name, the fragment title and the request key.
 */
package sightseeing.bus.observer;

import app.bus.BoardingRequest;
import app.guard.ResultInfo;
import holder.KeyValue;
import app.session.ApiClient;

import com.app.bus.bean.SightseeingBusStatus;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter;
import com.galvatix.video.chat.presenter.bus.viewmodel.SighteeingBusViewModel;

public class SightseeingBoardingObserver implements androidx.lifecycle.Observer<ResultInfo> {

    public final TorveLiaPresenter presenter;

    public SightseeingBoardingObserver(TorveLiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(final ResultInfo resultInfo) {
        if (resultInfo.code == 1) {
            if (resultInfo.payload instanceof KeyValue) {
                KeyValue pairs = (KeyValue) resultInfo.payload;
                // Comparing against presenter.requestId ignores replies that belong to any other
                // request.
                if (pairs.key.equals(presenter.requestId)) {
                    if (SightseeingBusStatus.BOARDING == presenter.busState.status) {
                        // pairs.value is unboxed as an int, so a non-Integer value throws
                        // ClassCastException and null throws NullPointerException.
                        if ((int) pairs.value == 2) {
                            presenter.busState.boardingInfo.enabled = true;
                            SighteeingBusViewModel viewModel = presenter.viewModel;
                            ApiClient.BaseRequest request = new BoardingRequest(presenter.busState.name, presenter.busFragment.getTitle(), pairs.key);
                            // liveData is set before send, so the response is delivered to the
                            // view model's routeState.
                            request.liveData = viewModel.routeState;
                            HttpManager.getInstance().send(request);
                        }
                    }
                }
            }
        }
    }

}
