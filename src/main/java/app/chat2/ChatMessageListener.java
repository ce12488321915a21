/*
 * Receives asynchronous results and, when code 1 arrives with a ViewState, stores it on the
 * presenter and applies it to the current user through MessageUtils. It then asks the attached
 * view, if any, to show and refresh messages.
 */
package app.chat2;

import app.ads.query.MessageUtils;
import app.media2.ResultCallback;
import data.model2.ViewState;

public class ChatMessageListener implements ResultCallback {
    public final LetterChatPresenter presenter;

    public ChatMessageListener(LetterChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int i, Object result) {
        if (i == 1 && result != null) {
            if(result instanceof ViewState) {
                ViewState state = (ViewState) result;
                presenter.state = state;
                MessageUtils.applyUserConfig(presenter.currentUser, state);
                // The view reference can come back null, and in that case the UI updates are
                // skipped.
                ChatView view = presenter.viewRef.get();
                if (view != null) {
                    view.showNewMessage();
                    view.refreshMessages();
                }
            }
        }
    }
}
