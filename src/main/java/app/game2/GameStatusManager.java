/*
 * Keeps GameStatus objects in two maps keyed by LiveGame. gameStatuses is filled by the
 * constructor, while visibleStatuses is read by getStatusList and getActiveGame. The constructor
 * seeds only the GAMEPK entry, taking its label from a string resource and its visibility from a
 * stored preference. It does not add to visibleStatuses, so both readers see only what other
 * callers place there.
 */
package app.game2;

import com.beldetia.game.LiveGame;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support2.Preferences;
import app.core3.AppManager;
import app.res.ResourceProvider;

public class GameStatusManager {

    public HashMap<LiveGame, GameStatus> gameStatuses = new HashMap<LiveGame, GameStatus>();
    /**
     * Declared as a HashMap but built as a LinkedHashMap, so iteration in getStatusList and
     * getActiveGame follows insertion order.
     */
    public HashMap<LiveGame, GameStatus> visibleStatuses = new LinkedHashMap<LiveGame, GameStatus>();

    public GameStatusManager() {
        LiveGame game = LiveGame.GAMEPK;
        // XOR the encoded bytes with the repeating key
        byte[] bs = {};
        byte[] key = {-10, -56};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        String pkKey = new String(bs, StandardCharsets.UTF_8);
        String pkName = ResourceProvider.getInstance().getString(R.string.hkq);
        GameStatus status = new GameStatus();
        status.gameName = game.getName();
        status.tag = pkKey;
        status.label = pkName;
        gameStatuses.put(game, status);
        Preferences prefs = Preferences.getInstance(AppManager.application);
        // A stored true hides the PK entry. When the preference is absent, the default false
        // leaves it visible.
        boolean hidden = prefs.getBoolean(Preferences.GAME_PK_HIDDEN, false);
        if (hidden) {
            status.visible = false;
        } else {
            status.visible = true;
        }
    }

    /**
     * Returns a new list of the visible statuses in insertion order. Changing the list does not
     * alter the map, but the GameStatus objects inside it are shared with the map.
     */
    public List<GameStatus> getStatusList() {
        List<GameStatus> list = new ArrayList<GameStatus>();
        for (Map.Entry<LiveGame, GameStatus> entry : visibleStatuses.entrySet()) {
            list.add(entry.getValue());
            byte[] bs = {};
            byte[] key = {-27, -84};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            new String(bs, StandardCharsets.UTF_8);
            byte[] bs2 = {};
            byte[] key2 = {-17, -95};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            new String(bs2, StandardCharsets.UTF_8);
            entry.getValue().toString();
        }
        return list;
    }

    /**
     * Returns the first game, in insertion order, whose status has mode 1, or null when none does.
     * A null value stored in the map would throw NullPointerException here.
     */
    public LiveGame getActiveGame() {
        LiveGame game = null;
        for (LiveGame key : visibleStatuses.keySet()) {
            if (visibleStatuses.get(key).mode == 1) {
                game = key;
                break;
            }
        }
        return game;
    }
}
