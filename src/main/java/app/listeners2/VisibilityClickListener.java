/*
 * Share-fragment click listener whose action is chosen by mode. Mode 0 submits the share, the same
 * as ProxyDismissClickListener's mode 0. Any other mode hides the fragment's search layout and
 * tracks the click.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ShareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class VisibilityClickListener implements View.OnClickListener {

    public final ShareFragment host;

    public final int mode;

    public VisibilityClickListener(ShareFragment fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    //点击时调用
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                host.submitShare();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            }
            default: {
                // GONE, unlike INVISIBLE, also frees the space the layout took up in its parent.
                host.searchLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            }
        }
    }
}
