package com.app.activedialog;

import com.app.activitedialog.bean.JumpParams;

/**
 * An activity dialog laid out from its configuration; a tapped node with a jump goes to the
 * jump handler.
 */
public class ActiveDialog {
    public JumpHandler jumpHandler;

    /** Opens the target of a tapped node. */
    public interface JumpHandler {
        void onJump(int jumpType, JumpParams params);
    }
}
