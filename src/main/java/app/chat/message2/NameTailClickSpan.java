/*
 * A clickable text span for a sender's name-tail badge. On click it builds a dialog from the
 * content's NameTailLightBean, using the controller's activity. It shows the dialog only if one
 * was built, then reports the click to Sensors Data tracking.
 */
package app.chat.message2;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;

import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NameTailClickSpan extends ClickableSpan {
    public final ChatMessageListController controller;
    public final BaseContent content;

    public NameTailClickSpan(ChatMessageListController controller, BaseContent content) {
        this.controller = controller;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View view) {
        SafeDialog dialog = NameTailLightBean.buildDialog(
                controller.activity,
                content.getNameTailLightBean()
        );
        // buildDialog can return null, and then nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
        // The click is tracked whether or not a dialog appeared.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
