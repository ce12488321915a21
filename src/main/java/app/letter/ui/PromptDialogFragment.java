/*
 * Builds a bottom-anchored dialog from a layout resource and wires two of its views to click
 * listeners that receive this fragment and an integer. The host field can be set by callers and is
 * dropped in onDestroy.
 */
package app.letter.ui;

import android.content.Context;
import android.os.Bundle;

import app.click.ClickHandler;
import app.click2.DialogClickListener;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PromptDialogFragment extends LMDialogFragmentProxy {
    public Host host;

    public interface Host{
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder bb = new Dialog2.BaseBuilder<>(context);
        bb.setLayoutRes(R.layout.vc);
        // XOR-decode the obfuscated id
        byte[] data = {};
        byte[] key = {-55, 77};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // This is the same cycling XOR as the other dialogs: byte i is combined with key[i % 2].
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
        // bottom, filling the width, layout-direction relative
        bb.gravity = 8388695;
        return bb.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        findViewById2(R.id.kwy).setOnClickListener(new ClickHandler(this, 9));

        findViewById2(R.id.kef).setOnClickListener(new DialogClickListener(this, 7));
    }

    @Override
    public void onDestroy() {
        // Clearing the field means a destroyed fragment no longer keeps its host reachable.
        host = null;
    }
}
