/*
 * Relays gift-controller events to the live room fragment. Errors forward their code to
 * isFeatureEnabled, and badge updates copy three counters onto the fragment's fields. A sent gift
 * opens an input dialog with a URL built from the base URL, the fragment's title and the game id.
 * Start and done events are ignored.
 */
package app.live.callback2;

import com.galvatix.video.chat.presenter.act.ActPresenter;

import app.livechat.LiveRoomFragment3;

import app.gift.GiftController;

import app.checklist.UrlConfig;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;

public class ChatStatusListener implements GiftController.GiftEventListener {
    public final LiveRoomFragment3 owner;

    public ChatStatusListener(LiveRoomFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(short type, int code, String message) {
        // Only the code is passed on; type and message are dropped, and the boolean result is not
        // used.
        owner.isFeatureEnabled(code);
    }

    @Override
    public void updateBadgeCounts(int bannerIndex, int pendingRequests, int retryDelay) {
        owner.bannerIndex = bannerIndex;
        owner.pendingRequests = pendingRequests;
        owner.retryDelay = retryDelay;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onGiftSent() {
        // The URL is built only while a game item is present and the room is playing; if either
        // check fails, the method returns before the stats report.
        if (owner.gameItem == null) {
            return;
        }
        if (!owner.isPlaying()) {
            return;
        }
        // The URL joins the base URL, a decoded piece, the title, a second decoded piece and the
        // game id, in that order.
        String prefix = UrlConfig.getBaseUrl() + decode(new byte[]{}, new byte[]{102, -72}) + owner.getTitle2();
        String url = prefix + decode(new byte[]{}, new byte[]{-100, 114}) + owner.gameItem.gameId;
        StatsReporter.report(1905, "");
        ActPresenter actPresenter = owner.actPresenter;
        // With no actPresenter the 1905 report is still sent, but no dialog appears.
        if (actPresenter != null) {
            actPresenter.showInputDialog(url);
        }
    }

    // XOR-decodes data in place with the repeating key
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
