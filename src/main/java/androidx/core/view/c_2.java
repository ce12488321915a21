/*
 * One touch listener shared by several callers: the constructor stores the owner and a case
 * number, and onTouch does that caller's work.
 */
package androidx.core.view;

import android.view.MotionEvent;
import android.view.View;

import app.letter.note.NoteChatActivity;

public final class c_2 implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 1:
                // Touching the messages closes their action popup; the list still scrolls.
                NoteChatActivity.dismissPopup((NoteChatActivity) target);
                return false;
            default:
                return false;
        }
    }
}
