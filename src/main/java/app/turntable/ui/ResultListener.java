/*
 * Result-fragment callback that starts a new spin on the owning turntable fragment, using the
 * openId it receives. Dismissal is ignored.
 */
package app.turntable.ui;

import com.beldetia.game.garritia.fragment.GarriTiaResultFragment;

import garritia.BaseTurntableFragment;

public class ResultListener implements GarriTiaResultFragment.ResultCallback {

    public final BaseTurntableFragment owner;

    public ResultListener(BaseTurntableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int id, String openId) {
        String tag = BaseTurntableFragment.ARG_TURNPLATE_ID;
        owner.startSpin(openId);
    }

    @Override
    public void onDismiss() {
    }
}
