package app.state;

/**
 * Reads a PK match's packed state word, as NortaLioState.getCombinedState builds it: the state
 * sits in bits 26 to 30 and the detail in the rest.
 */
public final class MatchStates {
    public static final int STATE_MASK = 2080374784;
    public static final int STATE_SHIFT = 26;

    private MatchStates() {
    }

    /** The state out of a packed word: 0 idle, 1 matching, and so on. */
    public static int indexOf(int combinedState) {
        return (combinedState & STATE_MASK) >>> STATE_SHIFT;
    }
}
