/*
 * Stand-in for the Tencent COS SDK's transfer manager (package ac0, a shrunk name of the SDK), which no
 * registry serves: the storage service (a) and the settings (b) its uploads are made with.
 */
package ac0;

public class q_2 {
    public final tb0.b_2 a;
    public final p_2 b;

    public q_2(tb0.b_2 service, p_2 config) {
        this.a = service;
        this.b = config;
    }
}
