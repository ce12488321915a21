/*
 * Opens ChatLauncher for a tapped reward user's uid with the host's context. Its type fits the
 * onUserClick parameter of DynamicViewHelper.renderRewardAvatars, and a null bean throws when its
 * uid is read.
 */
package app.dynamic.view;

import androidx.core.util.Consumer;

import app.dynamic.listener.MomentActionBar;
import app.home2.ChatLauncher;

import com.beldetia.dynamic.model.GarmeVioListBean;

public class RewardUserClickConsumer implements Consumer<GarmeVioListBean> {
    public final MomentActionBar host;

    public RewardUserClickConsumer(MomentActionBar host) {

        this.host = host;
    }

    @Override
    public void accept(GarmeVioListBean bean) {
        ChatLauncher.launch(host.context, bean.getUid(), null, 0, true);
    }
}
