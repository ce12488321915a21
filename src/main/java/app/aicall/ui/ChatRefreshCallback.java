package app.aicall.ui;

import com.zaltemex.fragment.AICallChatFragment;

import app.media2.ResultCallback;

/**
 * Result callback that makes the chat fragment send its call message on success.
 */
public class ChatRefreshCallback implements ResultCallback {
    public final AICallChatFragment fragment;

    public ChatRefreshCallback(AICallChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    fragment.sendCallMessage();
                }
            }
        });
    }
}
