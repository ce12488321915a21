/*
 * Contract for a floating view that can be moved, shown, hidden, attached to a FrameLayout or an
 * Activity, released, and given text.
 */
package app.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface FloatingView {

    /**
     * 设置磁吸监听
     */
    void setMagnetViewListener(FloatingMagnetListener magnetViewListener);

    /**
     * 移动位置
     */
    void moveTo(int x, int y);

    void setCanMove(boolean canMove);

    void setDraggable(boolean draggable);

    void show();

    void attachTo(FrameLayout parent);

    void detachFrom(FrameLayout parent);

    void hide();

    /**
     * FloatingMagnetManager.show passes its canMove flag as the third argument.
     */
    void attach(Activity activity, ViewGroup.LayoutParams params, boolean attachToActivity);

    void release();

    void setText(String text, boolean refresh);
}
