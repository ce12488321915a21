/*
 * Forwards a long press on the view to the player's listener, together with the player's extra,
 * and returns true so the press is consumed even when no listener is set.
 */
package app.bubble;

import android.view.View;

public class PlayerLongClickListener implements View.OnLongClickListener {

    public final AudioPlayerView player;

    public PlayerLongClickListener(AudioPlayerView player) {
        this.player = player;
    }

    @Override
    public boolean onLongClick(View view) {
        if (player.listener != null) {
            player.listener.onLongPress(player, player.extra);
        }
        return true;
    }
}
