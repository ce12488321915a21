/*
 * Forwards error callbacks from a follow operation to the ChatCallFollowComponent's mainHandler;
 * success callbacks are ignored.
 */
package app.chatcall.follow;

import androidx.annotation.Nullable;

import app.camera2.DispatchTask2;
import app.dialog20.ValueCallback2;

import com.misatec.component.follow.ChatCallFollowComponent;

public class ChatCallFollowListener implements ValueCallback2 {
    public final ChatCallFollowComponent component;
    public ChatCallFollowListener(ChatCallFollowComponent component) {
        this.component = component;
    }
    @Override
    public void onSuccess(@Nullable Object object, boolean z) {
    }

    @Override
    public void onError(Object object, boolean z) {
        // The DispatchTask2 is posted with this listener and the value 3, so it runs later on the
        // handler's thread rather than inside the callback.
        component.mainHandler.post(new DispatchTask2(this, 3));
    }

}
