/*
 * Tracks user ids whose stored messages may need trimming and mirrors the list in preferences so
 * it survives restarts. addPending records ids for types where UserProfile.hasAudio is false and
 * appends each new one to the stored string. Once 200 ids collect, it runs cleanup, which callers
 * may also invoke behind a one-day gate. cleanup may first pass the user count to
 * ChatStore.upgradeTo, then drops ids that no longer need work and rewrites the stored list. Both
 * methods synchronize on the list itself.
 */
package com.beldetia.letter.data;

import android.text.TextUtils;

import app.core3.AppManager;
import app.message.db.ChatStore;
import app.message.db.MessageDao2;
import app.session.UserProfile;
import app.support2.Preferences;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PendingSyncCache {
    /**
     * Lazily built singleton; volatile so the double-checked lock in getInstance sees a finished
     * object.
     */
    public static volatile PendingSyncCache instance;
    /**
     * Mirrors the stored flag. The constructor loads it, and cleanup reads it and clears it.
     */
    public static boolean limitReached;
    /**
     * Pending ids, kept free of duplicates by addPending and guarded by synchronizing on the list.
     */
    public final ArrayList<String> pendingIds = new ArrayList<>();

    public static PendingSyncCache getInstance() {
        if (instance == null) {
            synchronized (PendingSyncCache.class) {
                if (instance == null) {
                    instance = new PendingSyncCache();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the list by splitting the stored string on a decoded separator. An empty stored
     * string leaves the list empty.
     */
    public PendingSyncCache() {
        String pending = Preferences.getInstance(AppManager.application).getString(Preferences.pendingKey, "");
        if (!TextUtils.isEmpty(pending)) {
            for (String v : pending.split(xorDecode(new byte[]{-61}, new byte[]{-17, -99}))) {
                this.pendingIds.add(v);
            }
        }
        limitReached = Preferences.getInstance(AppManager.application).getBoolean(Preferences.flagKey, false);
    }

    /**
     * Ids for types where hasAudio is true are ignored. A new id is added and also appended to
     * storage. At 200 or more ids, cleanup(false) runs at once without the daily gate, so adding
     * the 200th distinct id triggers it.
     */
    public void addPending(String userId, int type) {
        if (!UserProfile.hasAudio(type)) {
            synchronized (this.pendingIds) {
                if (!this.pendingIds.contains(userId)) {
                    this.pendingIds.add(userId);
                    saveEntry(userId);
                }
                if (this.pendingIds.size() >= 200) {
                    cleanup(false);
                }
            }
        }
    }

    public final void saveEntry(String entry) {
        String cache = Preferences.getInstance(AppManager.application).getString(Preferences.pendingKey, "");
        if (!TextUtils.isEmpty(cache)) {
            // Appends to the stored string instead of rebuilding it from the list. With a stored
            // value, the entry goes after it and a decoded separator; otherwise the entry is
            // written alone.
            entry = TextBuilder.concatStrings(TextBuilder.newBuilderWith(cache).append(xorDecode(new byte[]{-12}, new byte[]{-40, 87})).toString(), entry);
        }
        saveToPrefs(entry);
    }

    /**
     * Passing false always runs. Passing true runs only when at least 86,400,000 ms (one day) have
     * passed since the stored time, so a stored time one hour ago skips the whole method. Each run
     * stores the current time at the end, even when the list was empty.
     */
    public void cleanup(boolean forceCheck) {
        long now = System.currentTimeMillis();
        long lastCleanup = Preferences.getInstance(AppManager.application).getLong(Preferences.timeKey, 0L);
        if (!forceCheck || now - lastCleanup >= 86400000L) {
            // The chat store is passed its user count only when the flag is set and there are at
            // least 1000 users; the flag is then cleared in memory and in storage.
            if (limitReached || Preferences.getInstance(AppManager.application).getBoolean(Preferences.flagKey, false)) {
                int cap = ChatStore.getInstance().countUsers();
                if (cap >= 1000) {
                    ChatStore.getInstance().upgradeTo(cap);
                    limitReached = false;
                    Preferences.getInstance(AppManager.application).putBoolean(Preferences.flagKey, false);
                }
            }
            synchronized (this.pendingIds) {
                if (!this.pendingIds.isEmpty()) {
                    // Only ids that the query returns can be removed here; the others stay
                    // pending.
                    for (UserInfo u : ChatStore.getInstance().queryUsers(this.pendingIds, -1, false, -1, -1)) {
                        if (UserProfile.hasAudio(u.vipLevel)) {
                            this.pendingIds.remove(u.userId);
                        } else {
                            int count = MessageDao2.getInstance().getCountByPeer(u.userId);
                            // An id stays pending only when its peer has at least 1000 messages
                            // and trimOldMessages returns false.
                            if (count < 1000) {
                                this.pendingIds.remove(u.userId);
                            } else if (MessageDao2.getInstance().trimOldMessages(count, u.userId)) {
                                this.pendingIds.remove(u.userId);
                            }
                        }
                    }
                    // The stored string is rewritten from what remains, or emptied. When the list
                    // was already empty at the start, storage is left as it is.
                    if (this.pendingIds.isEmpty()) {
                        saveToPrefs("");
                    } else {
                        saveToPrefs(TextUtils.join(xorDecode(new byte[]{13}, new byte[]{33, -7}), this.pendingIds));
                    }
                }
            }
            Preferences.getInstance(AppManager.application).putLong(Preferences.timeKey, now);
        }
    }

    public final void saveToPrefs(String content) {
        Preferences.getInstance(AppManager.application).putString(Preferences.pendingKey, content);
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
