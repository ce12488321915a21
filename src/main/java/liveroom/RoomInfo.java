package liveroom;

/**
 * The live room a panel belongs to: its video and its host.
 */
public class RoomInfo {
    public String videoId;
    public String title;
    public String hostName;
    public String hostAvatar;
}
