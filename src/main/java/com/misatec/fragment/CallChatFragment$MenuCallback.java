package com.misatec.fragment;

import app.chatcall.guide.CallChatMenuDialog;

// The call screen's side of its menu dialog: the dialog reaches the fragment through it
public class CallChatFragment$MenuCallback implements CallChatMenuDialog.Callback2 {
    public final CallChatFragment this$0;

    public CallChatFragment$MenuCallback(CallChatFragment fragment) {
        this.this$0 = fragment;
    }
}
