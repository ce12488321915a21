/*
 * Constraint layout that offers three host hooks. A back-key listener is consulted before the
 * input method sees the key. A touch interceptor, when set, fully replaces the default intercept
 * decision. A resize listener lets size changes toggle scrolling on the hosting live room
 * fragment. Each hook is a plain field that may be null, and then the parent's behaviour applies.
 */
package app.livechat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import app.chat12.InputFragmentRef;
import app.dialog3.TouchGuardConstraintLayout;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Layout that reports size changes, handles the back key before the IME and
 * lets a callback intercept touch events.
 */
public class ResizableLayout extends TouchGuardConstraintLayout {

    /**
     * This interface has no methods, but onSizeChanged casts the listener to InputFragmentRef, so
     * any listener set here must also be an InputFragmentRef.
     */
    public interface ResizeListener {
    }

    public ResizeListener resizeListener;
    public KeyBackListener keyBackListener;
    public TouchInterceptor touchInterceptor;

    public void setOnResizeListener(ResizeListener l) {
        resizeListener = l;
    }

    public ResizableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        byte[] encoded = {};
        byte[] key = {-59, 57};
        int i = 0;
        int k = 0;
        while (i < 20) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        byte[] encoded = {};
        byte[] key = {-84, -24};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        Objects.toString(event);
        byte[] encoded2 = {117};
        byte[] key2 = {92, -113};
        int length2 = encoded2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            encoded2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(encoded2, charset2);

        // Back is handled as a tracked press. The first non-repeat DOWN starts tracking and is
        // consumed. Only the matching UP that is not canceled and is still tracked calls
        // onKeyBack, whose return value decides whether the key is consumed. Other keys, repeats,
        // a null listener or a missing dispatcher state go to the parent.
        if (keyBackListener != null) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();

                if (state != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        return true;

                    } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                        return keyBackListener.onKeyBack();
                    }
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Installs the back-key listener used by dispatchKeyEventPreIme; passing null hands the back
     * key to the parent again.
     */
    public void setCustomRelativeLayoutInterface(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public void setOnInterceptTouchEventCallBack(TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When an interceptor is set, its answer is returned directly and the parent's intercept
        // logic is not run at all.
        if (touchInterceptor == null) {
            return super.onInterceptTouchEvent(event);
        } else {
            return touchInterceptor.intercept(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: if height drops from 1800 to 1000, then h < oldh and scrolling is disabled. A
        // later change back to 1800 enables it, and equal heights change nothing. This only
        // applies when the listener's fragment is attached to a LiveRoomActivity that has a
        // current fragment.
        if (resizeListener != null) {
            FragmentActivity activity = ((InputFragmentRef) resizeListener).fragment.getActivity();
            if (activity != null && activity instanceof LiveRoomActivity) {
                LiveRoomFragment liveRoomFragment = ((LiveRoomActivity) activity).currentFragment;
                if (liveRoomFragment != null) {
                    // Block scrolling while the layout shrinks, allow it again when it grows.
                     if (h < oldh) {
                        liveRoomFragment.setCanScrollState(false);
                    }
                    if (h > oldh) {
                        liveRoomFragment.setCanScrollState(true);
                    }
                }

            }

        }
    }

    public interface TouchInterceptor {
        boolean intercept(MotionEvent event);
    }

    public interface KeyBackListener {
        boolean onKeyBack();
    }
}
