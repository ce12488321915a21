/*
 * Opens the weekly card rule dialog when the attached view is tapped, and records the tap for
 * analytics every time. The rule dialog lives on the NorviLorDialog, so every listener built on
 * the same dialog shares one instance.
 */
package app.norvilor;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.norvilor.NorviLorDialog;
import com.galvatix.video.chat.presenter.norvilor.WeeklyRuleDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NorviLorRuleClickListener implements View.OnClickListener {
    public final NorviLorDialog dialog;

    public NorviLorRuleClickListener(NorviLorDialog norviLorDialog) {
        this.dialog = norviLorDialog;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A rule dialog that is already showing is left alone, so repeated taps never stack a
        // second copy.
        if (this.dialog.ruleDialog == null || !this.dialog.ruleDialog.isShowing()) {
            if (this.dialog.ruleDialog == null) {
                // The dialog is created lazily once and stored back on the NorviLorDialog, so
                // later clicks reuse it.
                this.dialog.ruleDialog = new WeeklyRuleDialog();
            }
            LMDialogFragmentProxy ruleDialog = this.dialog.ruleDialog;
            FragmentManager manager = this.dialog.obtainFragmentManager();
            // Decode the obfuscated string
            byte[] data = {-101, 127, -87, 113, -96, 99, -98, 111, -96, 127, -120, 115, -83, 118, -93, 125};
            byte[] key = {-52, 26};
            int i = 0;
            int j = 0;
            // XORs each byte in place with the key, resetting j to 0 after the key's last byte.
            // The array is local, so the bytes are decoded fresh on every click.
            while (i < data.length) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ruleDialog.showDialog(manager, new String(data, charset));
        }
        // Runs on every click, including when the dialog was already showing and nothing opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
