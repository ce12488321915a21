package legion;

/** The list of applications to a legion; its listener is asked to load again. */
public class LegionApplyList {
    public interface Listener {
        void onRetry();
    }
}
