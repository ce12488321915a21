package live.game;

import app.battle.RendaBexControl;

import com.beldetia.game.LiveGame;

/**
 * The room's side of GameSelectDialog: the room's PK control, whose running or pending PK blocks
 * a vote, and the start of the game the user picked, which the room supplies.
 */
public abstract class GameSelectCallback implements GameSelectDialog.GameSelectListener {
    public RendaBexControl rendaBexControl;

    public abstract void onGameSelected(LiveGame game);
}
