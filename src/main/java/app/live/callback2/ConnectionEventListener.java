/*
 * Gift event listener that shows a banner on error and copies badge counts into the fragment; the
 * start, done and sent events are ignored.
 */
package app.live.callback2;

import app.livechat.LiveChatFragment2;

import app.gift.GiftController;

public class ConnectionEventListener implements GiftController.GiftEventListener {
    public final LiveChatFragment2 owner;

    public ConnectionEventListener(LiveChatFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public void onError(short type, int bannerIndex, String lastMessageId) {
        owner.showBanner(bannerIndex);
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onGiftSent() {
    }

    @Override
    public void updateBadgeCounts(int bannerIndex, int pendingRequests, int retryDelay) {
        // The three values are stored as given, with no checks, for the fragment to read later.
        owner.bannerIndex = bannerIndex;
        owner.pendingRequests = pendingRequests;
        owner.retryDelay = retryDelay;
    }

    @Override
    public void onStart() {
    }
}
