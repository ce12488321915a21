/*
 * Turns a tap on an AIToolKitAdapter item into the matching settings dialog, passing false for the
 * flag that ToggleResultTask sets to true after an error.
 */
package app.aitools.listeners;

import com.galvatix.video.chat.presenter.aitools.adapter.AIToolKitAdapter;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.StatsReporter;

public class ToolKitListener implements AIToolKitAdapter.ToolActionListener {
    public final AIToolKitDialog dialog;

    public ToolKitListener(AIToolKitDialog dialog) {
        this.dialog = dialog;
    }

    public void onToolAction(int position, int action) {
        // Action 1 reports a stat before opening the tarot dialog; action 2 opens the general
        // dialog without a report, and other actions do nothing.
        if (action == 1) {
            XorCodec xorCoder = CryptoTables.codec;
            String str = xorCoder.decode(new byte[]{}, new byte[]{});
            String byte2 = xorCoder.decode(new byte[]{}, new byte[]{});
            String byte3 = xorCoder.decode(new byte[]{}, new byte[]{});
            StatsReporter.report(str, byte2, byte3, "");
            dialog.showTarotSettingDialog(position, false);
        } else if (action == 2) {
            dialog.showSettingDialog(position, false);
        }
    }
}
