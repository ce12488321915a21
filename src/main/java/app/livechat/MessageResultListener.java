/*
 * Runs on the main handler. A code 1 result holding a String opens the web game fragment at that
 * URL while the activity is alive. Any other outcome resets the room's panels.
 */
package app.livechat;

import app.media2.ResultCallback;

public class MessageResultListener implements ResultCallback {
    public final AbstractLiveChatFragment room;

    public MessageResultListener(AbstractLiveChatFragment room) {
        this.room = room;
    }

    @Override
    public void onResult(final int code, final Object data) {
        room.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && (data instanceof String) && room.isActivityAlive()) {
                    String url = (String) data;
                    room.showWebGameFragment(url);
                } else {
                    room.resetPanels();
                }
            }
        });
    }
}
