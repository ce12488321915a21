/*
 * Shows a tip dialog with layout vb, a decoded id and fixed gravity; touching outside it does not
 * cancel it. Its only interaction is the kpu view, whose clicks go to SwitchClickListener with
 * code 20.
 */
package com.beldetia.letter.view.dialog;

import android.content.Context;
import android.os.Bundle;

import app.click.SwitchClickListener;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LetterRevertDynamicMessageTipDialog extends LMDialogFragmentProxy {
    public static final int FLAG_NONE = 0;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.setLayoutRes(R.layout.vb);

        String dialogId;
        byte[] key = new byte[]{-36, 111};
        byte[] data = new byte[]{-117, 6, -88, 7, -72, 29, -67, 24, -125, 46, -80, 13, -87, 2};
        int i;
        // Each byte is XORed with the two-byte key in turn (index modulo 2) to build the dialog
        // id.
        for (i = 0; i < data.length; ++i) {
            data[i] = ((byte) (data[i] ^ key[i % key.length]));
        }
        dialogId = new String(data, StandardCharsets.UTF_8);
        builder.id = dialogId;
        builder.gravity = 8388631;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        findViewById2(R.id.kpu).setOnClickListener(new SwitchClickListener(this, 20));
    }
}
