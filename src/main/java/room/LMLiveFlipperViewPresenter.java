package room;

import android.view.View;

import app.livechat.AbstractLiveChatFragment;

import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.galvatix.video.chat.presenter.vote.LMLiveVotePresenter;

/**
 * The chat fragment's listener for its vote presenter: the vote panel is shown as a decoration
 * of the fragment's flipper, reached through this$0, and taken off it when the panel hides.
 */
public class LMLiveFlipperViewPresenter implements LMLiveVotePresenter.VoteActionListener {
    public final AbstractLiveChatFragment this$0;

    public LMLiveFlipperViewPresenter(AbstractLiveChatFragment fragment) {
        this.this$0 = fragment;
    }

    public void onVoteViewHidden(View panelView) {
        IFlipperDecoratePresenter presenter = this$0.flipperDecoratePresenter;
        if (presenter != null) {
            presenter.removeDecorView(panelView);
        }
    }
}
