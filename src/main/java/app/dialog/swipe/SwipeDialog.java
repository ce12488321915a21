/*
 * PopupDialog whose window panel can be swiped away in the direction given as mode, with the touch
 * handling delegated to a SwipeTouchHelper. onCreate resolves that direction, sizes the window,
 * and picks the theme and gravity from it. It then installs the helper as the parent view's touch
 * listener. show resets any leftover swipe offset, and dispatchTouchEvent lets the helper snap
 * back or dismiss a panel that was moved without a tracked touch.
 */
package app.dialog.swipe;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.plusme.live.R;

import app.dialog22.TaskRunnable;
import app.util.AppUtils;

public class SwipeDialog extends PopupDialog {

  public static final int DEFAULT_MODE = 0;
  public SwipeTouchHelper swipeHelper;

  public SwipeDialog(Context context, int theme, String name, String group, int directions, int mode) {
    super(context, theme, name, group, directions);
    // mode becomes the helper's direction bit set. The helper takes its listeners and scroll
    // helpers from windowImpl, so the window must already exist once super() returns.
    swipeHelper = new SwipeTouchHelper(this, mode);
  }

  /**
   * @param destory this parameter cannot be used
   */
  @Override
  @Deprecated
  public void setTheme(int destory) {
    // do nothing here.
  }

  @Override
  public void onCreate(Bundle bundle) {
    if (createListener != null) {
      createListener.bindView(this, windowImpl.getContentView());
    }
    // use dialog direction
    int direction = swipeHelper.direction;
    int layoutDirection = windowImpl.getParentView().getLayoutDirection();
    // resolve the layout relative bits against the layout direction
    if ((swipeHelper.direction & 0x10) > 0) {
      if ((swipeHelper.direction & 0x14) == 0x14) {
        swipeHelper.direction &= ~0x14;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
          swipeHelper.direction |= 8;
        } else {
          swipeHelper.direction |= 4;
        }
      } else if ((swipeHelper.direction & 0x18) == 0x18) {
        swipeHelper.direction &= ~0x18;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
          swipeHelper.direction |= 4;
        } else {
          swipeHelper.direction |= 8;
        }
      }
    }
    // parent view fill the window correspond to direction
    if (AppUtils.hasLowBits(direction)) {
      windowImpl.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      windowImpl.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    // obtain the dialog theme
    switch (AppUtils.getGravityForAlign(direction, layoutDirection)) {
      case Gravity.TOP: {
        this.themeRes = R.style.ang;
        break;
      }
      case Gravity.BOTTOM: {
        this.themeRes = R.style.aii;
        break;
      }
      case Gravity.LEFT: {
        this.themeRes = R.style.alc;
        break;
      }
      case Gravity.RIGHT: {
        this.themeRes = R.style.amh;
        break;
      }
      // Any gravity other than the four edges leaves the dialog with no theme.
      default: {
        this.themeRes = 0;
        break;
      }
    }
    // dispatch the touch event
    this.gravity = AppUtils.getGravityForAlign(direction, layoutDirection);
    windowImpl.getParentView().setOnTouchListener(swipeHelper);
  }

  @Override
  public void show() {
    // On the main thread, clears any scroll offset left by an earlier swipe so the panel reappears
    // at rest. From other threads a task is posted instead, and super.show() runs in both cases.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      if (windowImpl != null) {
        if (windowImpl.getParentView() != null) {
          windowImpl.getParentView().scrollTo(0, 0);
        }
      }
    } else {
      handler.post(new TaskRunnable(this, 13));
    }
    super.show();
  }

  /**
   * @param gravity this parameter cannot be used
   */
  @Override
  @Deprecated
  public final void setGravity(int gravity) {
    // do nothing here.
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    // An up or cancel that the helper was not tracking still goes through settle, for example
    // after nested scrolling moved the panel. If settle dismisses the dialog or starts a
    // snap-back, the event is consumed.
    if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
      && swipeHelper.swipeEnabled && swipeHelper.interceptEnabled
      && !swipeHelper.tracking && swipeHelper.settle()) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }

}
