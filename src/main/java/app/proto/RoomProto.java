package app.proto;

/** Room messages exchanged with the server. */
public final class RoomProto {

    /** The answer to a room query: its payload is handed on to the room report. */
    public static class RoomResponse {
        public String payload;
    }
}
