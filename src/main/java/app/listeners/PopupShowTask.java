/*
 * Shows a popup as a drop-down under the owner's live-status text, but only if the owner's
 * activity is still alive. It then records in preferences, keyed by position, that this popup has
 * been shown. The offsets come from measured sizes, so both views must already be laid out when
 * run is called.
 */
package app.listeners;

import android.view.View;
import android.widget.PopupWindow;

import app.core3.AppManager;
import app.crypto.Strings;
import app.share.LivePrepareFragment;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

public class PopupShowTask implements Runnable {
    public final LivePrepareFragment owner;
    public final View anchor;
    public final PopupWindow popup;
    public final int position;

    public PopupShowTask(LivePrepareFragment owner, View anchor, PopupWindow popup, int position) {
        this.owner = owner;
        this.anchor = anchor;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void run() {
        if (owner.isActivityAlive()) {
            // The horizontal offset centres the anchor over the status text. For an anchor of
            // 200px and text of 100px, x = -(100 - 50) = -50.
            int x = -((anchor.getMeasuredWidth() / 2) - (owner.liveStatusText.getMeasuredWidth() / 2));
            // The popup moves up by both heights less 8dp, so it overlaps the text by 8dp. For an
            // anchor of 60px, text of 40px and density 2, y = -(100 - 16) = -84.
            int y = -((anchor.getMeasuredHeight() + owner.liveStatusText.getMeasuredHeight()) - ScreenUtils.dpToPixelsRounded(8.0f));
            Strings decoder = CryptoTables.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            popup.showAsDropDown(owner.liveStatusText, x, y);
            // The key appends position to KEY_POPUP_SHOWN, which gives each position its own
            // marker. It is written only after the popup has been shown.
            Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_POPUP_SHOWN + position, true);
        }
    }
}
