package watchrank;

/**
 * The rank panel of a watched live room, shared by the PK manager and the room's presenter; the
 * callback is the presenter that hears about it.
 */
public class WatchLiveRank {

    public interface Callback {
    }

    public Callback callback;
}
