/*
 * Handles a click on a popup item: when a target is set it closes the popup first and then passes
 * the stored status to selectGrade. Every click is reported to SensorsDataAutoTrackHelper, whether
 * or not a target is set.
 */
package app.remote2;

import android.view.View;
import android.widget.PopupWindow;

import app.data.ResponseStatus;
import app.gift.GiftPanelDialog.GiftActionHandler;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class DismissClickListener implements View.OnClickListener {

    public final LayoutUtils.ActionTarget target;

    public final ResponseStatus status;

    public final PopupWindow popup;

    public DismissClickListener(LayoutUtils.ActionTarget onActionListener, ResponseStatus yPHGuideInfo, PopupWindow popupWindow) {
        this.target = onActionListener;
        this.status = yPHGuideInfo;
        this.popup = popupWindow;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.target != null) {
            // The target is expected to be a GiftActionHandler, and selectGrade is reached through
            // that handler's this$0 field.
            GiftActionHandler handler = (GiftActionHandler) this.target;
            Objects.requireNonNull(handler);
            if (this.popup != null) {
                this.popup.dismiss();
            }
            handler.this$0.selectGrade(this.status);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
