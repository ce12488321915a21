package app.live.remote;

public class RemoteVideoInfo {
     public int width;
     public int offset;
}
