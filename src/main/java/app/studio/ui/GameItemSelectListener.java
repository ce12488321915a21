package app.studio.ui;

import android.view.View;

import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;

import app.main.GameItem;
import gamepanel.GamePanel;

import ui.listener.ViewListener;

public class GameItemSelectListener implements ViewListener {
    public final StudioGamePresenter presenter;
    public final GamePanel.GameAdapter holder;

    public GameItemSelectListener(StudioGamePresenter pres, GamePanel.GameAdapter holder) {
        presenter = pres;
        this.holder = holder;
    }

    @Override
    public void onViewEvent(View v, int position) {
        GameItem model = holder.items.get(position);
        StudioGamePresenter.handleAction(presenter, model);
    }
}
