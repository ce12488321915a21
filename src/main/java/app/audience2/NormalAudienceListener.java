/*
 * Holds the audience dialog so it can be handed to the normal audience fragment as its callback
 * object; it adds no behaviour of its own.
 */
package app.audience2;

import com.beldetia.live.activity.audience.view.LiveAudienceDialog;
import com.beldetia.live.activity.audience.view.fragment.NormalAudienceFragment;

public class NormalAudienceListener implements NormalAudienceFragment.NormalAudienceCallback {
    public final LiveAudienceDialog dialog;

    public NormalAudienceListener(LiveAudienceDialog dialog) {
        this.dialog = dialog;
    }


}
