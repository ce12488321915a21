package app.dynamic.report;

/**
 * Told of the replay rows of LiveReplayAdapter as they are shown.
 */
public interface ReplayItemListener {
    default void onItemShown(int position) {
    }
}
