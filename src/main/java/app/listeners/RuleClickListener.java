/*
 * Serves two controls of the live-preparation fragment, chosen by mode. Mode 0 opens a
 * RoomTypeRuleDialog for the currently selected topic and passes the topic's text in a bundle;
 * with no topic selected it only tracks the click. Any other mode forwards the click to the
 * fragment's onOptionClick. Each path ends by calling trackViewOnClick.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import app.share.LivePrepareFragment;

import com.beldetia.live.activity.dialog.RoomTypeRuleDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public final class RuleClickListener implements View.OnClickListener {

    /**
     * A value of 0 selects the room-type rule dialog; every other value calls onOptionClick.
     */
    public final int mode;
    public final LivePrepareFragment owner;

    public RuleClickListener(LivePrepareFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                LivePrepareFragment fragment = owner;
                if (fragment.currentTopic == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    LMDialogFragmentProxy proxy = new RoomTypeRuleDialog();
                    Bundle bundle = new Bundle();
                    byte[] buf1 = {};
                    byte[] keyTable = {127, -80};
                    // XOR-decode the bundle key
                    for (int i = 0, k = 0; i < 13; i++, k++) {
                        if (k >= keyTable.length) {
                            k = 0;
                        }
                        int keyByte = keyTable[k];
                        buf1[i] = (byte) (buf1[i] ^ keyByte);
                    }
                    String key = new String(buf1, StandardCharsets.UTF_8);
                    // The topic's text is the only value the dialog receives, stored under the key
                    // built by the loop above.
                    bundle.putString(key, fragment.currentTopic.text);
                    proxy.storeBundle(bundle);
                    // The dialog is shown on the child fragment manager, with
                    // RoomTypeRuleDialog.tag as its fragment tag.
                    proxy.show2(owner.getChildFragmentManager(), RoomTypeRuleDialog.tag);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
                // Without this break, mode 0 would fall into the default branch and also run
                // onOptionClick.
                break;
            default:
                owner.onOptionClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
