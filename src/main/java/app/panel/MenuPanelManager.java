package app.panel;

/** The live room's menu panel slot, held by LiveRoomActivity. */
public class MenuPanelManager {
}
