/*
 * Passes a request result to handleBuyResult by posting it to the player's handler, so a reply
 * from another thread updates views and the player on that handler's thread.
 */
package app.chat.span;

import app.media2.ResultCallback;

public class MainThreadCallback implements ResultCallback {
    public final EllatiaPlayer player;

    public MainThreadCallback(EllatiaPlayer ellatiaPlayer) {
        this.player = ellatiaPlayer;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        this.player.handler.post(new Runnable() {
            @Override
            public void run() {
                EllatiaPlayer.handleBuyResult(player, i, obj);
            }
        });
    }
}
