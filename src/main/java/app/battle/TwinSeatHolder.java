package app.battle;

/**
 * The two sides of a PK bounty panel: an effect overlay for each room, and the session and the
 * left and right rooms they belong to.
 */
public class TwinSeatHolder {
    public final PropEffectOverlay first;
    public final PropEffectOverlay second;
    public String sessionId;
    public String leftRoomId;
    public String rightRoomId;

    public TwinSeatHolder(PropEffectOverlay.OverlayListener listener) {
        this.first = new PropEffectOverlay(listener);
        this.second = new PropEffectOverlay(listener);
    }
}
