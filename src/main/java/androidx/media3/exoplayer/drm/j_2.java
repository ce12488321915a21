/*
 * One Runnable shared by several callers: the constructor stores the owner, an argument, a number
 * and a case number, and run() does that caller's work on the thread it was posted to. Written so
 * far: 4 (StateHolder: the listeners are told on the main thread) and 10 (DialogManager: a dismiss
 * reported off the main thread is handled again on it). Cases 8, 12, 23 and 28 are not written
 * yet and log so when they run.
 */
package androidx.media3.exoplayer.drm;

import android.util.Log;

import com.beldetia.common.apisex.SignatureEntry;
import com.beldetia.common.apisex.StateHolder;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogManager;

public final class j_2 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int value;
    public final int kind;

    public j_2(Object target, int value, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    public j_2(Object target, Object argument, int value, int kind) {
        this.target = target;
        this.argument = argument;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((StateHolder) target).notifyListeners((SignatureEntry) argument, value);
                return;
            case 10:
                ((DialogManager) target).onDismissed((Dialog2) argument, value);
                return;
            default:
                Log.w("j_2", "case " + kind + " is not written yet");
                return;
        }
    }
}
