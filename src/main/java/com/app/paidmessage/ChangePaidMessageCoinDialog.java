/*
 * Builds a dialog from a layout with close, confirm and alternate controls. Confirm reports a
 * stats event and sends a status request through the callback's activity. An in-flight flag on
 * that activity allows only one such request at a time. Alternate reports a different event and
 * always sends its own request. Every button dismisses the dialog, and callback must hold a
 * CoinDialogListener for either request to be sent.
 */
package com.app.paidmessage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.inputmethod.a_2;

import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui2.CoinDialogListener;

import app.click.CallbackDispatcher;

import app.net.request2.StatusResponseRequest;
import app.net.request2.SimpleResultRequest;

import app.chat.listener2.ViewUtils;

import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

public class ChangePaidMessageCoinDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public ShapeImageView closeView;
    public LMAppCompatTextView confirmButton;
    public LinearLayoutCompat alternateButton;

    public interface ChangeCoinCallback {

    }

    public static final int DEFAULT_CODE = 0;
    public ChangeCoinCallback callback;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.style = 7;

        // builder.id is recovered by XORing each byte with a two-byte key: low byte 0xEA at even
        // indices and high byte 0x4C at odd ones. Because j wraps to 0 after 1, j always equals i
        // mod 2. The array is rewritten in place, but it is a new local array on every call.
        int xorKey = 0x4CEA;

        byte[] encrypted = {-0x46, 0x2D, -0x7D, 0x28, -0x79, 0x3F, -0x73, 0x0F, -0x7E, 0x2D, -0x7C, 0x2B, -0x71, 0x1C, -0x68, 0x25, -0x77, 0x29};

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
        return ViewUtils.applyDialogConfig(builder, R.layout.xm, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // On a rapid repeat click the handler only records the click for tracking and otherwise
        // ignores it.
        if (ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view == closeView) {
            this.dismiss();
        } else if (view == confirmButton) {
            if (null != callback) {
                // The cast is unchecked, so anything assigned to callback must be a
                // CoinDialogListener or this line throws ClassCastException.
                CoinDialogListener listener = (CoinDialogListener) callback;
                StatsReporter.report(17005, "");
                // only one change request at a time
                if (listener.host.requestInFlight.compareAndSet(false, true)) {
                    listener.host.showLoading();
                    a_2 task = new a_2(listener, 3);
                    StatusResponseRequest request = new StatusResponseRequest(task);
                    HttpManager.getInstance().send(request);
                }
            }
            this.dismiss();
        } else if (view == alternateButton) {
            if (null != callback) {
                // Unlike confirm, this path has no in-flight check, so every accepted click sends
                // a new request.
                CoinDialogListener listener = (CoinDialogListener) callback;
                StatsReporter.report(17006, "");
                CallbackDispatcher dispatcher = new CallbackDispatcher(listener, 4);
                SimpleResultRequest request = new SimpleResultRequest(dispatcher);
                HttpManager.getInstance().send(request);
            }
            this.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These fields must be bound before any click arrives, because onClick matches the clicked
        // view against them by identity.
        closeView = (ShapeImageView) findViewById2(R.id.egb);
        confirmButton = (LMAppCompatTextView) findViewById2(R.id.kev);
        alternateButton = (LinearLayoutCompat) findViewById2(R.id.kes);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        alternateButton.setOnClickListener(this);
    }
}
