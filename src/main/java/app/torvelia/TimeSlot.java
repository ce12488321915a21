/*
 * Plain holder for one slot's start and end times, enabled flag and index.
 */
package app.torvelia;

public class TimeSlot {
    public long startTime;
    public long endTime;

    public boolean enabled;

    public int index;
}
