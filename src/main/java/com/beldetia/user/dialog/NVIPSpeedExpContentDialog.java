package com.beldetia.user.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import app.dialog9.ClickDispatcher;

/**
 * Tells what the VIP's faster experience gain is; its button closes it.
 */
public class NVIPSpeedExpContentDialog extends LMDialogProxy {

    public NVIPSpeedExpContentDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayout(R.layout.dialog_nvip_speed_exp_content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.setCancelable(true);
        return dialogBuilder.build();
    }

    @Override
    public void initViews() {
        findView(R.id.nvip_speed_exp_close).setOnClickListener(new ClickDispatcher(this, 1));
    }
}
