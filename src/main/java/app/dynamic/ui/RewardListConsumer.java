/*
 * Receives the list of users who rewarded the detail screen's post and stores it on the activity's
 * bean. It then redraws the reward avatar row in the moment view, with a click handler bound to
 * that view. Drawing needs the moment view, the bean, the avatar layout and the view's own bean to
 * be present.
 */
package app.dynamic.ui;

import android.widget.FrameLayout;

import androidx.core.util.Consumer;

import app.dynamic.DynamicDetailActivity;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.follow.bean.DynamicBean;

import app.dynamic.listener.MomentActionBar;
import app.dynamic.view.DynamicViewHelper;
import app.dynamic.view.RewardUserClickConsumer;

import java.util.List;

public class RewardListConsumer implements Consumer<List<GarmeVioListBean>> {
    public final DynamicDetailActivity owner;

    public RewardListConsumer(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void accept(List<GarmeVioListBean> list) {
        if (this.owner.dynamicBean != null) {
            this.owner.dynamicBean.setReward_user_info(list);
        }
        MomentActionBar momentView = this.owner.momentView;
        if (momentView != null) {
            DynamicBean dynamicBean = this.owner.dynamicBean;
            if (dynamicBean != null) {
                // The avatars are drawn from the list as stored on the bean, which is the list
                // just set above.
                List<GarmeVioListBean> reward_user_info = dynamicBean.getReward_user_info();
                FrameLayout fl_reward_user_layout = momentView.rewardUsersLayout;
                if (fl_reward_user_layout != null) {
                    if (momentView.bean != null) {
                        DynamicViewHelper.renderRewardAvatars(fl_reward_user_layout, reward_user_info,
                                1, new RewardUserClickConsumer(momentView));
                    }
                }
            }
        }
    }

}
