/*
 * A RelativeLayout that reports its height changes to a LivePrepareFragment through a
 * FragmentCallbackHolder. On each size change it records whether the height fell below 70% of the
 * real screen height and posts a ReloadRunnable on the fragment's cover image. It also toggles the
 * cover's clickability, calling onLayoutRestored when the height is back.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.listeners.FragmentCallbackHolder;
import app.listeners.ReloadRunnable;
import app.share.LivePrepareFragment;
import app.util3.ScreenUtils;

import java.util.Objects;

public class ResizeLayout  extends RelativeLayout {
    /**
     * An empty marker type. onSizeChanged needs the object set here to be a
     * FragmentCallbackHolder, or the cast throws ClassCastException.
     */
    public interface OnSizeChangedListener{}
    public OnSizeChangedListener actionCallback;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(actionCallback != null) {
            FragmentCallbackHolder callbackHolder = (FragmentCallbackHolder) actionCallback;
            LivePrepareFragment livePrepareFragment = callbackHolder.fragment;
            // shrunk below 70% of the screen height
            Objects.requireNonNull(livePrepareFragment).layoutShrunk = h < (int) (ScreenUtils.getRealHeight() * 0.7f);
            // The 1 ms delay runs the reload from the message queue after this size-change
            // callback returns, not inside it.
            callbackHolder.fragment.coverImage.postDelayed(new ReloadRunnable(callbackHolder), 1L);
            if (callbackHolder.fragment.layoutShrunk) {
                callbackHolder.fragment.coverImage.setClickable(false);
            } else {
                callbackHolder.fragment.coverImage.setClickable(true);
                callbackHolder.fragment.onLayoutRestored();
            }
        }
    }

    public void setActionCallback(OnSizeChangedListener actionCallback) {
        this.actionCallback = actionCallback;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
