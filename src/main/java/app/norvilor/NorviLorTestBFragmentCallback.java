/*
 * Routes item clicks and selections from a NorviLorView to the static chargeCard and
 * exchangeCard handlers of NorviLorTestBFragment. The handlers receive the held fragment and the
 * index.
 */
package app.norvilor;

import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;

import app.picker.NorviLorView;

public class NorviLorTestBFragmentCallback implements NorviLorView.ItemListener {

    /**
     * The fragment every event is applied to.
     */
    public final NorviLorTestBFragment fragment;

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemClick(int i) {
        // Click charges the card at index i.
        NorviLorTestBFragment.startCharge(this.fragment, i);
    }

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemSelect(int i) {
        // Selection exchanges the card at index i.
        NorviLorTestBFragment.startExchange(this.fragment, i);
    }

    public NorviLorTestBFragmentCallback(NorviLorTestBFragment norviLorTestBFragment) {
        this.fragment = norviLorTestBFragment;
    }
}
