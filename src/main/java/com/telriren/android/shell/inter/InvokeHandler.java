package com.telriren.android.shell.inter;

/**
 * One call that the device-id shell runs and whose result it reads.
 */
public interface InvokeHandler {
    Object invoke();
}
