package com.galvatix.video.chat.presenter.treasurependant;

import android.view.View;

import androidx.annotation.NonNull;

import com.app.immsg.msg.BonusUpdateMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.galvatix.video.chat.presenter.IPageLifecycle;

import java.util.LinkedHashMap;
import java.util.List;

import app.live.view2.LiveRoomView;
import app.model16.FrameRecord;

/**
 * The live room's treasure pendant: the treasure messages it queues, grabs and shows.
 */
public interface ITreasurePendantPresenter extends IPageLifecycle {
    boolean attachView(@NonNull View view, LiveRoomView room);

    void updateValidId(boolean valid, String id, boolean force);

    void enqueueContent(BaseContent content);

    void submitGrabRequest(List<TreasurePendantQueue.TreasureMessage> messages, String param);

    void onBonusMessage(Object content);

    void onLiveEvent(FrameRecord frameRecord);

    void onQueueChanged(int count);

    void onBonusUpdate(BonusUpdateMsgContent bonusUpdateMsgContent);

    LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> getMessageGroups();

    void setPendantVisible(boolean visible);

    String setPendingId(String id);
}
