/*
 * Keeps a reference to the audience dialog as the callback object handed to the VIP audience
 * fragment.
 */
package app.audience2;

import com.beldetia.live.activity.audience.view.LiveAudienceDialog;
import com.beldetia.live.activity.audience.view.fragment.VipAudienceFragment;

public class VipAudienceListener implements VipAudienceFragment.VipAudienceCallback {
    public final LiveAudienceDialog dialog;

    public VipAudienceListener(LiveAudienceDialog host) {
        this.dialog = host;
    }
}
