/*
 * A Runnable that calls dismissLoading on the fragment given at construction whenever it runs.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

public class PostLayoutTask implements Runnable {

    public final AbstractLiveChatFragment fragment;

    public PostLayoutTask(AbstractLiveChatFragment abstractLiveChatFragment) {
        this.fragment = abstractLiveChatFragment;
    }

    @Override
    public void run() {
        this.fragment.dismissLoading();
    }
}
