package offers;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;

import com.galvatix.video.chat.presenter.rechargeoffers.RechargeOffersPresenter;
import com.app.immsg.bean.RechargeOffersBean;

// 赠送类充值优惠的结果：拿到优惠后以最高优先级展示，直接弹出优惠弹窗
public class BonusOffersObserver implements Observer<ResultInfo> {
    public final RechargeOffersPresenter presenter;

    public BonusOffersObserver(RechargeOffersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(ResultInfo resultInfo) {
        if (presenter.host != null) {
            presenter.host.hideLoading();
        }
        if (resultInfo != null && resultInfo.code == 1 && resultInfo.payload instanceof RechargeOffersBean) {
            presenter.showOffer((RechargeOffersBean) resultInfo.payload, 2);
        }
    }
}
