/*
 * LiveData observer that marks a stay intent on the retention presenter whenever a new value
 * arrives.
 */
package app.live.callback2;

import androidx.lifecycle.Observer;

import app.livechat.ChatFragment;

import gift.send.GiftSendContext;

public class RetentionObserver2 implements Observer {
    public final ChatFragment owner;

    public RetentionObserver2(ChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onChanged(Object object) {
        // Each emitted value must be a GiftSendContext, or the cast throws ClassCastException.
        GiftSendContext item = (GiftSendContext) object;
        if (owner.retentionPresenter != null) {
            owner.retentionPresenter.markStayIntent();
        }
    }
}
