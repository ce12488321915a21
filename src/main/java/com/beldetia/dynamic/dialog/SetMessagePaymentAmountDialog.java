/*
 * A bottom dialog for setting a per-message payment amount. onCreate pre-fills the amount saved
 * for the current user's token when it is above zero. onClick reports the outcome through callback
 * as a pair of ints and then dismisses: confirm passes the typed amount, cancel passes zero twice,
 * and clear only empties the field.
 */
package com.beldetia.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMAppCompatEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.observer.MessageAmountWatcher;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

import app.dialog20.DialogFactory;

import app.support2.Preferences;

public class SetMessagePaymentAmountDialog extends LMDialogFragmentProxy implements View.OnClickListener{

    /**
     * Receives onResult with DEFAULT_AMOUNT as its first argument. With no callback, confirm does
     * nothing, while cancel still dismisses.
     */
    public ResultCallback callback;
    /**
     * Set to 0 in the static block. It is the threshold for showing a saved amount, the fallback
     * when parsing fails, and the first argument of every onResult call.
     */
    public static final int DEFAULT_AMOUNT;
    public LMAppCompatEditText amountInput;
    public ShapeImageView clearButton;
    public Group amountGroup;
    public LinearLayoutCompat confirmButton;
    public LMAppCompatTextView cancelButton;

    static {
        DEFAULT_AMOUNT = 0;
    }


    @Override
    public Dialog2 createDialog(Context context){
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        // XORs each byte with the two-byte key in turn to form the dialog id, using the same
        // scheme as the sibling dialogs.
        byte[] data = {};
        byte[] key = {-53, -34};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);

        return app.dialog.DialogLayouts.withLayout(builder, R.layout.rz, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        amountInput = (LMAppCompatEditText) findViewById2(R.id.bvm);
        clearButton = (ShapeImageView) findViewById2(R.id.ega);
        cancelButton = (LMAppCompatTextView) findViewById2(R.id.tv_cancel_payment);
        confirmButton = (LinearLayoutCompat) findViewById2(R.id.kvj);
        amountGroup = (Group) findViewById2(R.id.cxx);

        // The saved amount is looked up by the user's token. Example: a stored 20 shows the group
        // and pre-fills "20", while 0 or a negative value hides the group and leaves the field
        // empty.
        int limitVFC = Preferences.getInstance(context).getMessageAmount(UserManager.instance.getToken());
        if (limitVFC <= DEFAULT_AMOUNT) {
            amountGroup.setVisibility(View.GONE);
        } else {
            amountGroup.setVisibility(View.VISIBLE);
            amountInput.setAppText(String.valueOf(limitVFC));
        }

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new MessageAmountWatcher(this));
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        StatsReporter.report(11230,"");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == clearButton) {
            if (amountInput != null) {
                amountInput.setAppText("");
            }
        } else if (v == confirmButton) {
            // Needs a callback, the field and non-empty text; otherwise the tap is only tracked
            // and the dialog stays open.
            if (callback != null && amountInput != null && !TextUtils.isEmpty(amountInput.getEditableText())) {
                int limit = DEFAULT_AMOUNT;
                // If parsing fails, for example on a number beyond int range, the error is printed
                // and limit stays 0, so the callback receives (0, 0), the same as cancel.
                try {
                    limit = Integer.parseInt(amountInput.getEditableText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(DEFAULT_AMOUNT,limit);
                StatsReporter.report(11231,"");
                dismiss();
            }


        } else if (v == cancelButton) {
            // Unlike confirm, cancel dismisses even when no callback is set.
            if (callback != null) {
                callback.onResult(DEFAULT_AMOUNT, DEFAULT_AMOUNT);
            }
            StatsReporter.report(11232,"");
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
