/*
 * A one-shot layout listener. It waits for the helper's content view to be laid out, then switches
 * PetDialogHelper to the stored state. It then shows the text in the slot that matches that state,
 * with the other slot given an empty string.
 */
package pet.widget;

import android.view.ViewTreeObserver;

public class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PetDialogHelper owner;
    public final PetDialogHelper.PetState state;
    public final String text;

    public LayoutWaitListener(PetDialogHelper owner, PetDialogHelper.PetState state, String text) {
        this.owner = owner;
        this.state = state;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first, so it runs once even though setState and showText may cause further
        // layouts.
        owner.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (state == PetDialogHelper.PetState.PRIMARY) {
            owner.setState(PetDialogHelper.PetState.PRIMARY);
            owner.showText(text, "");
        } else {
            owner.setState(PetDialogHelper.PetState.SECONDARY);
            owner.showText("", text);
        }
    }
}
