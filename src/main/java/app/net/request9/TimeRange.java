/*
 * Plain holder pairing start and end labels with two long time values.
 */
package app.net.request9;

public class TimeRange {

    public TimedLabel start;
    public TimedLabel end;
    public long startTime;
    public long endTime;
}
