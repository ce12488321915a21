/*
 * A dialog fragment with two clickable views, a time text and a switch text, each handed to its
 * own click listener class along with this dialog and an int code. createDialog sets the layout
 * with no background dimming. initView is the only place in this class that assigns timeView and
 * switchView, so they stay null until it has run.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.click.ClickHandler;

import app.click2.DialogClickListener;

public class RecordScreenOffSettingDialog extends LMDialogFragmentProxy {
    public static final int INITIAL_MODE = 0;

    public static final int initialMode = 0;

    public TextView timeView;
    public LMTextView switchView;

    static {
        xorDecode(new byte[]{}, new byte[]{-18, -21});
    }

    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createDialog(Context context) {
        com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<?> builder =  new  com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{108, -100});
        builder.setLayoutRes(R.layout.adg); //布局文件
        com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder dialogBuilder = new com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.dimAmount = 0.0F;
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        timeView = (TextView) findViewById2(R.id.ifb);
        switchView = (LMTextView) findViewById2(R.id.iez);

        // ClickHandler and DialogClickListener each receive this dialog plus their own int code,
        // 26 and 20, which is all this class passes them.
        timeView.setOnClickListener(new ClickHandler(this,26));

        switchView.setOnClickListener(new DialogClickListener(this,20));
    }

    // 用循环密钥按字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to 0 at the end of the key, so with a 2-byte key, data bytes 0, 1
        // and 2 use key bytes 0, 1 and 0. The data is changed in place before being read as UTF-8.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }


}
