package app.listeners4;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import app.levelup.LevelUpPopup;

/**
 * Holds the room's anchor level-up popup, made once per room; a tap on its action runs the
 * room's click listener.
 */
public class AnchorLevelUpHandler {

    public final Activity activity;
    public final String roomId;
    public final Handler handler;
    public final View.OnClickListener actionListener;
    public final LevelUpPopup popup;

    public AnchorLevelUpHandler(Activity activity, String roomId, Handler handler, View.OnClickListener actionListener) {
        this.activity = activity;
        this.roomId = roomId;
        this.handler = handler;
        this.actionListener = actionListener;
        this.popup = activity == null ? null : new LevelUpPopup(activity, actionListener);
    }
}
