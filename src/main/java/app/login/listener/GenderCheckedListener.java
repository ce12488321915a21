/*
 * When a gender option is checked, clears name focus, sets owner.referrer to a short string
 * decoded for that option, marks the owner initialized and reports the selection. Each branch XORs
 * an inline byte array with a two-byte repeating key and reads the result as UTF-8. An id that
 * matches none of the three branches leaves referrer unchanged but still sets initialized and
 * reports.
 */
package app.login.listener;

import android.widget.RadioGroup;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.login.ui.ProfileSetupActivity;

public class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final ProfileSetupActivity owner;

    public GenderCheckedListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.nameInput.clearFocus();
        // Each branch XORs its bytes with a repeating key
        if (checkedId == R.id.aei) {
            byte[] encoded = {101, 83};
            byte[] key = {72, 98};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // With two encoded bytes, both key bytes are used once in order; resetting keyIndex to
            // 0 is what would make the key repeat for longer input.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.referrer = new String(encoded, charset);
        } else if (checkedId == R.id.adm) {
            byte[] encoded = {48};
            byte[] key = {0, -23};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // The single encoded byte means the loop runs once and only key[0] is applied.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.referrer = new String(encoded, charset);
        } else if (checkedId == R.id.adx) {
            byte[] encoded = {-71};
            byte[] key = {-120, -58};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // As above, one pass that applies only key[0].
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            owner.referrer = new String(encoded, charset);
        }
        // initialized is set for every checked id, including ids that matched no branch.
        owner.initialized = true;
        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PROFILE, LoginRegisterNewReportUtils.ButtonName.SELECT_GENDER);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }
}
