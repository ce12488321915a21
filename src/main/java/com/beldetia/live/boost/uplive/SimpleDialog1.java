package com.beldetia.live.boost.uplive;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.click.ClickHandler;
import app.click.SwitchClickListener;

/**
 * The boost entry's confirm dialog: the item's title and subtitle, a confirm button (ClickHandler's
 * case 28) and a cancel button (SwitchClickListener's case 27), both reading the listener.
 */
public class SimpleDialog1 extends LMDialogFragmentProxy {
    public SimpleDialog1Callback listener;

    public static class SimpleDialog1Callback {
    }

    public static SimpleDialog1 create(SimpleDialog1Callback listener) {
        SimpleDialog1 dialog = new SimpleDialog1();
        dialog.listener = listener;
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
        if (listener instanceof BoostDialogItem) {
            BoostDialogItem item = (BoostDialogItem) listener;
            ((TextView) findViewById2(R.id.boost_dialog_title)).setText(item.title);
            ((TextView) findViewById2(R.id.boost_dialog_content)).setText(item.subtitle);
        }
        findViewById2(R.id.boost_dialog_confirm).setOnClickListener(new ClickHandler(this, 28));
        findViewById2(R.id.boost_dialog_cancel).setOnClickListener(new SwitchClickListener(this, 27));
    }
}
