/*
 * A scroll listener that, when the list reaches the bottom, asks the shared session list manager
 * to load a page starting at its currentPage, unless the manager's hasLoadedA flag is already set.
 */
package app.chat.input2;

import app.chat3.SessionListManager;

import app.letter.ui.LoadMoreScrollListener;

import chat.input.WhisperConvFragment;

public class AutoStartTask extends LoadMoreScrollListener {

    public final WhisperConvFragment chatController;

    public AutoStartTask(WhisperConvFragment fragment) {
        chatController = fragment;
    }

    @Override
    public void onReachBottom() {
        SessionListManager sessionManager = SessionListManager.Holder.instance;
        if (!sessionManager.hasLoadedA) {
            sessionManager.loadSessionPage(sessionManager.currentPage, 1);
        }
    }
}
