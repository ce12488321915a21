/*
 * Runnable that switches a LiveRoomFragment3 into host layout. It resets the avatar card, finds
 * the apply view inside bonus item 30 and shares it with call control, and loads the current
 * user's avatar at 100 by 100. It then hides the official host presenter, resizes the layout,
 * turns on the diamond entry, refreshes three bonus items and copies the page index into call
 * control.
 */
package app.live.callback2;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import app.gift.ui.AvatarCardView;
import app.gift.ui.SingleApplyView;
import app.livechat.LiveRoomFragment3;
import app.live.panel2.PanelItem;
import app.res.ResourceProvider;
import app.session.UserManager;

public class OfficialHostSetupTask implements Runnable {
    public final LiveRoomFragment3 host;

    public OfficialHostSetupTask(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        LiveRoomFragment3 fragment = host;
        AvatarCardView avatarCardView = fragment.avatarCard;
        if (avatarCardView != null) {
            avatarCardView.resetView();
        }
        // Stays null when the bonus list, item 30 or its view is missing, and chatSettings is then
        // overwritten with that null.
        SingleApplyView singleApplyView2 = null;
        if (fragment.bonusListView != null) {
            PanelItem item = fragment.bonusListView.getItem(30);

            if (item != null && item.view != null) {
                singleApplyView2 = (SingleApplyView)item.view.findViewById(R.id.dan);
            }
        }
        fragment.chatSettings = singleApplyView2;
        if (fragment.chatSettings != null) {
            fragment.chatSettings.setIsBoZhu(true);

            if (fragment.vcallControl != null) {
                // Call control and the fragment share the same apply view instance.
                fragment.vcallControl.applyView = fragment.chatSettings;
            }
        }
        CommonsSDK.loadImageSized(UserManager.instance.getCurrentUser().userId, 100, 100, new AvatarLoadCallback(fragment));
        fragment.updateScrollState(true);

        if (fragment.officialHostPresenter != null) {
            fragment.officialHostPresenter.setVisible(false);
        }
        fragment.updateLayoutParams(-1, ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.lz));
        fragment.updateDiamondEntry(true);

        // Refreshes items 16, 30 and 50 so that their visibility reflects the new host state.
        if (fragment.bonusListView != null) {
            fragment.bonusListView.refreshVisibility(16);
            fragment.bonusListView.refreshVisibility(30);
            fragment.bonusListView.refreshVisibility(50);
        }

        // Unlike the earlier steps, vcallControl is used here without a null check, so it must
        // exist by the time this runs.
        fragment.vcallControl.setPageIndex(fragment.pageIndex);
    }
}
