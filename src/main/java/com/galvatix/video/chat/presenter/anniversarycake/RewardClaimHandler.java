/*
 * Callback for the reward page that keeps the dialog showing it and the TakeAnniversaryCakeBean it
 * was created with; it declares no methods of its own.
 */
package com.galvatix.video.chat.presenter.anniversarycake;

import com.galvatix.video.chat.presenter.anniversarycake.bean.TakeAnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRewardFragment;

public class RewardClaimHandler implements AnniversaryCakeRewardFragment.RewardCallback {

    public final AnniversaryCakeDialog dialog;
    public final TakeAnniversaryCakeBean bean;

    public RewardClaimHandler(AnniversaryCakeDialog dialog, TakeAnniversaryCakeBean bean) {
        this.dialog = dialog;
        this.bean = bean;
    }
}
