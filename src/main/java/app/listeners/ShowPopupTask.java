/*
 * Shows the live-preparation fragment's popup window as a dropdown from its dropdown anchor, but
 * only while the fragment's activity is alive. It then sets Preferences.flagKey to true and queues
 * message 259 on the fragment's UI handler to arrive 2000 ms later.
 */
package app.listeners;

import android.view.View;

import app.core3.AppManager;
import app.share.LivePrepareFragment;
import app.support2.Preferences;
import app.util.CryptoTables;

public class ShowPopupTask implements Runnable {
    public final LivePrepareFragment owner;
    public final View anchor;

    public ShowPopupTask(LivePrepareFragment owner, View view) {
        this.owner = owner;
        this.anchor = view;
    }

    @Override
    public void run() {
        // The task can run after the screen has gone, so it returns without showing anything
        // unless the activity is still alive.
        if (!owner.isActivityAlive()) {
            return;
        }
        int width = owner.dropdownAnchor.getMeasuredWidth();
        // The x offset is the dropdown anchor's full width, and the y offset lifts the popup by
        // half of each view's height. For example, heights of 40 and 60 give -20 - 30 = -50.
        int offsetY = -anchor.getMeasuredHeight() / 2 - owner.dropdownAnchor.getMeasuredHeight() / 2;

        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{},
                new byte[]{});
        owner.popupWindow.showAsDropDown(owner.dropdownAnchor, width, offsetY);
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.flagKey, true);
        owner.uiHandler.sendEmptyMessageDelayed(259, 2000L);
    }
}
