package offers;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;

import com.app.immsg.bean.RechargeOffersBean;
import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter;

/**
 * Hands the offer that the room's offers request returned to the presenter, which shows its entry
 * without opening the dialog; a failed request changes nothing.
 */
public class OffersObserver implements Observer<ResultInfo> {
    public final RechargeOffersPresenter presenter;

    public OffersObserver(RechargeOffersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(ResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.code == 1 && resultInfo.payload instanceof RechargeOffersBean) {
            presenter.showOffer((RechargeOffersBean) resultInfo.payload, 0);
        }
    }
}
