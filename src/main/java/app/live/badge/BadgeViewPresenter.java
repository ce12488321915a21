/*
 * Defines the badge presenter contract: updateBadge pushes a badge variant and count, and the
 * lifecycle methods are annotated so an androidx lifecycle observer calls them on destroy, pause,
 * resume, start and stop.
 */
package app.live.badge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.galvatix.video.chat.presenter.IViewPresenter;

public interface BadgeViewPresenter extends IViewPresenter {
	void updateBadge(int badgeType, int count);

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	void destroy();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	void pause();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	void resume();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	void start();

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	void stop();
}
