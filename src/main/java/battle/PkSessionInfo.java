package battle;

/** The PK session a panel shows: its room and the two hosts' uids. */
public class PkSessionInfo {
    public String roomId;
    public String selfUid;
    public String opponentUid;
}
