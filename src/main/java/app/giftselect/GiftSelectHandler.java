package app.giftselect;

/** Handles the gift that a chat message asks the gift panel to select; kind tells which caller asked. */
public class GiftSelectHandler {
    public final int kind;

    public GiftSelectHandler(int kind) {
        this.kind = kind;
    }
}
