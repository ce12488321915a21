package config;

import java.util.HashMap;

/** The rooms' settings as the server last sent them, by the room's video id. */
public class RoomConfigCache {
    private static RoomConfigCache instance;

    public final HashMap<String, HashMap<String, String>> configs = new HashMap<>();

    public static synchronized RoomConfigCache getInstance() {
        if (instance == null) {
            instance = new RoomConfigCache();
        }
        return instance;
    }
}
