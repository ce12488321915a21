/*
 * Builds a dialog from the vd layout that cannot be cancelled by tapping outside it. The kpu and
 * egb views get a DialogClickListener and a SwitchClickListener, each given this fragment and its
 * own code, 6 or 7. What each tap does is decided inside those listeners.
 */
package app.letter.ui;

import android.content.Context;
import android.os.Bundle;

import app.click.SwitchClickListener;
import app.click2.DialogClickListener;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * Dialog fragment with two clickable actions.
 */
public class SimpleDialogFragment extends LMDialogFragmentProxy {

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.setLayoutRes(R.layout.vd);
        // XOR-decode the id with a repeating key
        byte[] idData = {};
        byte[] idKey = {122, 16};
        // The key index wraps to 0 after the second key byte.
        for (int i = 0, k = 0; i < idData.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idData[i] ^= idKey[k];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.gravity = 8388631;
        // With touches outside ignored, the dialog closes only through its own actions or the back
        // key.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void initView(Bundle bundle) {
        findViewById2(R.id.kpu).setOnClickListener(new DialogClickListener(this, 6));
        findViewById2(R.id.egb).setOnClickListener(new SwitchClickListener(this, 7));
    }
}
