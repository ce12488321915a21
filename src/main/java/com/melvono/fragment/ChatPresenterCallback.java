package com.melvono.fragment;

// Lets the room's chat presenter tell the together room that it joined the chat room
public class ChatPresenterCallback {
    public final EllatiaTogetherFragment fragment;

    public ChatPresenterCallback(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }

    public void onJoined(String roomId) {
        // 1: the room's chat is joined
        if (fragment.chatPresenter != null) {
            fragment.chatPresenter.loadState = 1;
        }
    }
}
