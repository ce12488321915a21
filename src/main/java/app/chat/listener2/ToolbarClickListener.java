/*
 * Click handler for the toolbar's switch button. It resets input, then sets the button's
 * background to a drawable looked up by name. The panel controller is shown only when
 * MarkConfigUtil.hasFlag(1) holds, and the click is recorded with the auto-track helper last.
 */
package app.chat.listener2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.sobot.task.MarkConfigUtil;

import app.helper.ResourceHelper;

import chat.ui.ToolbarFragment;

import java.nio.charset.StandardCharsets;

public class ToolbarClickListener implements View.OnClickListener {
    public final ToolbarFragment fragment;

    public ToolbarClickListener(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        fragment.resetInput();
        ImageButton iv = fragment.switchButton;
        Context context = fragment.getContext();
        byte[] bs = {-69, -27, -86, -27, -68, -43, -83, -25, -89, -2, -95, -23, -89, -28, -105, -24, -67, -2, -68, -27,
                -90, -43, -69, -17, -92, -17, -85, -2, -89, -8};
        byte[] key = {-56, -118};
        for (int i = 0; i < bs.length; i++) {
            // The drawable name is rebuilt by XOR with a two-byte key chosen by i % 2, so even
            // indices use key[0] and odd ones key[1].
            bs[i] ^= key[i % key.length];
        }
        // ResourceHelper resolves the name to a drawable id against the fragment's context.
        iv.setBackgroundResource(ResourceHelper.getDrawableId(context, new String(bs, StandardCharsets.UTF_8)));
        if (MarkConfigUtil.hasFlag(1)) {
            fragment.panelController.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
