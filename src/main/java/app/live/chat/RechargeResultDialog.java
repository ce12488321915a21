package app.live.chat;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog.DialogLayouts;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tells the user how a recharge ended; the button closes it. */
public class RechargeResultDialog extends LMDialogProxy implements View.OnClickListener {

    public enum RechargeResult {
        SUCCESS,
        FAILED
    }

    public final RechargeResult result;
    public LMTextView titleView;
    public LMTextView confirmView;

    public RechargeResultDialog(@NonNull Context context, RechargeResult result) {
        super(context);
        this.result = result;
    }

    @Override
    public Dialog2 buildDialog(Context pContext) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(pContext);
        builder.id = RechargeResultDialog.class.getSimpleName();
        return DialogLayouts.withLayout(builder, R.layout.live_recharge_result, false);
    }

    @Override
    public void initView() {
        titleView = (LMTextView) findView(R.id.recharge_result_title);
        titleView.setAppText(result == RechargeResult.SUCCESS ? R.string.recharge_result_success : R.string.recharge_result_failed);
        confirmView = (LMTextView) findView(R.id.recharge_result_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
