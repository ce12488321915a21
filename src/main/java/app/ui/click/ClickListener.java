/*
 * Serves two click behaviours from one listener, chosen by mode. Mode 0 removes a tip view from
 * its container and clears the tip manager's handler. Any other mode treats the three objects as a
 * popup, a panel item and a host, and forwards the item's column to the host unless a throttled
 * item was clicked too soon. The objects passed to the constructor must match the casts for their
 * mode, or a ClassCastException is thrown on click.
 */
package app.ui.click;

import android.view.View;
import android.view.ViewGroup;

import com.beldetia.live.utils.CommonsSDK;
import com.misatec.manager.tips.ChatCallTipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelHost;
import app.live.panel2.PanelItem;

public final class ClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object first;
    public final Object second;
    public final int mode;
    public ClickListener(Object aObj1, Object aObj2, Object aObj3, int aId) {
        this.mode = aId;
        this.owner = aObj1;
        this.first = aObj2;
        this.second = aObj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View v) {
        switch (mode) {
            case 0: {
                ChatCallTipsManager manager = (ChatCallTipsManager) this.owner;
                ViewGroup container = (ViewGroup) this.first;
                View tipView = (View) this.second;
                container.removeView(tipView);
                // Passing null clears every pending callback and message on that handler, so
                // delayed work for the tip does not run after it is removed.
                manager.handler.removeCallbacksAndMessages(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            default: {
                GameCenterPopup popup = (GameCenterPopup) this.owner;
                PanelItem item = (PanelItem) this.first;
                PanelHost host = (PanelHost) this.second;
                // throttled items ignore clicks that come too soon after the last one
                if (item.throttleClicks && CommonsSDK.isRecentClick(popup.lastClickTime)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    // Non-throttled items also refresh lastClickTime, so a throttled item clicked
                    // right after one of them is ignored.
                    popup.lastClickTime = System.currentTimeMillis();
                    host.onItemSelected(item.column);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
                return;
            }
        }
    }
}
