/*
 * Maps the destroy, stop, start, pause and resume lifecycle events to static methods that take an
 * IChatCallBase. Each method body holds no statements, so delivering any of these events changes
 * no state.
 */
package chat.call;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.misatec.manager.IChatCallBase;

public final class ChatCallLifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(IChatCallBase iChatCallBase) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(IChatCallBase iChatCallBase) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(IChatCallBase iChatCallBase) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(IChatCallBase iChatCallBase) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(IChatCallBase iChatCallBase) {

    }
}
