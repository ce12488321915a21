/*
 * Abstract ResultCallback that keeps a UserTag target for its subclasses.
 */
package app.content;

import app.media2.ResultCallback;
import user.list.UserTag;

public abstract class ListenerBase implements ResultCallback {
    public UserTag target;

    public ListenerBase(UserTag target) {
        this.target = target;
    }
}
