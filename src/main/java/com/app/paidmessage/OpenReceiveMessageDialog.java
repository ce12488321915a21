/*
 * Shows a dialog with close, confirm and open controls. Close and confirm just dismiss. Open reads
 * the uid and enable flag held by the callback and sends them in a ParamRequest over HttpManager.
 * That request carries a task built from the callback's activity, uid and dialog. callback must
 * hold an app.live.ui2.ReceiveMessageCallback before open is tapped.
 */
package com.app.paidmessage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.media3.exoplayer.analytics.s_2;

import app.widget.ShapeImageView;

import app.follow2.PrivacySettingsActivity;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


import app.net.request2.ParamRequest;

import app.chat.listener2.ViewUtils;

import java.nio.charset.StandardCharsets;

public class OpenReceiveMessageDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public ShapeImageView closeView;
    public LMAppCompatTextView confirmButton;
    public LinearLayoutCompat openButton;

    public interface ReceiveMessageCallback {

    }

    public static final int DEFAULT_CODE = 0;
    public ReceiveMessageCallback callback;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.style = 7;

        // builder.id is decoded with the same two-byte XOR loop as the other dialogs here, using
        // key bytes 0x71 then 0x4E.
        int xorKey = 0x4E71;

        byte[] encrypted = {0x21, 0x2F, 0x18, 0x2A, 0x1C, 0x3D, 0x16, 0x0B, 0x1F, 0x2F, 0x13, 0x22, 0x14};

        byte[] key = {(byte) (xorKey & 255), (byte) ((xorKey >> 8) & 255)};

        int dataLen = encrypted.length;
        int keyLen = key.length;
        for (int i = 0, j = 0; i < dataLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            encrypted[i] = (byte) (encrypted[i] ^ key[j]);
        }

        builder.id = new String(encrypted, StandardCharsets.UTF_8);
        return ViewUtils.applyDialogConfig(builder, R.layout.xr, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == confirmButton || view == closeView) {
            this.dismiss();
        } else if (view == openButton) {
            if (null != callback) {
                // The cast is unchecked, so any other type in callback throws ClassCastException
                // here. With callback null, the open button does nothing besides tracking.
                app.live.ui2.ReceiveMessageCallback listener = (app.live.ui2.ReceiveMessageCallback) callback;
                PrivacySettingsActivity activity = listener.activity;
                String uid = listener.uid;
                boolean enable = listener.enable;
                // The open path does not dismiss the dialog in this method. The dialog reference
                // taken from the listener, rather than this, is what gets passed to the task.
                OpenReceiveMessageDialog dialog = listener.dialog;
                s_2 task = new s_2(activity, uid, dialog, 0);
                // The third argument is always true on this path.
                ParamRequest request = new ParamRequest(uid, enable, true, task);
                HttpManager.getInstance().send(request);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        closeView = (ShapeImageView) findViewById2(R.id.egb);
        confirmButton = (LMAppCompatTextView) findViewById2(R.id.keh);
        openButton = (LinearLayoutCompat) findViewById2(R.id.kug);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }
}
