package com.galvatix.video.chat.request.result;

// 直播间话题
public class LiveRoomTopicBean {
    public boolean shown;
    public String topicName;
    public String topicId;
}
