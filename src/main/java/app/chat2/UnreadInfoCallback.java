/*
 * Receives the unread list requested by LetterChatPresenter.connect and posts an
 * UnreadRefreshTask, holding this callback and the list, through MainHandler.
 */
package app.chat2;

import app.async.MainHandler;

import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UnReadMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息列表加载后的回调。
 */
public class UnreadInfoCallback extends ChatListener {
    public final LetterChatPresenter presenter;
    /**
     * The partner id list connect passed to the query.
     */
    public final ArrayList list;

    public UnreadInfoCallback(LetterChatPresenter presenter, ArrayList list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public void onUnreadListLoaded(int type, List<UnReadMsgInfo> unread) {
        MainHandler.post2(new UnreadRefreshTask(this, unread));
    }
}
