/*
 * Once the dialog appears, schedules ShowTipRunnable on the popup's main-thread handler to run
 * 1500 ms later.
 */
package app.banner4;

import com.lorbenix.lmdialogcomponent.Dialog2;

public class DialogShowListener implements Dialog2.OnShowListener {
    public final TreasureBoxPopup state;

    public DialogShowListener(TreasureBoxPopup state) {
        this.state = state;
    }

    @Override
    public void onShow(Dialog2 dialog) {
        state.handler.postDelayed(new ShowTipRunnable(state), 1500);
    }

}
