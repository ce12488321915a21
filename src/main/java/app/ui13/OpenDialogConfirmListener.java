/*
 * Confirm handler for the dialog opened by OpenDialogClickListener. It sets the message's action
 * state to 263, hides the action button, shows the hint view only when the adapter's tryLoadImage
 * returns true for the holder, and shows the thumbnail view. It then loads group details: state 1
 * shows a string through a helper, and anything else passes the message to the adapter's action
 * handler.
 */
package app.ui13;

import android.view.View;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenDialogConfirmListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        outer.chatMessage.actionState = 263;
        outer.holder.actionButton.setVisibility(View.GONE);
        if (outer.holder.hintView != null) {
            if (outer.outer.tryLoadImage(outer.holder)) {
                outer.holder.hintView.setVisibility(View.VISIBLE);
            }
        }
        if (outer.holder.thumbView != null) {
            outer.holder.thumbView.setVisibility(View.VISIBLE);
        }
        GroupDetailBo talkBo = new GroupDetailBo();
        talkBo.groupId = outer.outer.groupId;
        talkBo.load();
        if (1 == talkBo.state) {
            androidx.appcompat.view.menu.a_2.x(R.string.dfm, outer.outer.context, 1);
        } else {
            outer.outer.actionHandler.handleAction(outer.chatMessage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final OpenDialogClickListener outer;

    public OpenDialogConfirmListener(OpenDialogClickListener by) {
        this.outer = by;
    }
}
