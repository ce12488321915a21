/*
 * Share-fragment click listener whose action depends on the construction mode. Mode 0 submits the
 * share, and any other mode dismisses the fragment's LMDialogProxy dialog if one is set. Both
 * paths report the click to analytics.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ShareFragment;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class ProxyDismissClickListener implements View.OnClickListener {

    public final ShareFragment host;

    public final int mode;

    public ProxyDismissClickListener(ShareFragment fragment, int mode) {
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
                //关闭对话框
                LMDialogProxy proxy = host.dialog;
                // A null dialog leaves nothing to dismiss, and the click is still tracked.
                if (proxy != null) {
                    proxy.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            }
        }
    }
 }
