/*
 * Shows a video player as a draggable overlay window that slides to a side edge whenever it is
 * released. attach obtains the WindowManager, builds overlay LayoutParams anchored at the
 * bottom-right, and adds the view; moveTo and setDraggable resize it later. Touches drag the
 * window. On release it snaps to an edge through MoveAnimator, which the main-thread handler
 * reposts each frame. The same handler turns a lone tap into a delayed onClick, so a second tap
 * arriving within clickThreshold can cancel it. After release the window manager, layout params
 * and animator are null, so moveTo returns early.
 */
package com.beldetia.live.view.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.floating.FloatingMagnetListener;
import app.floating.FloatingView;
import app.player.PlayerImageLoadListener;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

public class PlayerFloatingWindowViewGroup extends FrameLayout implements FloatingView, View.OnTouchListener {

    public PlayerFloatingView floatingView = null;
    public FloatingMagnetListener magnetListener = null;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * True when the last snap measured x below half of horizontalRange; onConfigurationChanged
     * reuses it to choose the edge again.
     */
    public boolean isOnLeftSide = true;
    public boolean isLandscape = false; // Track orientation changes
    /**
     * The y saved on turning to landscape, restored by the next portrait snap; 0 means nothing is
     * saved.
     */
    public float savedY;
    /**
     * Largest x the window may take: the screen extent minus the window width.
     */
    public int horizontalRange;
    public int verticalRange;

    /**
     * Runs on the main thread, so MoveAnimator frames and the delayed click both touch the window
     * there; message 255 is the pending single tap.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 255) {
                if (magnetListener != null) {
                    magnetListener.onClick();
                }
            }
        }
    };

    public float touchStartX;
    public float touchStartY;
    public float touchStartRawX;
    public float touchStartRawY;
    public float viewStartX;
    public float viewStartY;

    /**
     * In milliseconds, used both as the double-tap window and as the delay before a single tap is
     * delivered.
     */
    public float clickThreshold = 500;
    /**
     * Set by moveTo in dp and by attach in pixels; setDraggable scales whichever value is held.
     */
    public int targetWidth = 0;  // Variable to store target size
    public int targetHeight = 0;  // Variable to store target size
    /**
     * Starts at construction time, so a tap within 500 ms of creation counts as a second tap.
     */
    public long lastClickTime = System.currentTimeMillis();
    public boolean clickPending = false;

    /**
     * Pixel size last applied by moveTo; MoveAnimator and dragging write it back on every layout
     * update.
     */
    public int windowWidth = 0;
    public int windowHeight = 0;

    public PlayerFloatingWindowViewGroup(Context context, SurfaceHolder.Callback surfaceCallback) {
        super(context);
        floatingView = new PlayerFloatingView(context, surfaceCallback);

        floatingView.setOnViewClickListener(new PlayerActionHandler(this));

        addView(floatingView);
        setBackgroundColor(Color.TRANSPARENT);
        // Assigned here because the field declaration further down has no initializer.
        animator = new MoveAnimator();
    }

    @Override
    public void show() {
        if (windowManager != null) {
            windowManager.removeView(this);  // Remove the view from the window manager
        }
    }

