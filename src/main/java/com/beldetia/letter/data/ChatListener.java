/*
 * Defines callbacks for chat events: user and blacklist lists, search results, incoming messages,
 * unread counts and lists, loaded messages, profile and flag changes, sync, connection, mute and
 * pin state. Results arrive as UserInfo, MessageRecord, BaseMessage or UnReadMsgInfo values.
 */
package com.beldetia.letter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * No method is abstract and every callback body is empty, so a subclass overrides only the events
 * it handles and the rest do nothing.
 */
public abstract class ChatListener {
    public void onUserListLoaded(ArrayList<UserInfo> users) {
    }

    public void onUsersUpdated(int type, List<UserInfo> users) {
    }

    public void onSearchResult(String keyword, ArrayList<UserInfo> users) {
    }

    public void onMessageReceived(int what, String key, int arg1, int arg2, MessageRecord record) {
    }

    public void onUnreadCountChanged(int total) {
    }

    public void onMessagesLoaded(List<BaseMessage> messages) {
    }

    public void onUnreadListLoaded(int code, List<UnReadMsgInfo> list) {
    }

    public void onBlacklistLoaded(ArrayList<UserInfo> users) {
    }

    public void onUserInfoChanged(int code, UserInfo user, String text) {
    }

    public void onFlagChanged(boolean enabled) {
    }

    public void onSyncFinished() {
    }

    public void onSwitchChanged(boolean enabled) {
    }

    public void onEventReported(String event, long value, String extra) {
    }

    public void onConnectionChanged(boolean connected) {
    }

    public void onMuteChanged(boolean muted) {
    }

    public void onPinChanged(boolean pinned) {
    }
}
