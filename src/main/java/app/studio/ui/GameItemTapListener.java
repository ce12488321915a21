/*
 * Handles a tap on a game row by looking up the GameInfo at that position in the tab's items and
 * handing it to StudioGamePresenter.handleAction.
 */
package app.studio.ui;

import android.view.View;

import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;

import studiodata.GameInfo;
import studiodata.GameTab;

import ui.listener.ViewListener;

public class GameItemTapListener implements ViewListener {
    public final StudioGamePresenter presenter;
    public final GameTab.TabDetail holder;

    public GameItemTapListener(StudioGamePresenter pres, GameTab.TabDetail holder) {
        presenter = pres;
        this.holder = holder;
    }

    @Override
    public void onViewEvent(View v, int position) {
        // position must be a valid index into holder.items, or get throws.
        GameInfo model = holder.items.get(position);
        StudioGamePresenter.handleAction(presenter, model);
    }
}
