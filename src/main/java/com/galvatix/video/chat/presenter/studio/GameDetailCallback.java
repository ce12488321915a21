/*
 * Applies a tab detail fetched for a mode 2 game item on the presenter's handler. The item's
 * actionType decides whether the detail replaces the selected tab's content, whether the bubble
 * tip shows the item URL, or neither. Failures are handed to a DispatchRunnable with code 26
 * through the main handler.
 */
package com.galvatix.video.chat.presenter.studio;

import android.os.Handler;
import android.text.TextUtils;

import app.async.AsyncExecutors;
import app.attribute.DispatchRunnable;
import callback.ResultCallback;
import studiodata.GameInfo;
import studiodata.GameTab;
import app.async.MainHandler;

public class GameDetailCallback implements ResultCallback {
    /**
     * Holds the item URL passed by handleAction, not a display name; only whether it is empty is
     * checked.
     */
    public final String gameName;
    public final GameInfo gameItem;
    public final StudioGamePresenter presenter;

    public GameDetailCallback(StudioGamePresenter presenter, GameInfo gameInfo, String gameName) {
        this.presenter = presenter;
        this.gameItem = gameInfo;
        this.gameName = gameName;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1
                        && result instanceof GameTab.TabDetail) {
                    if (!presenter.host.isActivityAlive()) {
                        return;
                    }
                    GameTab.TabDetail obj = (GameTab.TabDetail) result;
                    int actionType = gameItem.actionType;
                    // Types above 2, and any below 1, do nothing.
                    if (actionType > 2) {
                        return;
                    }
                    // Type 1 replaces the selected tab's detail and re-lays it out with the
                    // current expanded flag, then shows the tip only when the URL is non-empty;
                    // type 2 always shows the tip.
                    if (actionType == 1) {
                        GameTab tab = presenter.selectedTab;
                        if (tab != null) {
                            tab.detail = obj;
                            presenter.selectTab(tab, presenter.expanded);
                        }
                        if (TextUtils.isEmpty(gameName)) {
                            return;
                        }
                        presenter.jumpHelper.show(presenter.context, gameItem.url, 0L);
                    } else if (actionType == 2) {
                        presenter.jumpHelper.show(presenter.context, gameItem.url, 0L);
                    }
                } else {
                    String message = result.toString();
                    DispatchRunnable errorTask = new DispatchRunnable(presenter, message, 26);
                    Handler mainHandler = MainHandler.getHandler();
                    mainHandler.post(errorTask);
                }
            }
        });
    }
}
