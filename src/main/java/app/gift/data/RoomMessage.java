package app.gift.data;

/**
 * The room message an enter banner came with: the anniversary cake it names, and whether the
 * sender's anniversary is today.
 */
public class RoomMessage {
    public String cakeId;
    public boolean isAnniversary;
}
