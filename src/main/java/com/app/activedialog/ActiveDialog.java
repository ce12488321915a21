package com.app.activedialog;

import android.app.Dialog;
import android.content.Context;

import com.app.activitedialog.bean.JumpParams;

/**
 * An activity dialog laid out from its configuration; a tapped node with a jump goes to the
 * jump handler.
 */
public class ActiveDialog extends Dialog {
    public JumpHandler jumpHandler;

    public ActiveDialog(Context context) {
        super(context);
    }

    /** Opens the target of a tapped node. */
    public interface JumpHandler {
        void onJump(int jumpType, JumpParams params);
    }
}
