// Stand-in for the risk SDK's native helper library (JNI), which is not in the build.
package com.telriren.android.shell.common;

public class HelperJNI {

    /** The native entry that runs a command of the SDK; without the library it runs none and gives null. */
    public static Object ii11i111(int command, Object[] args) {
        return null;
    }
}
