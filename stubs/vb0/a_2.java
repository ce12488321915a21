/*
 * Stand-in for the Tencent COS SDK's request base (package vb0, a shrunk name of the SDK), which no
 * registry serves: the bucket and object key a request is made for, whether it goes through the
 * accelerated endpoint (g) and the timing it records (e).
 */
package vb0;

public abstract class a_2 {
    public final String bucket;
    public final String cosPath;
    public boolean g;
    public qc0.a_2 e;

    public a_2(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
