/*
 * Flips the chat settings screen's block flag and refreshes its block text when opened or toggled.
 * The remaining callbacks do nothing, and the label is empty.
 */
package app.group;

import app.ads.query.CloseCallback;
import app.ads.query.LifecycleCallback;
import app.chat8.ChatSettingActivity;

public class ToggleCallback implements CloseCallback, LifecycleCallback {
    public final ChatSettingActivity owner;

    public ToggleCallback(ChatSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public String getLabel() { return ""; }

    @Override
    public void onRefresh() {}

    @Override
    public void onReset() {}

    /** Flips the block state, as onOpen does. */
    public void onToggle() {
        owner.blocked = !owner.blocked;
        ChatSettingActivity.updateBlockText(owner);
    }

    @Override
    public void onOpen() {
        // Each call inverts the flag, so two calls in a row restore it. The text update must
        // follow so the label matches the new state.
        owner.blocked = !owner.blocked;
        ChatSettingActivity.updateBlockText(owner);
    }

    @Override
    public void onClose() {}
}
