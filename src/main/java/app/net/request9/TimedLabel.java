/*
 * Plain holder pairing a text label with a long timestamp value.
 */
package app.net.request9;

public class TimedLabel {

    public String label;
    public long timestamp;
}
