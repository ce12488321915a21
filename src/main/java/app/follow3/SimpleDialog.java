/*
 * Builds a dialog from layout ccp, full width and wrapped to content height, and wraps it in a
 * DialogBuilder with argument 2. The dialog gets an id built from a byte array and is cancelled by
 * a touch outside it. Its click handler only records the click for tracking.
 */
package app.follow3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SimpleDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    @Override
    public Dialog2 createDialog(Context context) {
        // step 1 create dialog with base builder
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);

        // step 2 init dialog with the ui resource
        int controlId = R.layout.ccp;
        baseBuilder.setLayout(controlId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // The 23-byte id is XOR-ed with the two key bytes in alternation, one output character per
        // byte here.
        byte[] idBytes = {55, -71, 55, -101, 15, -128, 30, -122, 2, -90, 14, -104, 30, -80, 18, -107, 23, -101, 28, -94, 18,
                -111, 12};
        byte[] idKey = {123, -12};
        int i = 0;
        int k = 0;
        while (i < idBytes.length) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
            i++;
            k++;
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setCanceledOnTouchOutside(true);

        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No other action is taken; only tracking runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
