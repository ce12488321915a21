// Small working replacement for the Tencent COS SDK's TransferState (com.tencent.cos.xml.transfer), which
// no registry serves: the states an upload goes through, reported to its state listener.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    PAUSED,
    COMPLETED,
    FAILED
}
