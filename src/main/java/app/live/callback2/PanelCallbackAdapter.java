package app.live.callback2;

import actiondialog.ActionMenuDialog;

import app.livechat.LiveChatFragment2;

/** The live chat screen as the listener of its action menu: the menu's handlers reach it through host. */
public class PanelCallbackAdapter implements ActionMenuDialog.ActionMenuListener {
    public final LiveChatFragment2 host;

    public PanelCallbackAdapter(LiveChatFragment2 host) {
        this.host = host;
    }
}
