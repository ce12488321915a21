/*
 * Builds a centered dialog from a layout resource and wires three of its views to click listeners.
 * buildDialog fills a Dialog2.BaseBuilder with an id, the layout, centered gravity and
 * cancel-on-outside-touch, then builds it. bindClicks gives each listener this dialog plus an
 * integer, so the listener classes act on this dialog.
 */
package app.letter.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.click2.DialogClickListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ButtonsDialog extends LMDialogProxy {

    public View.OnClickListener clickListener;

    public ButtonsDialog(Context context, View.OnClickListener clickListener){
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder bb = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the obfuscated id
        byte[] data = {};
        byte[] key = {69, -27};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // j cycles through the key, so byte i is XORed with key[i % keyLength]. For example, with
        // this two-byte key, bytes 0, 2 and 4 use key[0], and bytes 1, 3 and 5 use key[1].
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        bb.id = new String(data, charset);
        // -1 and -2 match ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the dialog
        // spans the width and sizes its height to its content.
        bb.setLayout(R.layout.va, -1, -2);
        bb.gravity = Gravity.CENTER;
        bb.setCanceledOnTouchOutside(true);
        return bb.build();
    }

    @Override
    public void bindClicks() {
        // The same listener classes appear elsewhere with other integers (DialogClickListener
        // takes 7 in PromptDialogFragment), so the integer tells call sites apart.
        findView(R.id.bic).setOnClickListener(new SwitchClickListener(this, 8));
        findView(R.id.ahe).setOnClickListener(new ClickHandler(this, 10));
        findView(R.id.hby).setOnClickListener(new DialogClickListener(this, 8));
    }
}
