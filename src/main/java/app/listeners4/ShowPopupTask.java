package app.listeners4;

import android.view.View;

import app.core3.AppManager;
import app.support2.Preferences;
import app.verify.FollowListAdapter;

/** Shows the follow list's tip above the first row's action button, once. */
public class ShowPopupTask implements Runnable {
    public final FollowListAdapter owner;
    public final View anchor;
    public final View layout;

    public ShowPopupTask(FollowListAdapter owner, View anchor, View layout) {
        this.owner = owner;
        this.anchor = anchor;
        this.layout = layout;
    }

    @Override
    public void run() {
        if (owner.tipPopup == null || anchor.getWindowToken() == null) {
            return;
        }
        // centred over the anchor, just above it
        int offsetX = (anchor.getWidth() - layout.getMeasuredWidth()) / 2;
        int offsetY = -anchor.getHeight() - layout.getMeasuredHeight();
        owner.tipPopup.showAsDropDown(anchor, offsetX, offsetY);
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_POPUP_SHOWN, true);
    }
}
