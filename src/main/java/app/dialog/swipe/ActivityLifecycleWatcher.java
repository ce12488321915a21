/*
 * Keeps one LMLifecycleOwner per activity id in the manager's lifecycleOwners map and drives it
 * from activity callbacks. The owner is created and initialized on create, fed start, resume,
 * pause and stop events, and removed and released on destroy. Destruction also reports to the
 * manager's tracker, drops that activity's state and key listeners, and tears down its cached
 * system window. Callbacks for an id with no owner do nothing.
 */
package app.dialog.swipe;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.lifecycle.LMLifecycleOwner;
import com.lorbenix.lmdialogcomponent.watcher.ActivityWatcher;

import dialog.window.SysWindow;
import dialog.window.WindowCache;

public class ActivityLifecycleWatcher implements ActivityWatcher {

  public final DialogManager manager;

  public ActivityLifecycleWatcher(DialogManager manager) {
    this.manager = manager;
  }

  @Override
  public void onDestroyed(Activity activity, int activityId, boolean discard) {
    // The owner is removed from the map before release, so later callbacks for this id find no
    // owner.
    LMLifecycleOwner lifecycleOwner = this.manager.lifecycleOwners.remove(Integer.valueOf(activityId));
    if (lifecycleOwner != null) {
      lifecycleOwner.release();
    }
    final String activityName = activity.getClass().getCanonicalName();
    this.manager.tracker.dismissGroup(activityId, activityName);
    this.manager.stateListeners.remove(Integer.valueOf(activityId));
    this.manager.keyListeners.remove(Integer.valueOf(activityId));
    // remove the window and view
    SysWindow window = WindowCache.InstanceHolder.instance.windows.remove(Integer.valueOf(activityId));
    if (window != null) {
      window.getParentView().removeAllViews();
      // detach the view from its parent
      if (window.getParentView().getParent() != null) {
        window.dismiss();
      }
    }
  }

  @Override
  public void onCreated(@NonNull Activity activity, int activityId, Bundle state, boolean discard) {
    final String activityName = activity.getClass().getCanonicalName();
    this.manager.tracker.showGroup(activityId, activityName);
    // The owner is stored before init. Create and destroy go through init and release, and only
    // the four middle events go through the registry.
    LMLifecycleOwner lifecycleOwner = new LMLifecycleOwner();
    this.manager.lifecycleOwners.put(activityId, lifecycleOwner);
    lifecycleOwner.init();
  }

  @Override
  public void onStarted(Activity activity, int activityId) {
    LMLifecycleOwner lifecycleOwner = this.manager.lifecycleOwners.get(activityId);
    if (lifecycleOwner != null) {
      lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }
  }

  @Override
  public void onResumed(Activity activity, int activityId) {
    LMLifecycleOwner lifecycleOwner = this.manager.lifecycleOwners.get(activityId);
    if (lifecycleOwner != null) {
      lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }
  }

  @Override
  public void onStopped(Activity activity, int activityId) {
    LMLifecycleOwner lifecycleOwner = this.manager.lifecycleOwners.get(activityId);
    if (lifecycleOwner != null) {
      lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
  }

  @Override
  public void onPaused(Activity activity, int activityId) {
    LMLifecycleOwner lifecycleOwner = this.manager.lifecycleOwners.get(activityId);
    if (lifecycleOwner != null) {
      lifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }
  }

  @Override
  public void onSaveInstanceState(Activity activity, int activityId, Bundle state) {
    // nothing
  }

}
