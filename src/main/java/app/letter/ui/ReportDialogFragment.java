/*
 * Shows a centred dialog from the ux layout that cannot be cancelled by tapping outside it. It
 * reports through ReportHelper.reportCoded: with 1 when the view is set up, and with 2 when either
 * button is tapped, each time including targetId. A tap on dxm also asks the listener's
 * ChatNavigator owner to handle action 84, then reports and dismisses. A tap on bic only reports
 * and dismisses. onRelease clears the listener.
 */
package app.letter.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.banner6.ReportHelper;
import app.chat.listener.ReportResultListener;
import app.cos.net.CosClient;
import app.text.TextBuilder;
import app.ui13.ChatNavigator;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Dialog with two actions that reports its display and clicks.
 */
public class ReportDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * Must be a ReportResultListener when set, because onClick casts it to reach its owner.
     */
    public ActionListener listener;
    /**
     * Starts empty rather than null, so appending it never puts the text "null" into a report
     * string.
     */
    public String targetId = "";
    public static final int defaultType;

    static {
        defaultType = 0;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.setLayoutRes(R.layout.ux);
        // XOR-decode the id with a repeating key
        byte[] idData = {};
        byte[] idKey = {-45, -106};
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.gravity = Gravity.CENTER;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById2(R.id.dxm).setOnClickListener(this);
        findViewById2(R.id.bic).setOnClickListener(this);
        // Runs as the view is set up, so targetId must be set before then to appear in this
        // report.
        ReportHelper.reportCoded(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 1, TextBuilder.appendXorCodec(CosClient.decoderJ, new byte[]{-37}, new byte[]{-90, -61}, new StringBuilder().append(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})).append(targetId)));
    }

    @Override
    public void onRelease() {
        // Once cleared, a later dxm tap skips the owner action but still reports and dismisses.
        this.listener = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.dxm) {
            if (this.listener != null) {
                ChatNavigator owner = ((ReportResultListener) this.listener).owner;
                owner.handleAction("", 84, 0, 0);
            }
            ReportHelper.reportCoded(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 2, CosClient.decoderJ.decode(new byte[]{}, new byte[]{}) + targetId + CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            dismiss();
        } else if (v.getId() == R.id.bic) {
            ReportHelper.reportCoded(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), CosClient.decoderJ.decode(new byte[]{}, new byte[]{}), 2, CosClient.decoderJ.decode(new byte[]{}, new byte[]{}) + targetId + CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ActionListener {
    }
}
