/*
 * Shows a centred dialog built from the ph layout and passes its two buttons to a DialogListener.
 * A tap on acl calls onConfirm, a tap on btnCancel calls onCancel, and either one then dismisses
 * the dialog. The listener field is read only at click time, so it can be set at any point before
 * a tap.
 */
package app.letter.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.chat.listener2.ViewUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Confirmation dialog with cancel and confirm actions.
 */
public class ConfirmDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * Optional: when it is null, a tap still dismisses the dialog but nothing is notified.
     */
    public DialogListener listener;
    public static final int defaultType;

    static {
        defaultType = 0;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.gravity = Gravity.CENTER;
        // XOR-decode the id with a repeating key
        byte[] idData = {};
        byte[] idKey = {-121, -112};
        // k resets to 0 after the last key byte, so data bytes alternate between the two key
        // values.
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        return ViewUtils.applyDialogConfig(builder, R.layout.ph, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById2(R.id.btnCancel).setOnClickListener(this);
        findViewById2(R.id.acl).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.acl) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            // The callback runs before dismiss, so the listener sees the dialog still showing.
            dismiss();
        } else if (view.getId() == R.id.btnCancel) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
            dismiss();
        }
        // Runs on every click, including clicks on ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }
}
