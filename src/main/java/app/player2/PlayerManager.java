/*
 * Keeps a registry of player sessions keyed by string id and guards it by synchronizing on the
 * map. Construction loads the IjkMediaPlayer native libraries once and begins native profiling
 * under a name built from masked bytes. Per-id calls return small negative codes for an empty id,
 * a released manager or an unknown session. releaseAll sets the released flag first, which makes
 * later per-id calls fail with -2, then empties the map under the lock and releases the sessions
 * outside it.
 */
package app.player2;

import android.app.Application;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerManager {
    public final Map<String, PlayerSession> players;
    /**
     * Only releaseAll sets this flag and nothing clears it, so once it is set the manager refuses
     * all later per-id calls.
     */
    public final AtomicBoolean released;

    public PlayerManager(Application application) {
        this.released = new AtomicBoolean(false);
        this.players = new HashMap();
        IjkMediaPlayer.loadLibrariesOnce(null, application);
        // XOR-decode the profile name
        byte[] nameBytes = {};
        byte[] mask = {-64, 121};
        int length = nameBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            nameBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        IjkMediaPlayer.native_profileBegin(new String(nameBytes, charset));
    }

    public PlayerSession getPlayer(String id) {
        // A null or empty id returns null without taking the lock.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (this.players) {
            return this.players.get(id);
        }
    }

    public int setVolume(String id, float leftVolume, float rightVolume) {
        if (TextUtils.isEmpty(id))
            return -1;

        if (this.released.get())
            return -2;

        PlayerSession pmh = getPlayer(id);
        if (pmh == null)
            return -3;

        // A session whose player is null gives ret -1, and the return becomes -1 - 100 = -101.
        int ret = pmh.player == null ? -1 : 0;

        if (ret == 0)
            pmh.player.setVolume(leftVolume, rightVolume);

        // Return codes are 0 for success, -1 for an empty id, -2 after releaseAll, -3 for an
        // unknown id and -101 for a session without a player.
        return ret == 0 ? 0 : (ret - 100);
    }

    public int releasePlayer(String id) {
        if (TextUtils.isEmpty(id))
            return -1;

        if (this.released.get())
            return -2;

        PlayerSession playerSession = null;
        if (!TextUtils.isEmpty(id)) {
            synchronized (this.players) {
                // The removal happens under the lock and release runs after the lock is dropped,
                // so a slow release does not block other lookups.
                PlayerSession playerSession2 = this.players.remove(id);
                playerSession = playerSession2;
            }
        }

        // An id with no session counts as already released and still returns 0.
        if (playerSession == null) {
            return 0;
        }

        playerSession.release();

        return 0;
    }

    public void releaseAll() {
        this.released.set(true);

        // Copying and clearing inside the lock, then releasing from the copy, keeps the lock short
        // and stops getPlayer from returning sessions that are being torn down.
        Map<String, PlayerSession> players = new HashMap<>();
        synchronized (this.players) {
            if (!this.players.isEmpty()) {
                players.putAll(this.players);
                this.players.clear();
            }
        }

        if (!players.isEmpty()) {
            for (Map.Entry<String, PlayerSession> players2 : players.entrySet()) {
                PlayerSession playerSession = players2.getValue();
                playerSession.release();
            }
            players.clear();
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Releases any remaining sessions if the manager is collected without an explicit
        // releaseAll.
        releaseAll();
        super.finalize();
    }
}
