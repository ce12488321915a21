package androidx.constraintlayout.core.state;

import app.connection.FileLogger;
import app.logging3.LogListener;

import com.lorbenix.lmdialogcomponent.DialogManager;

/**
 * Merged lambda: E is the dialog component's reporter, which writes each message to the file log
 * under the DialogManager's class name with its type in front.
 */
public final class c_2 implements LogListener {
    public static final c_2 E = new c_2();

    @Override
    public void log(int type, String msg) {
        FileLogger.logEvent(DialogManager.class.getSimpleName(), type + " " + msg);
    }
}
