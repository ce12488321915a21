/*
 * Stand-in for the Tencent COS SDK's transfer sample (package qc0, a shrunk name of the SDK), which no
 * registry serves: the seconds a transfer took in all (b) and moving its data (c).
 */
package qc0;

public class c_2 {
    public double b;
    public double c;
}
