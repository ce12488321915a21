/*
 * Handles a choice in the speed dialog. It stores the chosen flag on the attached info fragment
 * and asks the player fragment to redraw its speed controls. It then builds a label from
 * XOR-decoded byte literals and passes it, with a numeric code, to StringBuilderUtil.appendAll.
 */
package app.obvidex;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.dialog.EllatiaSpeedDialog;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;

import util.StringBuilderUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SpeedSelectListener implements EllatiaSpeedDialog.SpeedListener {

    public final EllatiaPlayerFragment fragment;

    public SpeedSelectListener(EllatiaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpeedSelected(int flag) {
        // The info callback may be absent, so the flag is stored only when one exists; the cast
        // assumes the callback is a EllatiaInfoFragment.
        EllatiaPlayerAdapter.PlayerOptions infoFragment = fragment.infoFragment;
        if (infoFragment != null) {
            ((EllatiaInfoFragment) infoFragment).initialFlag = flag;
        }
        fragment.updateSpeedUi(flag);
        String speedText;
        StringBuilder sb = new StringBuilder();
        sb.append(decode(new byte[]{88, 77, 83, 91, 70, 90, 25}, new byte[]{35, 62}));
        // Flags 0 through 5 each select their own label; any other value, negative ones included,
        // falls through to the last branch.
        if (flag == 0) {
            speedText = decode(new byte[]{-80, -69, -75}, new byte[]{-128, -107});
        } else if (flag == 1) {
            speedText = decode(new byte[]{52, -101, 51, -128}, new byte[]{4, -75});
        } else if (flag == 2) {
            speedText = decode(new byte[]{120}, new byte[]{73, 56});
        } else if (flag == 3) {
            speedText = decode(new byte[]{96, -105, 99, -116}, new byte[]{81, -71});
        } else if (flag == 4) {
            speedText = decode(new byte[]{2, 30, 6}, new byte[]{51, 48});
        } else if (flag == 5) {
            speedText = decode(new byte[]{-67}, new byte[]{-113, 8});
        } else {
            speedText = decode(new byte[]{-25}, new byte[]{-42, -124});
        }
        sb.append(speedText);
        StringBuilderUtil.appendAll(sb, decode(new byte[]{122}, new byte[]{7, -85}), 30401);
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // i walks the data while k walks the key and wraps to 0 at the key's length, so with a
        // two-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            // The array is overwritten in place, so every caller passes a freshly built literal.
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
