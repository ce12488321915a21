/*
 * A dialog built from layout crr at full width (-1) and wrap-content height (-2). initView routes
 * clicks on one view to a VerifyDialogClickListener. Its id is decoded by the same repeating
 * two-byte-mask XOR loop used by the other dialogs, and the protected constructor passes null to
 * LMDialogProxy.
 */
package com.galvatix.video.chat.drarelia;

import android.content.Context;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import app.drarelia.VerifyDialogClickListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerifyTimeDialog extends LMDialogProxy {
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] idBytes = {};
        byte[] mask = {-63, -55};
        int length = idBytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR-decode the obfuscated string
        while (i < length) {
            // The mask index wraps to 0 after its second byte, so mask bytes alternate across the
            // data.
            if (j >= maskLength) {
                j = 0;
            }
            idBytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        builder.setLayout(R.layout.crr, -1, -2);
        return builder.build();
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findView(R.id.lfz);
        // Clicks on view lfy go to a VerifyDialogClickListener that holds this dialog.
        findView(R.id.lfy).setOnClickListener(new VerifyDialogClickListener(this));
    }

    @Override
    public void onDestroyView() {

    }

    protected VerifyTimeDialog() {
        super(null);
    }
}
