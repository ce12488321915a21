/*
 * Declares the operations a live room view exposes: room join and link-state changes, group audio
 * operations, membership queries, refresh, the user list as JSON, level and mute.
 */
package app.live.callback2;

import com.app.immsg.msg.GroupAudioOperMsgContent;

import org.json.JSONArray;

public interface LiveRoomView {
    void onJoinRoom(String roomId, int action, String reason, int position, boolean hasVideo, String userId);
    void setLinkState(String userId, boolean isLinked);
    void onGroupAudioOper(GroupAudioOperMsgContent msg);
    boolean hasUser(String userId);
    int getMemberCount();
    void onRefresh();
    JSONArray getUserList();
    int getLevel();
    void setMuted(boolean isMuted);
}
