package presenter;

/**
 * Listener that the live appraise presenter reports to; the one that can start the live forwards
 * the presenter's events to its owner.
 */
public interface ChatListener {
}
