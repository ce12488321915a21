/*
 * Holds a LiveSyteMexTaskPresenter so the task adapter can report through the TaskListener
 * interface; no listener method bodies are written here.
 */
package app.sytemex.ui;

import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter;
import com.galvatix.video.chat.presenter.nonsignhosttask.adapter.NonHostTaskAdapter;

/**
 * LiveSyteMexTaskPresenter 的 TaskListener 委托
 */
public class NonHostTaskCallback implements NonHostTaskAdapter.TaskListener {
    public final LiveSyteMexTaskPresenter presenter;

    public NonHostTaskCallback(LiveSyteMexTaskPresenter presenter) {
        this.presenter = presenter;
    }
}
