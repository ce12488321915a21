package params;

/**
 * The parameters of the room a chat fragment shows: the room, where the user came from, the
 * room's config and the user; a room fragment fills its own from the source it is handed.
 */
public class RoomParamsSource {
    public String roomId;
    public String source;
    public String configId;
    public String configName;
    public String userId;
    public boolean active;

    /** Takes every value of the other parameters. */
    public void copyFrom(RoomParamsSource other) {
        roomId = other.roomId;
        source = other.source;
        configId = other.configId;
        configName = other.configName;
        userId = other.userId;
        active = other.active;
    }
}
