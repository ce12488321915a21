package app.model17;

public class TrackInfo {
    public int count;

    public String path;

    public String name;
}
