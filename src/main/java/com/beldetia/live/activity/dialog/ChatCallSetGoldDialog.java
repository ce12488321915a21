/*
 * Full-width dialog with a gold amount field and confirm, cancel and submit controls, all of which
 * only dismiss it. initView wires the controls and forces a right-to-left direction on the root in
 * right-to-left locales. It also attaches a keyboard watcher and a text watcher, each handed this
 * dialog; dismiss stops the stored watcher. The context must be an Activity, because initView
 * casts it to one.
 */
package com.beldetia.live.activity.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import app.dialog13.GoldInputWatcher;
import app.dialog13.GoldTextWatcher;
import app.util.LocaleUtils;
import app.widget.KeyboardVisibilityWatcher;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Dialog for setting the gold amount of a chat call.
 */
public class ChatCallSetGoldDialog extends LMDialogProxy implements View.OnClickListener {
    public View rootView;
    public LMEditText goldEditText;
    public LMTextView confirmText;
    public LMTextView cancelText;
    public ShapeImageView submitButton;
    public int goldLimit;
    /**
     * Null until initView runs, hence the null check in dismiss.
     */
    public KeyboardVisibilityWatcher keyboardWatcher;

    protected ChatCallSetGoldDialog() {
        super(null);
    }

    // Decodes bytes XOR-ed with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (keyboardWatcher != null)
            keyboardWatcher.stop();
    }

    @Override
    public Dialog2 createDialog(@NonNull Context context) {

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{-108, -72, -90, -76, -83, -110, -93, -67, -82, -110, -83, -72, -84}, new byte[]{-62, -47});
        builder.setLayoutRes(R.layout.lb);
        builder.gravity = Gravity.FILL_HORIZONTAL;
        // Tapping outside does not close the dialog. The 0.2 dim keeps the screen behind it
        // visible.
        builder.setCanceledOnTouchOutside(false);
        builder.dimAmount = 0.2F;
        return builder.build();
    }

    @Override
    public void initView() {

        rootView = findView(R.id.hdq);
        // Direction is forced only for right-to-left; otherwise the layout's own direction stays.
        if (LocaleUtils.isRtlLayout()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        goldEditText = (LMEditText) findView(R.id.cwm);
        confirmText = (LMTextView) findView(R.id.ahd);
        cancelText = (LMTextView) findView(R.id.axc);
        submitButton = (ShapeImageView) findView(R.id.gje);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both casts throw ClassCastException if the context is not an Activity. The instance
        // stored here is the one dismiss stops, while create registers GoldInputWatcher with this
        // dialog.
        keyboardWatcher = new KeyboardVisibilityWatcher((Activity) context);
        KeyboardVisibilityWatcher.create((Activity) context, new GoldInputWatcher(this));

        // GoldTextWatcher also receives the dialog, giving it access to public fields such as
        // goldEditText and goldLimit.
        goldEditText.addTextChangedListener(new GoldTextWatcher(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm and submit share one branch, and cancel likewise only dismisses, so no amount is
        // passed on from here. The analytics call after the branches runs for every click.
        if (v == confirmText || v == submitButton) {
            dismiss();
        } else if (v == cancelText) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
