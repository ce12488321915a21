package app.livechat;

import app.dialog3.VideoShareDialog;

/**
 * The live chat panel's listener of its video share dialog; the dialog lets go of the panel's
 * share dialog through this$0 once it is destroyed.
 */
public class LiveChatPanel$ShareCallback implements VideoShareDialog.Callback2 {
    public final LiveChatFragment2 this$0;

    public LiveChatPanel$ShareCallback(LiveChatFragment2 fragment) {
        this.this$0 = fragment;
    }
}
