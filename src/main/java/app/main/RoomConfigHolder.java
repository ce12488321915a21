package app.main;

/**
 * The room's configuration as the room info request returns it before a live starts; LiveInfo
 * carries its fields.
 */
public class RoomConfigHolder {
}
