package com.galvatix.video.chat.presenter.treasurependant;

import android.text.TextUtils;

import com.app.immsg.msg.TreasureBoxMsgHost;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.applovin.exoplayer2.j.l_2;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * The treasure boxes of the room that the pendant shows: each box message in order of its time,
 * earliest first, and the server time they count down against.
 */
public class TreasurePendantQueue {

    public final TreasurePendantPresenter presenter;
    @SuppressWarnings("unchecked")
    public final PriorityBlockingQueue<TreasureMessage> messageQueue = new PriorityBlockingQueue<>(11, l_2.f);
    public final PriorityBlockingQueue<TreasureMessage> messages = messageQueue;
    public long serverTime = System.currentTimeMillis() / 1000L;

    public TreasurePendantQueue(TreasurePendantPresenter presenter) {
        this.presenter = presenter;
    }

    public static class TreasureMessage {
        public String boxId;
        public String senderId;
        public String uid;
        public String ownerName;
        public String avatarUrl;
        public String groupKey;
        public String category;
        public String sourceType;
        public String noticeId;
        public String rewardKind;
        public String rewardIcon;
        public String rewardDesc;
        public String vid;
        public String boxKey;
        public int boxType;
        public int subType;
        public int rewardMode;
        public int rewardCount;
        public int type;
        public int level;
        public int count;
        public int stage;
        public int state;
        public int openState;
        public int grabStatus;
        public int grabCondition;
        public int noticeDoneAt;
        public int countdownStatus;
        public int validState;
        public int hideDetail;
        public int reportCode;
        public int reportExtra;
        public long time;
        public long endTime;
        public long expireTick;
    }

    public int getCount() {
        return messages.size();
    }

    public int count() {
        return getCount();
    }

    // Boxes whose countdown has not run out.
    public int getActiveCount() {
        int active = 0;
        for (TreasureMessage message : messages) {
            if (message != null && message.state < 2) {
                active++;
            }
        }
        return active;
    }

    public TreasureMessage findMessage(String boxId) {
        if (TextUtils.isEmpty(boxId)) {
            return null;
        }
        for (TreasureMessage message : messages) {
            if (message != null && boxId.equals(message.boxId)) {
                return message;
            }
        }
        return null;
    }

    // A box was grabbed: it counts as opened, so the pendant moves on to the next; then onDone runs.
    public void enqueue(String boxId, Runnable onDone) {
        TreasureMessage message = findMessage(boxId);
        if (message != null) {
            message.openState = 2;
            message.grabStatus = 1;
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    // Takes the server's time (seconds) when one is given, and returns the time now held.
    public long syncServerTime(long now) {
        if (now > 0) {
            serverTime = now;
        }
        return serverTime;
    }

    // Queues the box that a treasure message announces, once per box, then runs onAdded.
    public void addContent(BaseContent content, boolean roomReady, Runnable onAdded) {
        TreasureMessage message = toMessage(content);
        if (message == null || findMessage(message.boxId) != null) {
            return;
        }
        messages.add(message);
        if (onAdded != null) {
            onAdded.run();
        }
    }

    private static TreasureMessage toMessage(BaseContent content) {
        TreasureMessage message = new TreasureMessage();
        int countdown;
        int treasureType;
        if (content instanceof TreasureboxMsgContent) {
            TreasureboxMsgContent box = (TreasureboxMsgContent) content;
            message.boxId = box.packetId;
            message.vid = box.vId;
            message.senderId = box.senderUid;
            message.ownerName = box.senderNickName;
            message.avatarUrl = box.senderAvatar;
            message.count = box.count;
            message.type = box.packetType;
            message.level = box.anchorLevel;
            message.time = box.time;
            message.endTime = box.grab_end_time;
            message.grabCondition = box.grab_condition;
            message.sourceType = box.command;
            message.noticeId = box.gift_id;
            message.rewardKind = box.treasureName;
            message.rewardIcon = box.treasureImg;
            message.rewardDesc = box.treasureContent;
            countdown = box.countdown;
            treasureType = box.treasureType;
        } else if (content instanceof TreasureBoxMsgHost) {
            TreasureBoxMsgHost box = (TreasureBoxMsgHost) content;
            message.boxId = box.packetId;
            message.vid = box.vId;
            message.senderId = box.senderUid;
            message.ownerName = box.senderNickName;
            message.avatarUrl = box.senderAvatar;
            message.count = box.count;
            message.type = box.packetType;
            message.level = box.anchorLevel;
            message.time = box.time;
            message.endTime = box.grab_end_time;
            message.grabCondition = box.grab_condition;
            message.sourceType = box.command;
            message.noticeId = box.gift_id;
            message.rewardKind = box.treasureName;
            message.rewardIcon = box.treasureImg;
            message.rewardDesc = box.treasureContent;
            countdown = box.countdown;
            treasureType = box.treasureType;
        } else {
            return null;
        }
        if (TextUtils.isEmpty(message.boxId)) {
            return null;
        }
        message.uid = message.senderId;
        message.groupKey = message.senderId;
        message.category = String.valueOf(treasureType);
        message.rewardMode = treasureType;
        message.rewardCount = message.count;
        message.expireTick = TreasurePendantPresenter.tickCount + Math.max(countdown, 0);
        message.state = countdown > 0 ? 0 : 2;
        return message;
    }
}
