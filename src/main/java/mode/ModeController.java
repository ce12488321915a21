package mode;

/**
 * Keeps the broadcast mode of the live room: the end-live dialog sets 2 once the AI mode has
 * started.
 */
public class ModeController {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
