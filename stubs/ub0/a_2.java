/*
 * Stand-in for the Tencent COS SDK's progress listener (package ub0, a shrunk name of the SDK), which
 * no registry serves: hears the bytes sent of a transfer and its total.
 */
package ub0;

public interface a_2 {
    void onProgress(long complete, long target);
}
