/*
 * Plain holder for a status flag and its time range, which UserStatusRequest fills.
 */
package app.net.request9;

public class StatusResult {
    public boolean success;
    public TimeRange data;
}
