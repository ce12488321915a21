package com.beldetia.game;

/** The games a live room can run, by the name the server uses for each and its type code. */
public enum LiveGame {
    GAMEPK("gamepk", 1),
    VOTE("vote", 2),
    AUDIO_GAME("audio_game", 3);

    private final String name;
    private final int type;

    LiveGame(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The game the server calls by this name, or null when there is none. */
    public static LiveGame getGameForName(String name) {
        for (LiveGame game : values()) {
            if (game.name.equalsIgnoreCase(name)) {
                return game;
            }
        }
        return null;
    }
}
