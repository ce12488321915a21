/*
 * No-op implementation of the IM manager callback that holds a share fragment. Every unread-count
 * change, user added or removed, send error and send success is accepted and ignored, so
 * registering it produces no visible reaction.
 */
package app.listeners2;

import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import app.ui8.ShareFragment;

public class IMCallbackAdapter2 implements IMManager.IMCallback{

    public final ShareFragment host;

    public IMCallbackAdapter2(ShareFragment host) {
        this.host = host;
    }

    @Override
    public void onUnreadCountChanged(int unreadMessageCount) {

    }

    @Override
    public void onTotalUnreadCountChanged(int unreadMessageCount) {

    }

    @Override
    public void onUserAdded(String userId) {

    }

    @Override
    public void onUserRemoved(String userId) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Message msg) {

    }
}
