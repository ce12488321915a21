/*
 * Plain holder pairing a numeric status code with its message text.
 */
package app.live.room2;

public class StatusInfo {
    public int code;
    public String message;
}
