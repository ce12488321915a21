/*
 * Applies a clarity choice from the clarity dialog to the player fragment and then logs it. The
 * chosen flag is stored on the info fragment when there is one, the player's mode UI is updated,
 * and a message is built from a prefix, a label for the flag and a suffix. Flags 0, 1 and 2 have
 * fixed labels and every other value uses the R.string.hou resource; the message goes to
 * ViewUtils.logWithCode with code 30301.
 */
package app.obvidex;

import app.chat.listener2.ViewUtils;
import app.res.ResourceProvider;

import com.melvono.dialog.EllatiaClarityDialog;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ClarityListener implements EllatiaClarityDialog.ClaritySelectListener {
    public final EllatiaPlayerFragment fragment;

    public ClarityListener(EllatiaPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClaritySelected(int flag) {

        // The cast assumes infoFragment is an EllatiaInfoFragment; with no info fragment only the
        // player side changes.
        if (Objects.nonNull(fragment.infoFragment)) {
            ((EllatiaInfoFragment) fragment.infoFragment).maxFlag = flag;
        }
        fragment.updateModeUi(flag, true);
        StringBuilder viewingBeamSB = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {20, -127};
        for (int i = 0, k = 0; i < 14; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        viewingBeamSB.append(new String(prefix, StandardCharsets.UTF_8));
        // Label of the selected clarity; unknown values use the string resource.
        String modeText;
        if (flag == 0) {
            byte[] label = {};
            byte[] labelKey = {56, -57};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            modeText = new String(label, StandardCharsets.UTF_8);
        } else if (flag == 1) {
            byte[] label = {};
            byte[] labelKey = {-47, 107};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            modeText = new String(label, StandardCharsets.UTF_8);
        } else if (flag == 2) {
            byte[] label = {};
            byte[] labelKey = {2, 119};
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                label[i] ^= labelKey[k];
            }
            modeText = new String(label, StandardCharsets.UTF_8);
        } else {
            modeText = ResourceProvider.getInstance().getString(R.string.hou);
        }
        viewingBeamSB.append(modeText);
        byte[] suffix = {-52};
        byte[] suffixKey = {-79, 43};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        // The builder itself, not its String, goes to logWithCode along with the suffix and code
        // 30301.
        ViewUtils.logWithCode(viewingBeamSB, new String(suffix, StandardCharsets.UTF_8), 30301);
    }
}
