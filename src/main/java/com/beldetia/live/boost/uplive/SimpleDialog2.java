package com.beldetia.live.boost.uplive;

import android.content.Context;
import android.os.Bundle;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.vcall.ui.MultiCancelListener;

/**
 * Asks the host whether the boost goes on: confirm hands true to the presenter's consumer
 * (SwitchClickListener's case 28), cancel hands false (ClickHandler's last case), while
 * backing out of the dialog hands true (MultiCancelListener's case 1).
 */
public class SimpleDialog2 extends LMDialogFragmentProxy {
    public Listener listener;

    public interface Listener {
    }

    public static SimpleDialog2 create(Listener listener) {
        SimpleDialog2 dialog = new SimpleDialog2();
        dialog.listener = listener;
        dialog.cancelListener = new MultiCancelListener(dialog, 1);
        return dialog;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.boost_simple_dialog);
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        findViewById2(R.id.boost_dialog_confirm).setOnClickListener(new SwitchClickListener(this, 28));
        findViewById2(R.id.boost_dialog_cancel).setOnClickListener(new ClickHandler(this, 30));
    }
}
