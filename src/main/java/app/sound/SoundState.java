package app.sound;

/**
 * Whether the room's sound is on, kept by the room so that it can be put back after a seat request
 * turned it off.
 */
public class SoundState {
    public boolean enabled;

    public SoundState(boolean enabled) {
        this.enabled = enabled;
    }
}
