/*
 * Stand-in for the Tencent COS SDK's answer to opening an upload in parts (package wb0, a shrunk name
 * of the SDK), which no registry serves: e holds the opened upload, its id in f.
 */
package wb0;

public class k_2 extends vb0.b_2 {
    public static class a_2 {
        public Object f;
    }

    public final a_2 e = new a_2();
}
