/*
 * Holds the Handler that subclasses post to, and on construction calls o(this) on le0.c_2.c() only
 * when h(this) returns false.
 */
package match;

import android.os.Handler;

import com.app.immsg.msg.GameMatchMessage;

public abstract class MatchEventSubscriber {
    public final Handler handler;

    public MatchEventSubscriber(Handler handler) {
        this.handler = handler;
        if (!le0.c_2.c().h(this)) {
            le0.c_2.c().o(this);
        }
    }

    public abstract void onEventMainThread(GameMatchMessage gameMatchMessage);
}
