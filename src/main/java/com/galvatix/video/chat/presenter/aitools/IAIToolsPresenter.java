/*
 * Declares the AI tools panel presenter. It takes a list of AnchorPanelItem tools, shows, hides,
 * enables and resets them, and selects tabs. It tracks the current tool's name, state and position
 * and the tool count. It inserts, renames and removes items by string key and clears history. It
 * shows tool messages and common notifications, handles JSON payloads and applies a PuzzleInfo
 * tool. Lifecycle methods are bound to Lifecycle events through OnLifecycleEvent, so registering
 * the presenter as an observer drives them.
 */
package com.galvatix.video.chat.presenter.aitools;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.payload.AnchorPanelItem;
import app.payload.PuzzleInfo;

import com.app.immsg.msg.NotificationCommonMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

import java.util.List;

import org.json.JSONObject;

public interface IAIToolsPresenter extends IViewPresenter {

    void setToolList(List<AnchorPanelItem> tools);

    void insertItem(String tip, String toolName);

    void showTools();
    boolean isToolsShown();
    boolean canShowTools();

    void hideTools();

    String getCurrentTool();

    void resetTools();

    void setToolPosition(int toolType, int state, boolean isSelected);

    void setEnabled(boolean enabled);

    void selectTab(int id);

    String getToolName();

    int getToolState();

    void setToolState(int toolState);

    int getToolCount();

    void showToolMessage(String message);


    void updateItem(String originalKey, String newKey);

    void removeItem(String key);

    void clearHistory();

    void showNotification(NotificationCommonMsgContent content);

    void refreshTools();


    void handleJson(JSONObject json);

    void applyTool(PuzzleInfo tool, boolean isSelected);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
