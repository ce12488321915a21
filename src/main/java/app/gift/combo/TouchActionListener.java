/*
 * Routes touch events to one of four behaviours chosen by kind, casting target to the owner type
 * that kind expects. Kind 0 implements press-and-hold on a GiftComboController: one combo is sent
 * on press, it repeats every 500 ms while held, and it stops on release or cancel. Kinds 1 and 2,
 * and every other value, only hide an input panel or clear text focus.
 */
package app.gift.combo;

import android.view.MotionEvent;
import android.view.View;

import com.melvono.fragment.EllatiaTogetherFragment;

import app.delay.DelayedRunner;
import app.live.dialog.LegionCreateOrModifyActivity;
import app.live.dialog.LegionSearchActivity;

import java.util.Objects;

public final class TouchActionListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only kind 0 returns true and consumes the gesture; the others return false so the view
        // still receives the touch.
        switch (this.kind) {
            case 0:
                GiftComboController receiver = (GiftComboController) this.target;
                Objects.requireNonNull(receiver);
                // Actions 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
                if (motionEvent.getAction() == 0 && receiver.active) {
                    receiver.sendCombo();
                    // active is checked again after sendCombo, and cancelling before scheduling
                    // keeps at most one repeating task.
                    if (receiver.active) {
                        DelayedRunner.getInstance().cancel(receiver.delayedTask);
                        DelayedRunner.getInstance().scheduleRepeating(receiver.delayedTask, 500);
                    }
                } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
                    DelayedRunner.getInstance().cancel(receiver.delayedTask);
                }
                return true;
            case 1:
                EllatiaTogetherFragment fragment = (EllatiaTogetherFragment) this.target;
                if (fragment.isInputShowing()) {
                    fragment.hideInputPanel();
                }
                return false;
            case 2:
                ((LegionSearchActivity) this.target).binding.searchInput.clearFocus();
                return false;
            default:
                LegionCreateOrModifyActivity activity = (LegionCreateOrModifyActivity) this.target;
                activity.binding.nameInput.clearFocus();
                activity.binding.descriptionInput.clearFocus();
                return false;
        }
    }
}
