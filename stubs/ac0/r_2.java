/*
 * Stand-in for the Tencent COS SDK's transfer state listener (package ac0, a shrunk name of the SDK),
 * which no registry serves.
 */
package ac0;

import com.tencent.cos.xml.transfer.TransferState;

public interface r_2 {
    void a(TransferState state);
}
