package battle;

/** The pair of hosts in a PK: the room and the uids of self and opponent. */
public class PkPairInfo {
    public String roomId;
    public String selfUid;
    public String opponentUid;
}
