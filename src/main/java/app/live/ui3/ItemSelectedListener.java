/*
 * Spinner handler on account settings. When the user picks a host, it saves the entry of
 * AppConstants.hosts at that position into preferences and shows a toast. The owner's mSaveChosen
 * flag suppresses one save: when it is true nothing is stored, and it is reset to false after
 * every selection.
 */
package app.live.ui3;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.share3.AppConstants;
import app.support2.Preferences;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AccountSettingsActivity owner;

    public ItemSelectedListener(AccountSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with mSaveChosen true, a selection at position 2 stores nothing and only clears
        // the flag; the next pick at 2 stores hosts[2].
        if (!this.owner.mSaveChosen) {
            Preferences prefs = Preferences.getInstance(this.owner);
            // position indexes hosts directly, so the spinner entries must line up with that
            // array.
            String host = AppConstants.hosts[position];
            byte[] encryptedKey = new byte[]{};
            byte[] key = new byte[]{6, 18};
            for (int i = 0; i < 16; i++) {
                encryptedKey[i] ^= key[i % key.length];
            }
            String hostKey = new String(encryptedKey, StandardCharsets.UTF_8);
            prefs.editor.putString(hostKey, host);
            prefs.onPut(hostKey, host);

            byte[] encryptedToast = new byte[]{};
            byte[] toastKey = new byte[]{-90, -87};
            for (int i = 0; i < encryptedToast.length; i++) {
                encryptedToast[i] ^= toastKey[i % toastKey.length];
            }
            ToastUtils.showToastText(this.owner, new String(encryptedToast, StandardCharsets.UTF_8), 0);
        }

        this.owner.mSaveChosen = false;

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
