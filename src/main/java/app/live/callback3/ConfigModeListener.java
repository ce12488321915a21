/*
 * Sets the gift list fragment's page size on each orientation change: 9 items when the reported
 * value is 2, otherwise 8.
 */
package app.live.callback3;

import app.gift.GiftListFragment;
import app.remote2.LayoutUtils;

public class ConfigModeListener implements LayoutUtils.OrientationListener {
    public final GiftListFragment fragment;

    public ConfigModeListener(GiftListFragment giftListFragment) {
        this.fragment = giftListFragment;
    }

    @Override
    public void setOrientation2(int i) {
        if (i == 2) {
            this.fragment.pageSize = 9;
        } else {
            this.fragment.pageSize = 8;
        }
    }
}
