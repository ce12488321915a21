package app.vcall.net;

/** The room info lookups of the room pages; Result2 is one answer, handed on by index. */
public class RoomInfoRequest {

    /** One room info answer: which room, what kind of data, and the data itself. */
    public static class Result2 {
        public String roomId;
        public String gameId;
        /** The kind of data, e.g. 6 for seat positions or 13 for a team battle. */
        public int type;
        public String dataId;
        public Object data;
        public Object payload;
    }
}
