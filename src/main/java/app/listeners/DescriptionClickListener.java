/*
 * Opens the private paid-live description dialog when the view is clicked, then reports the click
 * to the Sensors Data tracker. Showing it through getChildFragmentManager attaches the dialog to
 * the owner fragment rather than to its activity. A new dialog object is created on every click.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.privatepaylive.guide.PrivatePayLiveDescriptionDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.LivePrepareFragment;

import java.nio.charset.StandardCharsets;

public class DescriptionClickListener implements View.OnClickListener {

    public final LivePrepareFragment owner;

    public DescriptionClickListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LMDialogFragmentProxy dialog = new PrivatePayLiveDescriptionDialog();
        FragmentManager fragmentManager = owner.getChildFragmentManager();
        // The fragment tag is built by XOR of each of the 31 bytes with the key. j cycles 0, 1, 0,
        // 1, so the two key bytes alternate over the whole array.
        byte[] tag = {-79, 71, -120, 67, -128, 65, -124, 101, -128, 76, -83, 92, -105, 80, -91, 80, -110, 86, -109, 92,
                -111, 65, -120, 90, -113, 113, -120, 84, -115, 90, -122};
        byte[] key = {-31, 53};
        for (int i = 0, j = 0; i < tag.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            tag[i] ^= key[j];
        }
        dialog.show2(fragmentManager, new String(tag, StandardCharsets.UTF_8));
        // Tracking runs after show2 has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }
}
