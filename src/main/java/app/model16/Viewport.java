package app.model16;

/**
 * Four counts the server sends as the edges of a box (left, top, right, bottom); the device
 * status dialog shows them one by one.
 */
public class Viewport {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
