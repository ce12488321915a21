package app.livechat;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import b00.DailyTaskPopup;

/** A live room page that can show the daily task tip under one of its toolbar items. */
public interface BaseLiveFragment {

    boolean isActive();

    /** The view of toolbar item index, or null when the toolbar has none. */
    View findToolbarItem(int index);

    void dismissPopups();

    DailyTaskPopup getDailyTaskPopup();

    void setDailyTaskPopup(DailyTaskPopup popup);

    Context getContext();

    Handler getHandler();
}
