/*
 * Holds a ShareController and a GameItem together as a ShareHandler.ShareCallback, and adds no
 * behavior of its own.
 */
package app.share3;

import app.main.GameItem;

public class ActionCallbackBinding implements ShareHandler.ShareCallback {

    public final ShareController presenter;
    public final GameItem config;

    public ActionCallbackBinding(ShareController presenter, GameItem config) {
        this.presenter = presenter;
        this.config = config;
    }

}
