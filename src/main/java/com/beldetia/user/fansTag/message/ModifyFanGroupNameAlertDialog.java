package com.beldetia.user.fansTag.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.model.StatsInfo;
import app.media2.ResultCallback;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

/**
 * Asks the user to confirm the fan group's new name. Confirming hands the group, with its mode, to
 * callback and closes the dialog; cancelling only closes it.
 */
public class ModifyFanGroupNameAlertDialog extends LMDialogFragmentProxy {
    public final StatsInfo groupInfo;
    /** Which step of the name change asks: 0 when the name is submitted, 1 when it is checked. */
    public final int mode;
    public ResultCallback callback;

    public ModifyFanGroupNameAlertDialog(StatsInfo groupInfo, int mode) {
        this.groupInfo = groupInfo;
        this.mode = mode;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.setLayoutRes(R.layout.modify_fan_group_name_alert);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextView messageView = findViewById2(R.id.modify_fan_group_name_message);
        messageView.setText(R.string.modify_fan_group_name_message);
        findViewById2(R.id.modify_fan_group_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById2(R.id.modify_fan_group_name_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onResult(1, groupInfo);
                }
            }
        });
    }
}
