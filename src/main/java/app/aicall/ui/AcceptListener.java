/*
 * Relays accept-state events from AcceptManager to the fragment's CallActions controller: a cancel
 * hangs up, a state change sets the layout mode to that state, and an insufficient balance
 * refreshes the view. The controller is read from the fragment again on each event, and the event
 * is dropped when it is null at that moment.
 */
package app.aicall.ui;

import com.zaltemex.fragment.AICallAcceptFragment;
import com.misatec.manager.accept.AcceptManager;

import app.chatcall.ui.CallActions;

/**
 * Listener for AI call accept events.
 */
public class AcceptListener implements AcceptManager.AcceptStateListener {
    public final AICallAcceptFragment fragment;

    public AcceptListener(AICallAcceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallCanceled() {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.hangUp();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.setLayoutMode(state);
        }
    }

    @Override
    public void onBalanceInsufficient() {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.refreshView();
        }
    }
}
