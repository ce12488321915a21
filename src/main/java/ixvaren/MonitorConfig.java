/*
 * Plain settings holder. type must be 1 or 2 for message monitoring to start, and slowThreshold
 * defaults to 500.
 */
package ixvaren;

public class MonitorConfig {

    public int type = 0;
    public boolean enabled = false;
    public boolean reloadEnabled = false;
    public int slowThreshold = 500;
    public int timeoutMs = 1000;
    public boolean ignoreBackground = false;
    public boolean dumpEnabled = false;
    public boolean uploadEnabled = false;
    public long startTime = 1;

}
