/*
 * Switches the host panel into search input. It hides the content layout, shows the footer,
 * focuses the search field and then asks the input method manager to show the soft keyboard for
 * it. ToggleVisibilityClickListener reverses these steps.
 */
package app.vcall.ui2;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ShowInputClickListener implements View.OnClickListener {
    public final HostVCallApplyPanel host;

    public ShowInputClickListener(HostVCallApplyPanel hostVCallApplyPanel) {
        this.host = hostVCallApplyPanel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The values 8 and 0 are View.GONE and View.VISIBLE, so the content and footer swap
        // places.
        this.host.contentLayout.setVisibility(8);
        this.host.footerLayout.setVisibility(0);
        // Focus must be granted and requested before showSoftInput, which acts on the focused
        // view.
        this.host.searchEdit.setFocusable(true);
        this.host.searchEdit.setFocusableInTouchMode(true);
        this.host.searchEdit.requestFocus();
        HostVCallApplyPanel hostVCallApplyPanel = this.host;
        Objects.requireNonNull(hostVCallApplyPanel);
        try {
            // The system service name is produced by a wrapping XOR loop over a two-byte key. Flag
            // 2 is InputMethodManager.SHOW_FORCED.
            Activity activity = hostVCallApplyPanel.activity;
            byte[] bArr = {};
            byte[] bArr2 = {-95, -59};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 12) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bArr[i2] ^= bArr2[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) activity.getSystemService(new String(bArr, charset))).showSoftInput(hostVCallApplyPanel.searchEdit, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Click tracking runs after the try block, so it is recorded whether or not the keyboard
        // appeared.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
