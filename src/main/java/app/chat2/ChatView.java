/*
 * Declares what a chat screen offers its presenter: message refresh and scrolling, dialogs,
 * progress, input toggling and its hosting Activity.
 */
package app.chat2;

import android.app.Activity;

import app.chat.join.ResultCallback;

public interface ChatView extends ResultCallback<ChatPresenter> {
    void showNewMessage();

    void refreshMessages();

    Activity getActivity3();

    void showDialog(Object userInfo, boolean isCustomerChat, int messageCount);

    void dismissDialog();

    void showProgress(int percent);

    void scrollToBottom();

    void setInputEnabled(boolean b);
}
