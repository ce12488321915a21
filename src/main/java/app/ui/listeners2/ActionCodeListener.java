/*
 * Title bar click listener that closes the member selection screen with its exit transition, but
 * only when the clicked component reports code 2.
 */
package app.ui.listeners2;

import android.view.View;

import app.home2.SelectMemberActivity;
import app.ui.TitleBar2;

public class ActionCodeListener implements TitleBar2.ComponentClickListener {
    public final SelectMemberActivity owner;

    public ActionCodeListener(SelectMemberActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComponentClick(View v, byte code) {
        if (code == 2) {
            owner.finishWithTransition();
        }
    }
}
