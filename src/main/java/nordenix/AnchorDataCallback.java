/*
 * Receives the excitation data answer and posts an AnchorDataUpdateRunnable, with the result cast
 * to NestedConfigData, to the fragment's mainHandler. onFailure does nothing, so the views are
 * left untouched.
 */
package nordenix;

import com.beldetia.market.fragment.AnchorExcitationFragment;

import app.ui4.ResultCallback;
import app.api2.NestedConfig.NestedConfigData;

public class AnchorDataCallback implements ResultCallback {
    public final AnchorExcitationFragment fragment;

    public AnchorDataCallback(AnchorExcitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.mainHandler.post(new AnchorDataUpdateRunnable(this, (NestedConfigData) obj));
    }

    @Override
    public void onFailure() {
    }
}
