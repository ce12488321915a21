package app.livechat;

import app.live.giftbanner.GiftBannerController;

/**
 * The live room page as its gift banner sees it: a click on a banner selects the banner's gift in
 * the room through the callback's outer fragment.
 */
public final class LiveRoomView {

    /** The gift banner's listener of a room; outer is the room's chat fragment. */
    public static class BannerCallback implements GiftBannerController.BannerListener {
        public final AbstractLiveChatFragment outer;

        public BannerCallback(AbstractLiveChatFragment outer) {
            this.outer = outer;
        }
    }

    private LiveRoomView() {
    }
}
