/*
 * Confirm handler for a settings-page dialog: it closes the dialog, reads the input field trimmed
 * and upper-cased, and shows a short toast. A non-empty value is first passed to
 * ErrorReporter.reportError, and its toast text has the value appended. An empty value shows a
 * different toast and reports nothing. Both toast texts are built from byte arrays XORed with a
 * two-byte key.
 */
package app.listeners2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.letter.service.ErrorReporter;
import app.ui8.SettingsActivity;
import app.util3.ToastUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class DialogConfirmClickListener implements View.OnClickListener{

    public final SettingsActivity owner;

    public DialogConfirmClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //关闭弹窗
        owner.pageHelper2.dismiss();
        // Trimming before the emptiness check makes whitespace-only input count as empty; for
        // example "  ab " becomes "AB" and takes the reporting branch.
        String str = owner.inputField.getText().toString().trim().toUpperCase();
        //为空
        if(TextUtils.isEmpty(str)) {
            //异或解码提示文字
            byte[] data = {};
            byte[] key = {85, 76};
            int i = 0;
            int j = 0;
            while (i < 27) {
                // The key index wraps at 2, so even byte positions are XORed with key[0] and odd
                // positions with key[1].
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            ToastUtils.showToastText(owner, new String(data, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
        }else {
            ErrorReporter.reportError(str);
            //异或解码提示文字
            byte[] data = {};
            byte[] key = {108, -104};
            int i = 0;
            int j = 0;
            while (i < 33) {
                // This branch uses the same wrapping rule with its own two-byte key.
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            // The toast shows the decoded prefix followed directly by the upper-cased input that
            // was reported.
            ToastUtils.showToastText(owner, new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(str).toString(), Toast.LENGTH_SHORT);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
