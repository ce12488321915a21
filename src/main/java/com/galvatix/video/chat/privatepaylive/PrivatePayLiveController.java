package com.galvatix.video.chat.privatepaylive;

import app.guide.ui.InviteResultListener;

/** State of the host's private paid live: whether it is on, its text, and the order paid for it. */
public class PrivatePayLiveController {
    public boolean enabled;
    public String text;
    public String orderId;
    public boolean paid;

    /** Hands the gift chosen in the guide dialog to its invite listener. */
    public static class PrivatePayLiveControllerListener {
        public final PrivatePayLiveController controller;
        public InviteResultListener inviteListener;

        public PrivatePayLiveControllerListener(PrivatePayLiveController controller, InviteResultListener inviteListener) {
            this.controller = controller;
            this.inviteListener = inviteListener;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
        if (!enabled) {
            orderId = null;
            paid = false;
        }
    }
}
