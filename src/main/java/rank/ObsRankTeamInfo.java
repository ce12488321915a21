package rank;

import java.util.ArrayList;

/**
 * The team rank guide of a room: the room and source it belongs to, the team, a tip and the
 * pages shown one by one.
 */
public class ObsRankTeamInfo {
    public String roomId;
    public int source;
    public String teamName;
    public String tip;
    public ArrayList<ObsRankTeamItem> items = new ArrayList<>();

    /** A guide is shown only when it has at least one page. */
    public boolean isValid() {
        return items != null && !items.isEmpty();
    }
}
