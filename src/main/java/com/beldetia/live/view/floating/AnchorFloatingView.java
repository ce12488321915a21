/*
 * Builds a floating panel from view_anchor_floating, puts a SurfaceView that reports to the
 * caller's SurfaceHolder.Callback into its container, and turns taps into FloatingClickListener
 * events. An avatar click maps to onDragStart, a short tap on the container maps to onClick, and a
 * tap on the mute icon maps to onMoveStateChanged. The muted field is shared by the icon's toggle
 * and setInitialMuteState, and events are forwarded only after setOnViewClickListener has set a
 * listener; earlier ones are dropped.
 */
package com.beldetia.live.view.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

public class AnchorFloatingView extends FrameLayout {
    /**
     * Holds surfaceView and is also the view whose touches are tested for taps.
     */
    public final ViewGroup windowContainer;
    public FloatingClickListener clickListener;
    public SurfaceHolder.Callback surfaceCallback;
    public ShapeImageView muteView;
    public Bitmap coverBitmap;
    /**
     * Mirrors the mute icon: true shows ic_floating_muted, false shows ic_floating_unmuted.
     */
    public boolean muted = false;
    public SurfaceView surfaceView;

    public AnchorFloatingView(Context context, SurfaceHolder.Callback callback) {
        super(context);
        surfaceCallback = callback;
        inflate(context, R.layout.view_anchor_floating, this);
        windowContainer = findViewById(R.id.surface_container);
        muteView = findViewById(R.id.floating_image);
        if(surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            SurfaceHolder holder = surfaceView.getHolder();
            // The caller's callback is registered before the view is attached, so it receives the
            // surface's creation once the view enters a window.
            holder.addCallback(surfaceCallback);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // 首先检查是否需要添加SurfaceView到windowContainer
        if(windowContainer != null) {
            // Width and height MATCH_PARENT make the surface fill the container.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSLUCENT;
            params.windowAnimations = 0;
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            //设置窗口初始停靠位置.
            params.gravity = Gravity.START | Gravity.TOP;
            // 应该在windowContainer中添加SurfaceView
            windowContainer.addView(surfaceView, params);
        }

        RemoteImageView anchorAvatar = findViewById(R.id.iv_anchor_avatar);
        anchorAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onDragStart();
                }
            }
        });
        // Returns true only when a tap was handed to a listener. For example, a press at (100,100)
        // released 200 ms later at (105,96) moves 5 and 4 px in 200 ms, under the 10 px and 300 ms
        // limits, so onClick fires; a release after 350 ms or 12 px away fires nothing.
        windowContainer.setOnTouchListener(new OnTouchListener() {
            public long downTime;
            public float downX;
            public float downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean flag = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long currentTime = System.currentTimeMillis();
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // a short press without movement counts as a click
                        if (currentTime - downTime < 300L &&
                                Math.abs(moveX - downX) < 10.0F &&
                                Math.abs(moveY - downY) < 10.0F) {
                            if (clickListener != null) {
                                clickListener.onClick();
                                flag = true;
                            }
                        }
                        break;
                }
                return flag;
            }
        });
        RemoteImageView muteImage = findViewById(R.id.iv_mute);
        muteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips before the callback so the listener receives the new value, and
                // the icon is updated even when no listener is set.
                muted = !muted;
                if (clickListener != null) {
                    clickListener.onMoveStateChanged(muted);
                }
                muteImage.setSrcResIdAndShow(muted ? R.drawable.ic_floating_muted : R.drawable.ic_floating_unmuted);
            }
        });
        // Each construction copies the current user token into Preferences.
        Preferences.getInstance(AppManager.getAppContext()).setUserToken(UserManager.instance.getToken());
    }

    /**
     * Sets state and icon without notifying the listener; the null check covers a layout that has
     * no iv_mute view.
     */
    public void setInitialMuteState(boolean isMuted) {
        this.muted = isMuted;
        RemoteImageView muteImage = findViewById(R.id.iv_mute);
        if(muteImage != null) {
            muteImage.setSrcResIdAndShow(muted ? R.drawable.ic_floating_muted : R.drawable.ic_floating_unmuted);
        }
    }

    public void setOnViewClickListener(FloatingClickListener listener) {
        clickListener = listener;
    }

    /**
     * onDragStart comes from the avatar click, onClick from a short tap on the container, and
     * onMoveStateChanged from the mute toggle, carrying the new muted value.
     */
    public interface FloatingClickListener {
        void onDragStart();

        void onClick();

        void onMoveStateChanged(boolean muted);
    }
}
