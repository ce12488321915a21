/*
 * Declares the operations of a chat-room rank presenter: feeding in gifts, joins, leaves and face
 * changes, reading back the ranked message list and gift count, and refreshing the list. The
 * OnLifecycleEvent annotations map the view lifecycle's destroy, pause, resume, start and stop
 * events onto these methods, so a lifecycle owner observing the presenter calls them on those
 * events.
 */
package chat.rank;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.galvatix.video.chat.presenter.IViewPresenter;

import app.chat.message.ChatMessage;

import java.util.List;

public interface ChatPresenter extends IViewPresenter {
    void addGift(GiftMsgContent content, int count);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    int getGiftCount();

    List<ChatMessage> getRankList();

    void onCountChanged(int count);

    void onJoinMessage(JoinChatroomMsgContent joinChatroomMsgContent, boolean isNewJoin, boolean visible);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    void refreshList();

    void removeUser(String uid);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void updateUserFace(LMUserFaceResetMsgContent lMUserFaceResetMsgContent);
}
