/*
 * Stand-in for the Tencent COS SDK's request that stores one local file as an object (package wb0, a
 * shrunk name of the SDK), which no registry serves: the file's path and the listener of its
 * progress (q).
 */
package wb0;

public class p_2 extends vb0.a_2 {
    public final String srcPath;
    public ub0.a_2 q;

    public p_2(String bucket, String cosPath, String srcPath) {
        super(bucket, cosPath);
        this.srcPath = srcPath;
    }
}
