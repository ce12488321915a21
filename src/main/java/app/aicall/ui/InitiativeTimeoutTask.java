/*
 * Runnable that asks the initiative fragment's CallActions controller to refresh its view, doing
 * nothing if the controller is null when it runs.
 */
package app.aicall.ui;

import com.zaltemex.fragment.AICallInitiativeFragment;

import app.chatcall.ui.CallActions;

/**
 * Refreshes the call view of the initiative fragment.
 */
public class InitiativeTimeoutTask implements Runnable {
    public final AICallInitiativeFragment fragment;

    public InitiativeTimeoutTask(AICallInitiativeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CallActions controller = this.fragment.controller;
        if (controller != null) {
            controller.refreshView();
        }
    }
}
