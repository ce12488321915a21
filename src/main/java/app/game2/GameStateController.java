/*
 * Routes game events for a host cast to PlayerStateBridge. Each event either selects an existing
 * tab in a GiftController or asks the host to launch or enter a game. Each entry point first
 * fetches the state holder, and without one it hands the event straight to the host. Otherwise
 * hasPlayer checks for a tab with the same hash and offset; a match selects that tab and sends a
 * Version built from a MemoryStats parsed from the hash. With a null host, every method here
 * except findEntry does nothing. Any non-null host must be a PlayerStateBridge, or the casts throw
 * ClassCastException.
 */
package app.game2;

import android.text.TextUtils;

import app.camera.MemoryStats;
import app.data.CopyableEntry;
import app.live.callback2.PlayerStateBridge;
import app.navigation.Version;

import com.galvatix.video.chat.presenter.act.ActPresenter;

import app.gift.GiftController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GameStateController {

    /**
     * Searched by findEntry; nothing in this class adds to it.
     */
    public List<GameEntry> entries = new ArrayList<GameEntry>();
    public GameHost host;

    /**
     * A marker interface with no methods; this class casts it to PlayerStateBridge before use.
     */
    public interface GameHost {}

    public void onGameResult(int code, String hash, String serverId, HashMap<Integer, JSONObject> gifts) {
        GiftController stateHolder = host == null ? null : ((PlayerStateBridge) host).getStateHolder();
        if (stateHolder == null) {
            if (host != null) {
                ((PlayerStateBridge) host).host.launchGame(code, serverId, gifts, null);
            }
            return;
        }
        // If applyOption(true) returns false, the event is dropped without selecting or launching
        // anything.
        if (host != null && !((PlayerStateBridge) host).applyOption(true)) {
            return;
        }
        if (hasPlayer(code, hash)) {
            stateHolder.setSelectExtra(code, hash);
            if (host != null) {
                // For codes 1, 4 and 6 the host's presenter is stopped before the message is sent;
                // other codes leave it running.
                if (code == 1 || code == 4 || code == 6) {
                    ActPresenter actPresenter = ((PlayerStateBridge) host).host.actPresenter;
                    if (actPresenter != null) {
                        actPresenter.onStop();
                    }
                }
                // A MemoryStats built with 1 and with both memory fields set to 2 is filled from
                // the hash string. It is then wrapped in a Version that goes to the host's
                // sendMessage.
                MemoryStats memStats = new MemoryStats(1);
                memStats.freeMemory = 2;
                memStats.totalMemory = 2;
                memStats.parse(hash);
                Version versionInfo = new Version(memStats);
                ((PlayerStateBridge) host).host.sendMessage(null, versionInfo);
            }
        } else if (host != null) {
            ((PlayerStateBridge) host).host.launchGame(code, serverId, gifts, null);
        }
    }

    /**
     * Returns true only when some non-null tab has an equal hash and an offset equal to code.
     * TextUtils.equals treats two nulls as equal. For example, code 4 with hash "a" matches a tab
     * {hash "a", offset 4} but not {hash "a", offset 3}. A null or empty tab list gives false.
     */
    public final boolean hasPlayer(int code, String hash) {
        GiftController stateHolder = host == null ? null : ((PlayerStateBridge) host).getStateHolder();
        if (stateHolder == null) {
            return false;
        }
        List<CopyableEntry> list = stateHolder.giftData.pageState.tabs;
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (CopyableEntry entry : list) {
            if (entry != null && TextUtils.equals(entry.hash, hash) && entry.offset == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * With matchBySort true, the first entry whose sort equals code is returned and name is
     * ignored. With false, both name and sort must match. Returns null when nothing matches or the
     * list is empty.
     */
    public GameEntry findEntry(int code, String name, boolean matchBySort) {
        if (entries.isEmpty()) {
            return null;
        }
        for (GameEntry entry : entries) {
            if (matchBySort && entry.sort == code) {
                return entry;
            }
            if (!matchBySort && TextUtils.equals(entry.name, name) && entry.sort == code) {
                return entry;
            }
        }
        return null;
    }

    public void leaveGame(int code, String hash) {
        GiftController stateHolder = host == null ? null : ((PlayerStateBridge) host).getStateHolder();
        if (stateHolder == null) {
            if (host != null) {
                ((PlayerStateBridge) host).host.enterGame(code, hash);
            }
            return;
        }
        boolean playerExists = hasPlayer(code, hash);
        // When the host is active, a matching tab is selected and room gifts are requested. In
        // this branch no message is sent and applyOption is not called, and if no tab matches
        // nothing happens.
        if (host != null && ((PlayerStateBridge) host).host.isActive()) {
            if (playerExists) {
                stateHolder.setSelectExtra(code, hash);
                stateHolder.giftData.requestRoomGifts(true);
            }
        } else {
            // When the host is inactive, applyOption runs and its result is not checked. The
            // Version message is sent even if no tab matched.
            if (host != null) {
                ((PlayerStateBridge) host).applyOption(true);
            }
            if (playerExists) {
                stateHolder.setSelectExtra(code, hash);
            }
            if (host != null) {
                MemoryStats memStats = new MemoryStats(1);
                memStats.freeMemory = 2;
                memStats.totalMemory = 2;
                memStats.parse(hash);
                Version versionInfo = new Version(memStats);
                ((PlayerStateBridge) host).host.sendMessage(null, versionInfo);
            }
        }
    }

    public void finishGame(int code, String hash) {
        GiftController stateHolder = host == null ? null : ((PlayerStateBridge) host).getStateHolder();
        if (stateHolder == null) {
            if (host != null) {
                ((PlayerStateBridge) host).host.enterGame(code, hash);
            }
            return;
        }
        // Unlike onGameResult, this ignores the result of applyOption, so the flow continues even
        // when it returns false.
        if (host != null) {
            ((PlayerStateBridge) host).applyOption(true);
        }
        if (hasPlayer(code, hash)) {
            stateHolder.setSelectExtra(code, hash);
            if (host != null) {
                if (code == 1 || code == 4 || code == 6) {
                    ActPresenter actPresenter = ((PlayerStateBridge) host).host.actPresenter;
                    if (actPresenter != null) {
                        actPresenter.onStop();
                    }
                }
                MemoryStats memStats = new MemoryStats(1);
                memStats.freeMemory = 2;
                memStats.totalMemory = 2;
                memStats.parse(hash);
                Version versionInfo = new Version(memStats);
                ((PlayerStateBridge) host).host.sendMessage(null, versionInfo);
            }
        } else if (host != null) {
            ((PlayerStateBridge) host).host.enterGame(code, hash);
        }
    }
}
