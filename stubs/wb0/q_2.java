/*
 * Stand-in for the Tencent COS SDK's answer to storing a file (package wb0, a shrunk name of the SDK),
 * which no registry serves.
 */
package wb0;

public class q_2 extends vb0.b_2 {
}
