// Small working replacement for the Tencent COS SDK's TransferState (com.tencent.cos.xml.transfer), which
// no registry serves: the state an upload reports to its state listener.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    PAUSED
}
