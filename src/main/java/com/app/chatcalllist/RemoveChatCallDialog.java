package com.app.chatcalllist;

import android.content.Context;
import android.os.Bundle;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.click2.DialogClickListener;

/** The chat call list's remove prompt; each of its buttons closes it (the dispatchers' case). */
public class RemoveChatCallDialog extends LMDialogFragmentProxy {

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.remove_chat_call_dialog);
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        findViewById2(R.id.remove_chat_call_close).setOnClickListener(new ClickHandler(this, 12));
        findViewById2(R.id.remove_chat_call_cancel).setOnClickListener(new SwitchClickListener(this, 9));
        findViewById2(R.id.remove_chat_call_confirm).setOnClickListener(new DialogClickListener(this, 9));
    }
}
