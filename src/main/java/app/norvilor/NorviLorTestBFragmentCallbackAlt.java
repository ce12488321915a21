/*
 * Passes NorviLorView item events to NorviLorTestBFragment, which charges on click and
 * exchanges on selection. The held fragment and the item index are passed through unchanged.
 */
package app.norvilor;

import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;

import app.picker.NorviLorView;

public class NorviLorTestBFragmentCallbackAlt implements NorviLorView.ItemListener {
    /**
     * Fixed at construction and used by both callbacks.
     */
    public final NorviLorTestBFragment fragment;

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemClick(int i) {
        NorviLorTestBFragment.startCharge(this.fragment, i);
    }

    @Override // app.picker.NorviLorView.ItemListener
    public void onItemSelect(int i) {
        NorviLorTestBFragment.startExchange(this.fragment, i);
    }

    public NorviLorTestBFragmentCallbackAlt(NorviLorTestBFragment norviLorTestBFragment) {
        this.fragment = norviLorTestBFragment;
    }
}