    @Override
    public void setText(String text,boolean isShowLogo) {
        if (floatingView != null) {
            if(isShowLogo){
                if (floatingView.cover != null && !floatingView.cover.isRecycled()) {
                    // Use the Bitmap
                    floatingView.titleView.setImageBitmap(floatingView.cover);
                    floatingView.titleView.setVisibility(View.VISIBLE);
                } else {
                    if(!TextUtils.isEmpty(text)){
                        CommonsSDK.loadImage(
                            text,
                            new PlayerImageLoadListener(floatingView)
                        );
                    }else{
                        floatingView.titleView.setVisibility(View.GONE);
                    }
                }
            }else{
                floatingView.titleView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void hide() {
        try {
            if (windowManager != null) {
                windowManager.addView(this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDraggable(boolean b) {
        if(targetWidth == 0 || targetHeight == 0){
            return;
        }
        if(b){
            moveTo(targetWidth * 4 / 3, targetHeight * 4 / 3);
        }else{
            moveTo(targetWidth * 3 / 4, targetHeight * 3 / 4);
        }
    }

    @Override
    public void moveTo(int width, int height) {
        targetWidth = width;
        targetHeight = height;

        if (this.layoutParams == null) return;
        if (windowManager == null) return;

        // Convert width and height to pixels
        width = ScreenUtils.dpToPixelsRounded(width);
        height = ScreenUtils.dpToPixelsRounded(height);

        // Calculate the aspect ratio of the new size
        float ratio = (float) width / (float) height;

        // Get screen dimensions
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // Adjust size to fit within screen bounds while maintaining the aspect ratio
        if (width >= screenWidth) {
            // Example: 1200 px wide on a 1080 px screen becomes 1080 minus 20 dp, and the height
            // is scaled by the same ratio. The height check runs afterwards and can shrink both
            // sides again.
            width = screenWidth - ScreenUtils.dpToPixelsRounded(20.0F);  // Adjust margin as needed
            height = (int) ((1 / ratio) * width);
        }

        if (height >= screenHeight) {
            height = screenHeight - ScreenUtils.dpToPixelsRounded(20.0F);  // Adjust margin as needed
            width = (int) (ratio * height);
        }

        // Update layout parameters
        layoutParams.height = height;
        layoutParams.width = width;
        windowWidth = width;
        windowHeight = height;
        windowManager.updateViewLayout(this, layoutParams);

        // Update movement bounds
        horizontalRange = ScreenUtils.getScreenWidth() - width;
        // Holds the full screen height; animateToEdge subtracts the view height when it clamps y.
        verticalRange = ScreenUtils.getScreenHeight();
        // Cleared so this snap keeps the current y and does not restore one saved for orientation.
        savedY = 0;
        // Snap to the nearest edge
        snapToNearestEdge();
    }
    
 
    public int getFloatingViewHeight() {
        return getHeight();
    }

    public int getFloatingViewWidth() {
        return getWidth();
    }

    @Override
    public void attach(Activity activity, ViewGroup.LayoutParams layoutParams, boolean shouldAdjust) {
        if (windowManager == null) {
            // The service name is rebuilt by XORing each byte with the two-byte key in turn, and
            // the lookup result is cast to WindowManager.
            byte[] data = {-74, -117, -81, -122, -82, -107};
            byte[] key = {-63, -30};
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            String str = new String(data, StandardCharsets.UTF_8);
            windowManager = (WindowManager) activity.getSystemService(str);
        }
        if (targetWidth != 0) {
            layoutParams.width = ScreenUtils.dpToPixelsRounded(targetWidth);
        }
        if (targetHeight != 0) {
            layoutParams.height = ScreenUtils.dpToPixelsRounded(targetHeight);
        }

        setLayoutParams(layoutParams);
        int width = layoutParams.width;
        int height = layoutParams.height;

        // The window type depends on the SDK level: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE
        // from M, and TYPE_TOAST below that.
        int par = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            par = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            par = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable, so key input still reaches the app underneath; FLAG_SECURE is added when
        // shouldAdjust is false, which blocks screenshots of the window.
        int pa = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!shouldAdjust) {
            pa |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        this.layoutParams = new WindowManager.LayoutParams(
                par,
                pa,
                PixelFormat.TRANSLUCENT
        );
        this.layoutParams.width = width;
        this.layoutParams.height = height;
        this.targetWidth = width;
        this.targetHeight = height;
        // With BOTTOM|END gravity, x and y are offsets from the bottom-right corner, so a larger x
        // moves the window left and a larger y moves it up.
        this.layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        try {
            // A failed add is only logged, and the touch listener is still installed.
            windowManager.addView(this, this.layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnTouchListener(this);
    }

    public void snapToNearestEdge() {
        // Example: with horizontalRange 800 and x 300 the flag is true, so the window heads to x =
        // 13; at x 500 it heads to 787.
        isOnLeftSide = layoutParams.x < horizontalRange / 2;
        animateToEdge(isOnLeftSide, false);
    }

    public void animateToEdge(boolean toLeft, boolean isLandscape) {
        float endX = toLeft ? 13 : horizontalRange - 13 ;
        float endY = layoutParams.y;

        // A portrait snap restores the y saved in landscape once, then clears it. The result is
        // clamped to [0, verticalRange - height].
        if (!isLandscape && savedY != 0) {
            endY = savedY;
            savedY = 0f;
        }
        float clampedY = Math.min(Math.max(0, endY), verticalRange - getHeight());
        // Start the animation towards the target position
        animator.targetX = endX;
        animator.targetY = clampedY;
        animator.startTime = System.currentTimeMillis();
        handler.post(animator);
    }

    public void updateBounds(boolean isLandscape) {
        horizontalRange = (isLandscape ? ScreenUtils.getScreenHeight() : ScreenUtils.getScreenWidth()) - getWidth();
        verticalRange = isLandscape ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only while the window is attached. The work is posted so it runs after the current
        // message has finished.
        if (this.getParent() != null) {
            isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                savedY = layoutParams.y;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateBounds(isLandscape);
                    animateToEdge(isOnLeftSide, isLandscape);
                }
            });
        }
    }

    public class MoveAnimator implements Runnable {
        public float targetX;
        public float targetY;
        public long startTime;

        @Override
        public void run() {
            // Stops when the view is no longer attached to a window, so a removed window is never
            // updated.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame covers a progress-sized share of the distance left, which eases the
            // motion. Example: at x 413 with target 13, a frame 100 ms in gives progress 0.25 and
            // moves it to 313. At 400 ms progress reaches 1 and the window lands on the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float xDiff = progress * (targetX - layoutParams.x);
            float yDiff = progress * (targetY - layoutParams.y);
            float newX = layoutParams.x + xDiff;
            float newY = layoutParams.y + yDiff;
            layoutParams.x = (int) newX;
            layoutParams.y = (int) newY;
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;
            windowManager.updateViewLayout(PlayerFloatingWindowViewGroup.this, layoutParams);

            // Frames repeat until progress reaches 1.
            if (progress < 1) {
                handler.post(this);
            }
        }
    }

    public MoveAnimator animator;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Get the touch position relative to this view
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                touchStartX = x;
                touchStartY = y;

                // Store the initial position of the view and the touch point
                viewStartX = layoutParams.x;
                viewStartY = layoutParams.y;

                touchStartRawX = motionEvent.getRawX();
                touchStartRawY = motionEvent.getRawY();  // Get the raw Y coordinate

                updateBounds(isLandscape);
                // Stops any running snap so it does not fight the drag.
                handler.removeCallbacks(animator);
                if (floatingView != null) {
                    if (floatingView.errorLayout != null) {
                        floatingView.errorLayout.setVisibility(GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xMoveDF = Math.abs(motionEvent.getX() - touchStartX);
                float yMoveDF = Math.abs(motionEvent.getY() - touchStartY);
                // Moving more than 10 px on either axis turns the gesture into a drag.
                if (xMoveDF > 10 || yMoveDF > 10) {
                    clickPending = false;
                }
                // Calculate the new position from the initial view position and the raw touch movement
                int deltaX = (int) (viewStartX + (touchStartRawX - motionEvent.getRawX()));
                float deltaY = (viewStartY + (touchStartRawY - motionEvent.getRawY()));

                // Get screen dimensions
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                int width = getWidth();
                int height = getHeight();

                // Constrain the view's position to stay within the screen bounds
                int newX = Math.max(0, Math.min(deltaX, screenWidth - width));
                int newY = (int) Math.max(0, Math.min(deltaY, screenHeight - height));

                // Update the view's layout parameters to the new position
                layoutParams.x = newX;
                layoutParams.y = newY;
                layoutParams.width = windowWidth;
                layoutParams.height = windowHeight;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                savedY = 0f;
                snapToNearestEdge();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    // A second UP within clickThreshold cancels the pending single tap and reports
                    // onDragEnd instead, even after a drag. Otherwise an unmoved tap posts message
                    // 255, so onClick fires only once the window has passed with no second tap.
                    boolean b = System.currentTimeMillis() - lastClickTime < clickThreshold;
                    if (b) {
                        handler.removeMessages(255);
                        if (magnetListener != null) {
                            magnetListener.onDragEnd();
                        }
                    }
                    else if (clickPending) {
                        Message msg = new Message();
                        msg.what = 255;
                        handler.sendMessageDelayed(msg, (long) clickThreshold);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                break;
        }

        return true;
    }

    @Override
    public void attachTo(FrameLayout outerContainer) {

    }

    @Override
    public void detachFrom(FrameLayout outerContainer) {

    }

    @Override
    public void setCanMove(boolean canMove) {

    }

    @Override
    public void release() {
        removeAllViews();
        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                windowManager = null;
                layoutParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (animator != null) {
            handler.removeCallbacks(animator);
            animator = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (floatingView != null) {
            if (floatingView.surfaceView != null) {
                if (floatingView.surfaceView.getHolder() != null) {
                    floatingView.surfaceView.getHolder().removeCallback(floatingView.surfaceCallback);
                }
                floatingView.surfaceView = null;
            }
            floatingView = null;
        }
        setOnTouchListener(null);
        magnetListener = null;
    }

    @Override
    public void setMagnetViewListener(FloatingMagnetListener magnetViewListener) {
        magnetListener = magnetViewListener;
    }



    /** Hands the player view's button taps on to the outer view group's listener. */
    public static class PlayerActionHandler implements PlayerFloatingView.OnPlayerActionListener {
        public final PlayerFloatingWindowViewGroup outer;

        public PlayerActionHandler(PlayerFloatingWindowViewGroup outer) {
            this.outer = outer;
        }
    }
}
