/*
 * Declares static handlers annotated for the start, resume, pause, stop and destroy lifecycle
 * events, each taking an IPageLifecycle. Every body is empty, so whichever way these handlers are
 * reached, none of these events changes state or starts work.
 */
package app.live.view2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IPageLifecycle;

public final class PageLifecycleHandlers {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onPageStart(IPageLifecycle lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onPageResume(IPageLifecycle lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPagePause(IPageLifecycle lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onPageStop(IPageLifecycle lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onPageDestroy(IPageLifecycle lifecycleOwner) {
    }

    // The same handlers under the names the presenters call them by.
    public static void onStart(IPageLifecycle lifecycleOwner) {
        onPageStart(lifecycleOwner);
    }

    public static void start(IPageLifecycle lifecycleOwner) {
        onPageStart(lifecycleOwner);
    }

    public static void onResume(IPageLifecycle lifecycleOwner) {
        onPageResume(lifecycleOwner);
    }

    public static void resume(IPageLifecycle lifecycleOwner) {
        onPageResume(lifecycleOwner);
    }

    public static void onPause(IPageLifecycle lifecycleOwner) {
        onPagePause(lifecycleOwner);
    }

    public static void pause(IPageLifecycle lifecycleOwner) {
        onPagePause(lifecycleOwner);
    }

    public static void onStop(IPageLifecycle lifecycleOwner) {
        onPageStop(lifecycleOwner);
    }

    public static void stop(IPageLifecycle lifecycleOwner) {
        onPageStop(lifecycleOwner);
    }

    public static void onDestroy(IPageLifecycle lifecycleOwner) {
        onPageDestroy(lifecycleOwner);
    }

    public static void destroy(IPageLifecycle lifecycleOwner) {
        onPageDestroy(lifecycleOwner);
    }
}
