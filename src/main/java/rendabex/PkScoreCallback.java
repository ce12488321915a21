/*
 * Turns a score update from an H5 dialog into an open gift panel on the host chat fragment. It
 * rebuilds the manager's gift target, then fills a MemoryStats from the three strings and wraps it
 * in a Version. If any number fails to parse, the whole result becomes MemoryStats.empty().
 * Without a host nothing happens, including the gift target rebuild.
 */
package rendabex;

import android.text.TextUtils;

import live.widgets.H5Dialog;

import app.livechat.ChatFragment;

import app.camera.MemoryStats;

import app.navigation.Version;

public class PkScoreCallback implements H5Dialog.ScoreListener {
    public final PkManager owner;

    public PkScoreCallback(PkManager pkManager) {
        this.owner = pkManager;
    }

    @Override // live.widgets.H5Dialog.ScoreListener
    public void onScoreUpdate(String str, String str2, String str3) {
        if (this.owner.host != null) {
            PkManager pkManager = this.owner;
            // The target is rebuilt with false before the panel opens, so the panel uses the
            // current opponent state.
            pkManager.giftTarget = pkManager.buildGiftTarget(false);
            Version gift;
            try {
                MemoryStats memoryStats = new MemoryStats(1);
                int i2 = 0;
                // An empty str3 gives 0 instead of throwing. For example, "" gives 0, "5" gives 5,
                // and "x" jumps to the catch.
                memoryStats.freeMemory = TextUtils.isEmpty(str3) ? 0 : Integer.parseInt(str3);
                memoryStats.parse(str2);
                if (!TextUtils.isEmpty(str)) {
                    // An empty str leaves totalMemory at 0; a non-numeric one falls to the catch
                    // like str3.
                    i2 = Integer.parseInt(str);
                }
                memoryStats.totalMemory = i2;
                gift = new Version(memoryStats);
            } catch (NumberFormatException unused) {
                // One bad field discards the fields that already parsed, and the panel still opens
                // with the empty value.
                gift = MemoryStats.empty();
            }
            ((ChatFragment) this.owner.host).showGiftPanel(null, gift);
        }
    }

    @Override // live.widgets.H5Dialog.ScoreListener
    public void onClose() {
    }
}
