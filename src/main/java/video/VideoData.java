package video;

/** A video that can be shared: its id, its host and its type. */
public class VideoData {
    public String vid;
    public String hostId;
    public int videoType;
}
