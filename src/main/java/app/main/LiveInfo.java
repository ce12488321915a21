package app.main;

import org.json.JSONObject;

/**
 * The host's live settings that the room info request returns before a live starts: the
 * privilege state, the private-live configuration and the paid-room terms.
 */
public class LiveInfo extends RoomConfigHolder {

    public PrivilegeInfo privilegeInfo;
    public JSONObject privateConfig;
    public PayRoom payRoom;

    /** The host's live privilege; status 0 means it is not yet bought. */
    public static class PrivilegeInfo {
        public int status;
    }

    /** A paid room: its type (0 for none) and how many seconds it lasts. */
    public static class PayRoom {
        public int type;
        public long duration;
    }
}
