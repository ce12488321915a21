/*
 * Stand-in for the Tencent COS SDK's request that opens an upload of an object in parts (package wb0,
 * a shrunk name of the SDK), which no registry serves.
 */
package wb0;

public class j_2 extends vb0.a_2 {
    public j_2(String bucket, String cosPath) {
        super(bucket, cosPath);
    }
}
