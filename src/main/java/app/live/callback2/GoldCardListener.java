/*
 * Binds the pager dialog as owner to the web fragment's presenter-host interface without adding
 * behaviour of its own.
 */
package app.live.callback2;

import app.livechat.NorviLorTestPagerDialog;

import app.share.LiveWebFragment;

public class GoldCardListener implements LiveWebFragment.PresenterHost {

    public final NorviLorTestPagerDialog owner;

    public GoldCardListener(NorviLorTestPagerDialog owner) {
        this.owner = owner;
    }
}
