/*
 * Holds one progress entry's kind, value, rank and enabled flag, all set by the constructor.
 */
package app.model18;

public class ProgressState {
    public int rank;
    public int kind;
    public int value;
    public boolean enabled;

    public ProgressState(int kind, int value, String display, boolean enabled, int rank) {
        this.rank = 0;
        this.kind = kind;
        this.value = value;
        this.enabled = enabled;
        this.rank = rank;
    }
}
