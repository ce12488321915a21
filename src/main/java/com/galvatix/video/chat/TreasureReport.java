package com.galvatix.video.chat;

/** What the treasure reports tell of a box: the box the user claims and its state at that time. */
public class TreasureReport {

    public static class Info {
        public int state;
        public String boxId;
        public String treasureId;
        public String vid;
        public String senderUid;
        public String senderName;
        public int level;
        public int count;
        public long startTime;
        public long endTime;
        public int rewardType;
        public int boxType;
    }
}
