package app.panel;

/** The live room's gift panel slot, held by LiveRoomActivity. */
public class GiftPanelManager {
}
