package app.chat.history;

/** The index of a replay's chat log: the log is cut into segments, each read from its own file. */
public class SegmentIndex {

    /** One segment of the chat log; time is the replay time it starts at, in milliseconds. */
    public static class Segment {
        public long time;

        public Segment(long time) {
            this.time = time;
        }
    }
}
