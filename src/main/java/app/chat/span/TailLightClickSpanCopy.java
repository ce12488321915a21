/*
 * Turns a stretch of text into a tap target. It builds a dialog from the message content's
 * tail-light data in the controller's activity, shows that dialog when the build returns one, and
 * records the click for analytics.
 */
package app.chat.span;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;
import com.melvono.controller.EllatiaChatMessageListController;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//尾灯点击
public class TailLightClickSpanCopy extends ClickableSpan {

    public final EllatiaChatMessageListController controller;
    public final BaseContent content;

    public TailLightClickSpanCopy(EllatiaChatMessageListController controller, BaseContent content) {
        this.controller = controller;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        // content must not be null, since its tail-light data is read before any check.
        SafeDialog dialog = NameTailLightBean.buildDialog(controller.activity, content.getNameTailLightBean());
        // If no dialog is built, nothing opens, but tracking still runs.
        if (dialog != null) {
            dialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
