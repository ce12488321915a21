/*
 * Routes data loaded for the supreme plate into the GarriTiaDialog. Each callback stores the data
 * in the dialog's slots for the secondary presenter (previousInfo, secondData, rankInfoList). It
 * updates the shared panels only when the supreme fragment is the active presenter, so the other
 * plate's panels are not overwritten.
 */
package garritia;

import android.view.View;

import com.beldetia.game.garritia.bean.GarriTiaConfig;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaTopInfo;
import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;

import app.roulette.LuckyTurntableView;

import java.util.List;

import app.ranking.ResultCallback;

public class SupremeTurntableListener implements BaseTurntableFragment.TurntableListener {

    public final GarriTiaDialog fragment;

    public SupremeTurntableListener(GarriTiaDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoLoaded(GarriTiaInfo info) {
        // Null info is ignored and leaves the earlier state in place.
        if (info == null) {
            return;
        }

        fragment.previousInfo = info;
        SupremeTurntableFragment fra = fragment.secondaryPresenter;
        // The wheel is updated even while this plate is hidden, so it is ready when the dialog
        // switches to it.
        fra.binding.turntableView.setData(info.gifts);
        {
            GarriTiaConfig config = info.config;
            // Without a config, the gifts are still set, but the badges and labels keep their
            // earlier values.
            if (config != null) {
                fra.binding.turntableView.setTopBadge(config.getPointerImage(), true);
                LuckyTurntableView turntable = fra.binding.turntableView;
                GarriTiaConfig config2 = info.config;
                turntable.setLabels(config2.getBackgroundColor(), config2.getFooterText(), true);
                fra.binding.turntableView.setBottomBadge(info.config.getPrizeList(), true);
            }
        }
        // Only the visible plate may rewrite the shared info, banner and status panels.
        if (fragment.activePresenter != fragment.secondaryPresenter) return;


            fragment.bindInfo(info);
            fragment.bannerPanel.setVisibility(View.GONE);
            fragment.statusPanel.setVisibility(View.VISIBLE);

    }

    @Override
    public void onChallengerGift(ChallengerGiftBean bean) {
        fragment.secondData = bean;
        if (fragment.activePresenter != fragment.secondaryPresenter) {
            return;
        }

        fragment.showChallenger(bean,false);
    }

    @Override
    public void onTopListLoaded(List<GarriTiaTopInfo> list) {
        // list must not be null, because clear followed by addAll would throw on it.
        fragment.rankInfoList.clear();
        fragment.rankInfoList.addAll(list);

        if (fragment.activePresenter != fragment.secondaryPresenter) return;

            // An empty list leaves the flipper's previous items showing.
            if (list.size() > 0) {
                ResultCallback adapter = fragment.flipperAdapter;
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }

    }

}
