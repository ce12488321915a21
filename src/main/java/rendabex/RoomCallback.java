package rendabex;

import android.widget.TextView;

import app.battle.RendaBexControl;

/**
 * The live room's side of a PK room: it holds the room's bounty prompt, which shows while the
 * bounty of the match is at level 2.
 */
public abstract class RoomCallback implements RendaBexControl.PkRoomCallback {
    public TextView bountyPromptText;
}
