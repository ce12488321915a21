/*
 * Passes AI call initiative events to the initiative fragment's CallActions controller: onFinished
 * sets the layout mode to the finish reason and onInsufficientGold refreshes the view, each
 * skipped when the controller is null. onRequesting, onInitiated and onDeclined do nothing, so the
 * StatusResult given to onInitiated is not used here.
 */
package app.aicall.ui;

import com.zaltemex.fragment.AICallInitiativeFragment;
import com.misatec.manager.initiative.IInitiativeManager;

import app.chatcall.ui.CallActions;

import app.net.request7.StatusRequest3;

/**
 * Listener for AI call initiative events.
 */
public class InitiativeEventListener implements IInitiativeManager.InitiativeListener {
    public final AICallInitiativeFragment fragment;

    public InitiativeEventListener(AICallInitiativeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequesting() {
        // No operation
    }

    @Override
    public void onInitiated(StatusRequest3.StatusResult result) {
        // No operation
    }

    @Override
    public void onFinished(int reason) {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.setLayoutMode(reason);
        }
    }

    @Override
    public void onDeclined() {
        // No operation
    }

    @Override
    public void onInsufficientGold() {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.refreshView();
        }
    }
}
