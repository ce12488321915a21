/*
 * Shows a centered dialog about the floating-window permission that the user cannot dismiss by
 * touching outside it. isSystemAlert picks which title and description strings it shows. The close
 * button only dismisses it. The settings button opens the overlay settings when drawing over other
 * apps is not yet allowed, and dismisses the dialog in either case.
 */
package com.beldetia.live.view.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.dialog6.PermissionHelper;
import app.res.ResourceProvider;
import app.widget.RemoteImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FloatWindowPermissionsDialog extends LMDialogProxy implements View.OnClickListener {

    public boolean isSystemAlert;
    public RemoteImageView closeButton;
    public LMTextView settingsButton, titleView, descView;

    public FloatWindowPermissionsDialog(Context context, boolean isSystemAlert) {
        super(context);
        this.isSystemAlert = isSystemAlert;
    }

    @Override
    public Dialog2 onCreateDialog(Context context) {
        // Builds the dialog with its id, layout, gravity and outside-touch setting. initView later
        // looks its views up in this layout, so it relies on the dialog having been created.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // XOR-decode the stored id bytes
        byte[] data = {};
        byte[] key = {-27, -102};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.ta);
        builder.setCanceledOnTouchOutside(false);
        builder.gravity = Gravity.CENTER;
        Dialog2 dialog = builder.build();
        return dialog;
    }

    @Override
    public void initView() {
        closeButton = (RemoteImageView) findView(R.id.atv);
        settingsButton = (LMTextView) findView(R.id.lmo);
        titleView = (LMTextView) findView(R.id.jur);
        descView = (LMTextView) findView(R.id.jhs);
        closeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        String title = isSystemAlert ? ResourceProvider.getInstance().getString(R.string.eyz) :
                ResourceProvider.getInstance().getString(R.string.eza);
        titleView.setAppText(title);
        String desc = isSystemAlert ? ResourceProvider.getInstance().getString(R.string.ezb) :
                ResourceProvider.getInstance().getString(R.string.ezc);
        descView.setAppText(desc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == settingsButton) {
            // When the permission is already granted, no settings screen opens and the dialog
            // simply closes.
            if (!PermissionHelper.canDrawOverlays()) {
                PermissionHelper.openOverlaySettings(context);
            }
            dismiss();
        }
        // Reports every click to the analytics helper after the dialog has handled it, whichever
        // view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
