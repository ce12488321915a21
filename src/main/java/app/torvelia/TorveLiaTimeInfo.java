/*
 * Holds one timed window's start, end, index and display label.
 */
package app.torvelia;

public class TorveLiaTimeInfo {
    public long startTime;
    public long endTime;

    public String label;

    public int index;
}
