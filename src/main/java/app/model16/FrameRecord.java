package app.model16;

import java.util.ArrayList;

// A channel's programme list as the server sends it, with the live room's follow state
public class FrameRecord {

    public String label;

    public long timestamp;

    // 1 when the channel is followed
    public int index;

    // position of the last item that ended before timestamp
    public int flags;

    public ArrayList<ChannelItem> tasks;

    public int followState;
}
