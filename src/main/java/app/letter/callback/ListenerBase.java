/*
 * Abstract message listener that registers itself with the shared container as soon as it is
 * constructed, and carries optional listener lists that start null.
 */
package app.letter.callback;

import com.beldetia.letter.data.UserInfo;

import java.util.List;

import app.ads.query.MsgEventListener;
import app.ads.query.LetterMsgListener;
import app.ads.query.RefreshLayoutHelper;
import app.ads.query.ChatListener;

public abstract class ListenerBase implements MessageListener {

    public List<MsgEventListener> msgListeners = null;
    public List<LetterMsgListener> groupListeners = null;

    /**
     * Default no-op; subclasses override it only if they need user updates.
     */
    public void onUserUpdate(UserInfo userInfo, String accountUpdated, boolean relationshipUpdated) {
    }

    /**
     * Registration runs in the constructor, so the container can see the object before subclass
     * constructors finish.
     */
    public ListenerBase() {
        ((ChatListener) RefreshLayoutHelper.getInstance().container).onEvent(this);
    }
}
