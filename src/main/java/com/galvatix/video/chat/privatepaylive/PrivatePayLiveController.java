package com.galvatix.video.chat.privatepaylive;

import androidx.lifecycle.Lifecycle;

import app.guide.ui.InviteResultListener;

/** State of the host's private paid live: whether it is on, its text, and the order paid for it. */
public class PrivatePayLiveController {
    public boolean enabled;
    public String text;
    public String orderId;
    public boolean paid;
    /** The room's private-pay settings as the server last sent them; refresh applies them. */
    public final Config config = new Config();
    public PrivatePayLiveListener callback;
    public Lifecycle lifecycle;

    /** The server's private-pay settings for the room. */
    public static class Config {
        public boolean enabled;
        public String shareUrl;
        public String shareTitle;
    }

    /** Hands the gift chosen in the guide dialog to its invite listener. */
    public static class PrivatePayLiveControllerListener {
        public final PrivatePayLiveController controller;
        public InviteResultListener inviteListener;

        public PrivatePayLiveControllerListener(PrivatePayLiveController controller, InviteResultListener inviteListener) {
            this.controller = controller;
            this.inviteListener = inviteListener;
        }
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** Takes over the settings last received in config. */
    public void refresh() {
        setEnabled(config.enabled, config.shareTitle);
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
