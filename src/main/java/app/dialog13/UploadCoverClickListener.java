package app.dialog13;

import android.view.View;
import android.view.animation.LinearInterpolator;

import app.session.UserManager;
import app.ui8.WebViewActivity;

import com.beldetia.live.activity.dialog.UploadCoverDialog;
import app.util.FlipAnimation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The buttons of the upload-cover dialog: kind 0 closes it, kind 1 opens the help page and kind 2
 * turns from the rule page back to the cover.
 */
public class UploadCoverClickListener implements View.OnClickListener {
    public final UploadCoverDialog dialog;
    public final int kind;

    public UploadCoverClickListener(UploadCoverDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.cancelCountDown();
                dialog.dismiss();
                break;
            case 1:
                WebViewActivity.startWithFlag(v.getContext(), UserManager.instance.getSettings().helpUrl, false);
                break;
            case 2:
                if (dialog.rootLayout != null && dialog.backgroundLayout != null) {
                    if (dialog.uploadAnimation == null) {
                        dialog.uploadAnimation = new FlipAnimation();
                        dialog.uploadAnimation.setDuration(500L);
                        dialog.uploadAnimation.setInterpolator(new LinearInterpolator());
                    }
                    dialog.cancelView.setVisibility(View.GONE);
                    dialog.rootLayout.setVisibility(View.VISIBLE);
                    dialog.contentLayout.startAnimation(dialog.uploadAnimation);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
