/*
 * When run, resets the fragment state's page view to its first page and reapplies the current
 * index, but does nothing once the state has stopped or while its mode is not 1.
 */
package app.dynamic.ui;

import app.dynamic.DetailFragmentState;

import ui.widget.BaseTask;

public class DelayedStateTask extends BaseTask {
    public final DetailFragmentState owner;

    public DelayedStateTask(DetailFragmentState owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void execute() {
        DetailFragmentState state = this.owner;
        if (state.stopped || state.mode != 1) {
            return;
        }

        state.pageView.setCurrent(0);
        state = this.owner;
        state.applyIndex(state.currentIndex);
    }
}
