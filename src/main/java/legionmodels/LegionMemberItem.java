package legionmodels;

/** One row of a legion's member list: who the member is and their status in the legion. */
public class LegionMemberItem {
    public String uid;
    public String name;
    public String avatar;
    public int status;
    public int role;
}
