package app.link;

import app.battle.RendaBexControl;
import app.livechat.LiveRoomFragment3;

/**
 * The host's mic links out of the live room: the PK link with another room and the link mic of
 * the room's guests. stopAll ends those asked for and then tells the caller.
 */
public class LinkMicController {

    /** Told once the links are stopped. */
    public interface StopCallback {
        void onStopped();
    }

    public final LiveRoomFragment3 host;

    public LinkMicController(LiveRoomFragment3 host) {
        this.host = host;
    }

    /**
     * Ends the PK link, telling the other room when notify is set and clearing its panels when
     * resetPanels is; closeVcall also ends the guests' link mic, and finishLive ends the live with
     * the PK.
     */
    public void stopAll(boolean notify, boolean resetPanels, boolean closeVcall, boolean finishLive, StopCallback callback) {
        RendaBexControl pk = host.rendaBexControl;
        if (pk != null) {
            pk.finishPkRoom(notify, resetPanels, finishLive, true, null);
        }
        if (closeVcall) {
            LiveRoomFragment3.closeVcall(host);
        }
        if (callback != null) {
            callback.onStopped();
        }
    }
}
