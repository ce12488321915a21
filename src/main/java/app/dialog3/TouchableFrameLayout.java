/*
 * A FrameLayout whose touch consumption can be switched on or off with setTouchable.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout
{
  public boolean touchable = true;

  public TouchableFrameLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * When true, every touch that reaches this layout is consumed here. When false, it falls through
   * to the parent.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return touchable;
  }

  public void setTouchable(boolean paramBoolean)
  {
    this.touchable = paramBoolean;
  }
}
