/*
 * Hosts the anchor's AnchorFloatingView in an overlay window added through the WindowManager, and
 * lets the user drag it, snap it to a side and tap it. The path begins in attach, which builds the
 * window parameters and adds the view. moveTo then sizes the window and calls snapToEdge, which
 * starts EdgeAnimator on the main-thread handler. onTouch moves the window with the finger, snaps
 * it back to a side on release, and tells a single tap (a delayed MSG_CLICK) from two quick taps
 * (onDragEnd). layoutParams, maxX/maxY, savedY and the handler are shared by these paths, and
 * release ends them all.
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
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import diagnostics.LoggerRegistry;
import app.util3.ScreenUtils;
import app.floating.FloatingMagnetListener;
import app.floating.FloatingView;
import logging.ByteLogger;
import app.player.AnchorImageLoadListener;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AnchorFloatingWindowViewGroup extends FrameLayout implements FloatingView, View.OnTouchListener {

    // --- UI & Div ---
    public AnchorFloatingView floatingView = null;
    public WindowManager windowManager;
    public FloatingMagnetListener listener = null;
    /**
     * Created in attach with gravity BOTTOM|END, so x and y are offsets measured from the right
     * and bottom screen edges, not from the left and top.
     */
    public WindowManager.LayoutParams layoutParams;

    // --- Zustand ---
    public boolean isOnLeftEdge = true;
    public boolean isLandscape = false;

    /**
     * Delivers the delayed MSG_CLICK that onTouch posts for a single tap; onTouch removes it again
     * if a second tap follows within clickDelay.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLICK) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        }
    };

    // --- Click Detection Constants ---
    public float clickDelay = 500;
    /**
     * clickDelay (500 ms) is used both as the double-tap window and as the delay before MSG_CLICK
     * fires.
     */
    private static final int MSG_CLICK = 0xff;

    // --- State variables ---
    public int targetWidth = 0;
    public int targetHeight = 0;
    public float downTouchX, downTouchY;
    public float downViewX, downViewY;
    /**
     * Time of the last ACTION_UP, set at construction, so a tap within clickDelay of creation
     * already counts as a fast second tap.
     */
    public long lastTouchTime = System.currentTimeMillis();
    /**
     * Vertical offset saved on a switch to landscape; the next animateToEdge that may adjust y
     * uses it once and resets it to 0, and 0 means nothing is saved.
     */
    public float savedY;

    /**
     * maxX is the largest horizontal offset that keeps the whole window on screen; maxY is the
     * full vertical extent, and the view height is subtracted when y is clamped.
     */
    public int maxX, maxY;

    // --- Drag State ---
    public boolean isDragging = false;
    public float downRawX, downRawY;

    // --- Animator for Edge Snapping ---
    public EdgeAnimator edgeAnimator;
    public SeekBar seekBar;

    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Pixel size set by moveTo and written back into layoutParams on every drag and animation
     * frame, so position updates keep that size.
     */
    public int viewWidth = 0, viewHeight = 0;
    /**
     * Forwards the inner view's drag-start, click and move-state callbacks to the magnet listener
     * set later by setMagnetViewListener, and takes all touches on this group through onTouch.
     */
    public AnchorFloatingWindowViewGroup(Context context, SurfaceHolder.Callback surfaceCallback) {
        super(context);
        floatingView = new AnchorFloatingView(context, surfaceCallback);
        floatingView.setOnViewClickListener(new AnchorFloatingView.FloatingClickListener() {
            @Override
            public void onDragStart() {
                if (listener != null) {
                    listener.onDragStart();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onMoveStateChanged(boolean muted) {
                if (listener != null) {
                    listener.onMoveStateChanged(muted);
                }
            }
        });
        addView(floatingView);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(true);
        setFocusable(true);
        setOnTouchListener(this);
        edgeAnimator = new EdgeAnimator();
        seekBar = findViewById(R.id.iuw);
        seekBar.setVisibility(View.VISIBLE);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    @Override
    public void show() {
        if (windowManager != null) {
            windowManager.removeView(this);
        }
    }

    @Override
    public void setText(String url, boolean isMute) {
        if (floatingView != null) {
            if (isMute) {
                if (floatingView.coverBitmap != null && !floatingView.coverBitmap.isRecycled()) {
                    floatingView.muteView.setImageBitmap(floatingView.coverBitmap);
                    floatingView.muteView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(url)) {
                    CommonsSDK.loadBitmap(url, new AnchorImageLoadListener(floatingView));
                } else {
                    floatingView.muteView.setVisibility(View.GONE);
                }
            } else {
                floatingView.muteView.setVisibility(View.GONE);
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
    public void setDraggable(boolean canDrag) {
        // Scales the stored dp size up by 4/3 or down by 3/4; integer division truncates, so 100
        // becomes 133 and then shrinks back to 99, not 100.
        if (targetWidth != 0 && targetHeight != 0) {
            if (canDrag) {
                moveTo(targetWidth * 4 / 3, targetHeight * 4 / 3);
            } else {
                moveTo(targetWidth * 3 / 4, targetHeight * 3 / 4);
            }
        }
    }

    @Override
    public void attachTo(FrameLayout parent) {

    }

    @Override
    public void detachFrom(FrameLayout parent) {

    }

    @Override
    public void moveTo(int width, int height) {
        // The size is stored before the null check, so a call made before attach is still applied
        // when attach converts it to pixels.
        targetWidth = width;
        targetHeight = height;

        if (layoutParams == null || windowManager == null) {
            return;
        }

        final int targetPixelWidth = ScreenUtils.dpToPixelsRounded(width);
        final int targetPixelHeight = ScreenUtils.dpToPixelsRounded(height);

        // The aspect ratio is kept when the size is clamped below, e.g. 1200x600 px gives ratio 2.
        final float ratio = (float) targetPixelWidth / targetPixelHeight;

        int newPixelWidth = targetPixelWidth;
        int newPixelHeight = targetPixelHeight;

        final int screenWidth = ScreenUtils.getScreenWidth();
        final int screenHeight = ScreenUtils.getScreenHeight();

        // Stelle sicher, dass das View nicht größer als der Bildschirm wird
        if (newPixelWidth >= screenWidth) {
            // With a 1080 px screen and 20 dp of 60 px, a 1200x600 request becomes 1020 wide and
            // 1020 / 2 = 510 high.
            newPixelWidth = screenWidth - ScreenUtils.dpToPixelsRounded(20.0F);
            newPixelHeight = (int) (newPixelWidth * (1 / ratio));
        }
        if (newPixelHeight >= screenHeight) {
            newPixelHeight = screenHeight - ScreenUtils.dpToPixelsRounded(20.0F);
            newPixelWidth = (int) (newPixelHeight * ratio);
        }

        // Aktualisiere die Größe des WindowManager LayoutParams
        layoutParams.height = newPixelHeight;
        layoutParams.width = newPixelWidth;
        this.viewWidth = newPixelWidth; 
        this.viewHeight = newPixelHeight;
        windowManager.updateViewLayout(this, layoutParams);

        // Aktualisiere die Bildschirmgrenzen für die Bewegung in X/Y
        maxX = ScreenUtils.getScreenWidth() - newPixelWidth;
        // x is limited to the screen width minus the window width, while y is limited later in
        // animateToEdge by subtracting getHeight().
        maxY = ScreenUtils.getScreenHeight();

        // Clears any saved landscape offset so the snap after resizing keeps the current y.
        savedY = 0;
        // Platziere das View am Rand des Bildschirms mit Animation
        snapToEdge();
    }

    /**
     * Returns the laid-out size, which is 0 until the first layout pass.
     */
    public int getFloatingViewHeight() {
        return getHeight();
    }

    public int getFloatingViewWidth() {
        return getWidth();
    }

    @Override
    public void attach(Activity activity, ViewGroup.LayoutParams params, boolean canImmersive) {
        if (windowManager == null) {
            // XOR-decode the stored service name bytes
            byte[] data = {};
            byte[] key = {-114, 13};
            int i = 0;
            int keyIndex = 0;
            while (i < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            windowManager = (WindowManager) activity.getSystemService(new String(data, charset));
        }
        // targetWidth and targetHeight are in dp here and replace the caller's width and height
        // once set.
        if (targetWidth != 0) {
            params.width = ScreenUtils.dpToPixelsRounded(targetWidth);
        }
        if (targetHeight != 0) {
            params.height = ScreenUtils.dpToPixelsRounded(targetHeight);
        }
        setLayoutParams(params);

        int width = params.width, height = params.height;

        int type;
        // These are WindowManager.LayoutParams type values: 2038 is TYPE_APPLICATION_OVERLAY, 2002
        // is TYPE_PHONE and 2005 is TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = 2038;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            type = 2002;
        } else {
            type = 2005;
        }
        int flags;
        // FLAG_NOT_FOCUSABLE keeps key input with the app beneath; FLAG_SECURE, added only when
        // canImmersive is false, stops the window content from showing in screenshots and screen
        // recordings.
        if (!canImmersive) {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SECURE;
        } else {
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        layoutParams = new WindowManager.LayoutParams(type, flags, PixelFormat.TRANSLUCENT);
        layoutParams.width = width;
        layoutParams.height = height;
        targetWidth = width;
        targetHeight = height;
        // END and BOTTOM make x and y grow leftward and upward, which is why the drag code
        // subtracts the current raw position from the down position.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        try {
            // An exception from addView, such as a missing overlay permission, is printed and
            // leaves the view unattached.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setOnTouchListener(this);
    }

    /**
     * Picks the side by the current x and stores the choice in isOnLeftEdge for later
     * configuration changes. Without layoutParams it reuses the stored choice.
     */
    public void snapToEdge() {
        boolean goRight;
        if (layoutParams == null) {
            goRight = isOnLeftEdge;
        } else {
            // Because x counts from the right edge, with maxX 800 an x of 300 is below 400 and
            // gives goRight true, which puts the window 13 px from the right edge. An x of 500
            // gives 787.
            int screenThreshold = maxX / 2;
            goRight = layoutParams.x < screenThreshold;
            isOnLeftEdge = goRight;
        }
        animateToEdge(goRight, false);
    }

    public void animateToEdge(boolean goRight, boolean ignoreYAdjust) {
        if (layoutParams == null) return;
        final int margin = 13;
        // A 13 px margin is kept from the chosen edge.
        float targetX = goRight ? margin : maxX - margin;
        final float currentY = layoutParams.y;
        float targetY;
        // ignoreYAdjust keeps a landscape offset saved for later; otherwise a saved offset is used
        // once and cleared.
        if (!ignoreYAdjust && savedY != 0) {
            targetY = savedY;
            savedY = 0;
        } else {
            targetY = currentY;
        }

        // Keeps the whole window between the bottom edge and the top, e.g. maxY 1920 and height
        // 300 allow y from 0 to 1620.
        targetY = Math.min(Math.max(0, targetY), maxY - getHeight());
        edgeAnimator.targetX = targetX;
        edgeAnimator.targetY = targetY;
        edgeAnimator.startTime = System.currentTimeMillis();
        // The single EdgeAnimator is reused, so new target values and a new start time restart the
        // 400 ms animation from the current position.
        handler.post(edgeAnimator);
    }

    public void setSeekBarProgress(int progress, int max) {
        // A max of 0 or less leaves the bar unchanged.
        if (seekBar != null && max > 0) {
            seekBar.setMax(max);
            seekBar.setProgress(progress);
        }
    }

    /**
     * When isLandscape is true, the screen height is used as the horizontal extent and the width
     * as the vertical one, so the bounds follow the rotated axes.
     */
    public void updateBounds(boolean isLandscape) {
        int factor = isLandscape ? ScreenUtils.getScreenHeight() : ScreenUtils.getScreenWidth();
        maxX = factor - getWidth();
        maxY = isLandscape ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a view that is attached to a window reacts to rotation.
        if (getParent() == null) return;
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape && layoutParams != null) {
            // The portrait offset is saved on entering landscape, so it can be restored when the
            // device returns to portrait.
            savedY = layoutParams.y;
        }
        // Posting moves the bounds update to a later main-thread message instead of running it
        // inside the configuration callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateBounds(isLandscape);
                // In landscape the offset just saved is kept; back in portrait it is used and
                // cleared, e.g. a y of 400 saved on rotation returns to 400.
                animateToEdge(isOnLeftEdge, isLandscape);
            }
        });
    }

    /**
     * Returns true for every event, so this group consumes the whole gesture and its children
     * never see these touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Decides between moving the overlay window through layoutParams and moving the view
        // inside an ordinary parent with setX and setY.
        final boolean hasLayoutParams = windowManager != null && layoutParams != null;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            byte[] tag = {};
            ByteLogger logger = LoggerRegistry.logger;
            logger.log(tag, new byte[]{});
            logger.log(new byte[]{}, new byte[]{});
            logger.log(new byte[]{}, new byte[]{});
            logger.log(new byte[]{}, new byte[]{});
            logger.log(new byte[]{}, new byte[]{});
            if (getParent() != null) {
                Objects.requireNonNull(getParent());
            } else {
                logger.log(new byte[]{}, new byte[]{});
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isDragging true here means the gesture is still a possible tap; it turns false
                // once the finger has moved more than 10 px.
                isDragging = true;
                downTouchX = x;
                downTouchY = y;
                // Records the start position in window offsets when attached to the window
                // manager, otherwise in view coordinates.
                if (layoutParams != null) {
                    downViewX = layoutParams.x;
                    downViewY = layoutParams.y;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                } else {
                    downViewX = getX();
                    downViewY = getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (hasLayoutParams) {
                    updateBounds(isLandscape);
                    // Stops any running snap animation so it cannot fight the finger.
                    handler.removeCallbacks(edgeAnimator);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downTouchX);
                float dy = Math.abs(event.getY() - downTouchY);
                // Either axis moving more than 10 px in view coordinates ends the tap state, after
                // which every move repositions the view.
                if ((dx > 10 || dy > 10) && isDragging) {
                    isDragging = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    byte[] tag = {};
                    ByteLogger logger = LoggerRegistry.logger;
                    logger.log(tag, new byte[]{});
                    logger.log(new byte[]{}, new byte[]{});
                    logger.log(new byte[]{}, new byte[]{});
                }
                // Before the 10 px threshold, nothing moves.
                if (isDragging) {
                    break;
                }
                if (hasLayoutParams) {
                    if (layoutParams != null && windowManager != null) {
                        // Raw screen coordinates are used because the local ones shift as the
                        // window moves; the subtraction matches the END/BOTTOM gravity, e.g. a
                        // finger 50 px to the right lowers x by 50.
                        int newX = (int) (downViewX + (downRawX - event.getRawX()));
                        int newY = (int) (downViewY + (downRawY - event.getRawY()));
                        layoutParams.x = newX;
                        layoutParams.y = newY;
                        // Reapplies the size from moveTo so the update cannot change the window
                        // size.
                        layoutParams.width = viewWidth; 
                        layoutParams.height = viewHeight;
                        windowManager.updateViewLayout(this, layoutParams);
                    }
                } else {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent == null) break;

                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    float rawX = event.getRawX() - location[0];
                    float rawY = event.getRawY() - location[1];

                    // Keeps the finger at the same point inside the view, measured in parent
                    // coordinates.
                    float newX = rawX - downTouchX;
                    float newY = rawY - downTouchY;

                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();

                    // Clamps the view fully inside the parent, e.g. a parent 1080 wide and a view
                    // 300 wide limit x to 0..780.
                    newX = Math.max(0, Math.min(newX, parentWidth - viewWidth));
                    newY = Math.max(0, Math.min(newY, parentHeight - viewHeight));

                    // Moves below about 1 px are skipped to avoid needless updates.
                    if (Math.abs(getX() - newX) > 1f || Math.abs(getY() - newY) > 1f) {
                        setX(newX);
                        setY(newY);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (hasLayoutParams) {
                    // On release a window-managed view always snaps to the nearer side and keeps
                    // its current y.
                    savedY = 0;
                    snapToEdge();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    event.getX(); 
                    event.getY(); 
                    long timeSinceLast = System.currentTimeMillis() - lastTouchTime;
                    boolean isFastClick = timeSinceLast < clickDelay;
                    // A second tap within clickDelay cancels the pending click and reports
                    // onDragEnd; e.g. taps at 0 and 300 ms give onDragEnd and no onClick.
                    if (isFastClick) {
                        handler.removeMessages(MSG_CLICK);
                        if (listener != null) {
                            listener.onDragEnd();
                        }
                    } else if (isDragging) {
                        // A tap that did not move is reported as onClick only after clickDelay, so
                        // it can still be cancelled by a second tap.
                        Message message = new Message();
                        message.what = MSG_CLICK;
                        handler.sendMessageDelayed(message, (long) clickDelay);
                    }
                    lastTouchTime = System.currentTimeMillis();
                }
                break;
        }
        return true;
    }

    /**
     * Removes the window and stops everything this group posted, then drops the surface callback
     * and the listener. After this the group is not meant to be reused.
     */
    @Override
    public void release() {
        removeAllViews();

        try {
            if (windowManager != null) {
                windowManager.removeView(this);
                // Clearing these makes attach look up the window manager again and keeps a later
                // moveTo from reaching the removed window.
                windowManager = null; 
                layoutParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (edgeAnimator != null) {
            handler.removeCallbacks(edgeAnimator);
            edgeAnimator = null;
        }

        // Also drops a pending MSG_CLICK, so no click fires after release.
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
        listener = null;
    }

    @Override
    public void setMagnetViewListener(FloatingMagnetListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCanMove(boolean canMove) {

    }

    /**
     * Moves the window toward targetX/targetY one main-thread message at a time until 400 ms have
     * passed since startTime.
     */
    public class EdgeAnimator implements Runnable {
        public float targetX;
        public float targetY;
        public long startTime;

        @Override
        public void run() {
            // Stops the chain once the view is detached or released.
            if (getRootView() == null || getRootView().getParent() == null || layoutParams == null) {
                return;
            }
            float progress = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 400.0f);

            // Each frame covers the elapsed fraction of the remaining distance, e.g. at 100 ms, 25
            // % of what is left, so the motion eases out and the final frame at progress 1 lands
            // exactly on the target.
            float dx = (targetX - layoutParams.x) * progress;
            float dy = (targetY - layoutParams.y) * progress;

            if (layoutParams != null && windowManager != null) {
                layoutParams.x = (int) (layoutParams.x + dx);
                layoutParams.y = (int) (layoutParams.y + dy);
                layoutParams.width = viewWidth; 
                layoutParams.height = viewHeight;
                windowManager.updateViewLayout(AnchorFloatingWindowViewGroup.this, layoutParams);
            }

            // Reposts itself until the time is used up.
            if (progress < 1.0f) {
                handler.post(this); 
            }
        }
    }
}
