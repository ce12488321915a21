/*
 * Mutable holder for one section's video settings, pause flag, label, times and volume.
 */
package app.stats3;

public class SectionState {
    public int width;
    public int height;
    public int bitrate;
    public int fps;
    public boolean paused;
    public String label;
    public long startTime;
    public float volume;
    public long endTime;

    public SectionState() {
        // label starts as an empty string rather than null. The other fields keep Java defaults of
        // zero or false.
        this.label = "";
    }
}
