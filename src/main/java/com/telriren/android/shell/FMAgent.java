package com.telriren.android.shell;

/**
 * The device checks' agent: holds the callback that hears the code and message of a black box
 * that could not be made.
 */
public class FMAgent {

    public static BlackBoxCodeCallback mFMGetBlackBoxCodeCallback;

    /** Hears why no black box was made: a code and its message. */
    public interface BlackBoxCodeCallback {
        void onResult(int code, String message);
    }
}
