package room;

import app.live.room2.DialogState;

import com.beldetia.game.LiveGame;

import live.GamePanel;

/**
 * A room's game state: its game panel, whether the user hosts it, whether it runs in game mode and
 * the game it last started. LeaderBoardCallback hands this controller to the leaderboard and box
 * dialogs, which start the next round through it.
 */
public class RoomController {
    public GamePanel gamePanel;
    public RoomState roomState;
    public boolean host;
    public boolean gameMode;
    public boolean active = true;
    public LiveGame currentGame;
    public String gameSource;

    public static class RoomState {
        public int entrySource;
    }

    public static class LeaderBoardCallback implements DialogState {
        public final RoomController owner;

        public LeaderBoardCallback(RoomController owner) {
            this.owner = owner;
        }
    }

    public boolean isRoomActive() {
        return active;
    }

    public boolean isHost() {
        return host;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public void setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
    }

    public void closeGameViews() {
        if (gamePanel != null) {
            gamePanel.dismissPanel();
        }
    }

    public void resetGameState() {
        currentGame = null;
        gameSource = null;
        gameMode = false;
    }

    public void startGame(LiveGame game, String source) {
        currentGame = game;
        gameSource = source;
        gameMode = true;
        if (gamePanel != null) {
            gamePanel.showPanel();
        }
    }
}
