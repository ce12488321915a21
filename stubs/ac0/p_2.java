/*
 * Stand-in for the Tencent COS SDK's transfer settings (package ac0, a shrunk name of the SDK), which
 * no registry serves: files of at least a bytes are sent in parts of b bytes.
 */
package ac0;

public class p_2 {
    public final long a;
    public final long b;

    public p_2(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
    }

    public static class a_2 {
        public long a = 2L * 1024 * 1024;
        public long b = 1024L * 1024;
    }
}
