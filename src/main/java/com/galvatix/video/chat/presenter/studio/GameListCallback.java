/*
 * Handles the tab list response on the presenter's handler. A non-empty list makes the panel
 * visible and active, selects the first tab, builds the tab strip, stores the total as gameType
 * and turns the camera on; an empty list or a failure leaves the panel hidden. Every live path
 * ends in requestStudioGames, with true only after a non-empty load, so the guide dialog can
 * appear only then.
 */
package com.galvatix.video.chat.presenter.studio;

import android.view.View;

import studiodata.GameTab;
import app.util3.ScreenUtils;
import callback.ResultCallback;
import net.pelvorix.ItemListRequest;

/**
 * tab 列表结果回调
 */
public class GameListCallback implements ResultCallback {
    public final StudioGamePresenter presenter;

    public GameListCallback(StudioGamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1
                        && result instanceof ItemListRequest.ItemListResult) {
                    // A dead activity drops the result and skips requestStudioGames too.
                    if (!presenter.host.isActivityAlive()) {
                        return;
                    }
                    ItemListRequest.ItemListResult executeResult
                            = (ItemListRequest.ItemListResult) result;
                    if (executeResult != null) {
                        if (executeResult.items == null || executeResult.items.isEmpty()) {
                            StudioGamePresenter.requestStudioGames(presenter, false);
                        } else {
                            presenter.rootView.setVisibility(View.VISIBLE);
                            presenter.host.updateCount(-1, ScreenUtils.dpToPixelsRounded(161.0F));
                            // tabs is stored before selectTab, which clears the other tabs'
                            // selected flags from it; the tab adapter does not exist yet, so
                            // setupTabs builds the strip afterwards.
                            presenter.tabs = executeResult.items;
                            GameTab tab = presenter.tabs.get(0);
                            presenter.selectTab(tab, true);
                            //二级tab
                            presenter.setupTabs(presenter.tabs);
                            //游戏类型
                            presenter.gameType = executeResult.total;
                            //游戏状态
                            presenter.active = true;
                            //开摄像头
                            presenter.host.setCameraEnabled(true);

                            StudioGamePresenter.requestStudioGames(presenter, true);
                        }
                    }
                } else {
                    StudioGamePresenter.requestStudioGames(presenter, false);
                }
            }
        });
    }
}
