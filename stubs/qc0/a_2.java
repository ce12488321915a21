/*
 * Stand-in for the Tencent COS SDK's request timing (package qc0, a shrunk name of the SDK), which no
 * registry serves: when a request started, when its data began to move and when it ended; e() is
 * the time the data took and g() the whole request's time, both in milliseconds.
 */
package qc0;

public class a_2 {
    public long startTime;
    public long transferStartTime;
    public long endTime;

    public long e() {
        return Math.max(0L, endTime - transferStartTime);
    }

    public long g() {
        return Math.max(0L, endTime - startTime);
    }
}
