package com.telriren.android.shell.common;

/**
 * A code and the message it came with, as the black box code callback reports them.
 */
public class CommandEntry {

    public final int code;
    public final String message;

    public CommandEntry(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
