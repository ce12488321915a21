/*
 * Switches the invite page into search mode when clicked. It shows the search panel and cancel
 * button, clears old results, hides the default panel and focuses the search field. It then
 * toggles the soft keyboard through a system service whose name is rebuilt at run time, and
 * finally reports the click to the analytics auto-track helper.
 */
package listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chat8.GroupInviteActivity;
import com.beldetia.letter.view.fragment.InviteMemberFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Click listener that opens the search panel of the invite page and toggles the
 * soft keyboard.
 */
public class InviteMemberKeyboardClickListener implements View.OnClickListener {

    public final InviteMemberFragment fragment;

    public InviteMemberKeyboardClickListener(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GroupInviteActivity host = fragment.pageHost;
        host.search_panel.setVisibility(View.VISIBLE);
        // Clearing the search adapter first keeps an earlier search's results from showing when
        // the panel reappears.
        host.searchAdapter.clear();
        host.default_panel.setVisibility(View.GONE);
        host.cancel_tv.setVisibility(View.VISIBLE);
        host.search_text.requestFocus();
        // The service name is stored XOR-masked.
        byte[] serviceName = {26, 26, 3, 1, 7, 43, 30, 17, 7, 28, 28, 16};
        byte[] mask = {115, 116};
        // i walks all 12 bytes while m cycles 0, 1, 0, 1, so byte i is XORed with mask[i % 2]. The
        // result is decoded as UTF-8 to give the service name.
        for (int i = 0, m = 0; i < 12; i++, m++) {
            if (m >= 2) {
                m = 0;
            }
            serviceName[i] ^= mask[m];
        }
        Charset charset = StandardCharsets.UTF_8;
        InputMethodManager imm = (InputMethodManager)
                host.getSystemService(new String(serviceName, charset));
        // Show flags 0 and hide flags 2 (HIDE_NOT_ALWAYS) are passed, so the call shows the
        // keyboard if hidden and hides it if shown.
        imm.toggleSoftInput(0, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
