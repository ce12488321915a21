package legion;

/** The list of a legion's members; its listener is told which member row was tapped. */
public class LegionMemberList {
    public interface Listener {
        void onItemClick(Object item, int position);
    }
}
