package app.limit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui13.PinDetailActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class StartActivityClickListener implements View.OnClickListener {
    public final PinPanel panel;
    public final boolean isSelf;

    public StartActivityClickListener(PinPanel pinPanel, boolean z) {
        this.panel = pinPanel;
        this.isSelf = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinPanel pinPanel = this.panel;
        boolean z = this.isSelf;
        Activity activity = pinPanel.activity;
        int i = pinPanel.pinCode;
        String str = pinPanel.pinLabel;
        String str2 = PinDetailActivity.extraFlagKey;
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(PinDetailActivity.extraFlagKey, z);
            if (!z) {
                intent.putExtra(PinDetailActivity.extraPositionKey, i);
                intent.putExtra(PinDetailActivity.extraTextKey, str);
            }
            intent.setClass(activity, PinDetailActivity.class);
            activity.startActivityForResult(intent, 207);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
