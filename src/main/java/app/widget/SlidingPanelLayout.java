/*
 * Lets the user drag the content sideways to clear it off screen and slide it back. A leftward
 * swipe while the panel is closed also triggers either a top-area action or a chat launch.
 * onInterceptTouchEvent claims horizontal drags outside the excluded regions while none of the
 * panels flagged by the setters is showing. onTouchEvent then moves the content with scrollBy and,
 * on release, decides between open and closed by distance or fling speed; smoothSlide animates the
 * rest through the Scroller that computeScroll advances. When a listener is set it is always cast
 * to ChatRoomBinder, so it must be one.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import app.home2.ChatLauncher;
import app.live.chat2.ChatRoomBinder;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.share3.EventReporter;
import app.util3.ScreenUtils;
import app.vcall.net.BeamLayoutHelper;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.ChatFraSdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SlidingPanelLayout extends FrameLayout {

    /**
     * True when the last drag move went right (toward open) and false when it went left. It
     * selects which threshold test runs on release.
     */
    public boolean scrolling = false;
    public boolean dragging = false;
    public boolean giftFragmentShow = false;
    public boolean shareFragmentShow = false;
    public boolean taskListShow = false;
    public boolean inputFragmentShow = false;
    public boolean canClear = true;
    /**
     * Set by smoothSlide to the target state when the slide starts, not when the animation
     * finishes.
     */
    public boolean opened = false;
    public float screenWidth;
    public float screenHeight;
    /**
     * Equal to the full screen width. An open panel rests at scrollX = -slideDistance.
     */
    public float slideDistance;
    public float bottomLimit;
    /**
     * Touch points inside any of these rectangles are left to child views. isTouchInListRegion
     * checks them.
     */
    public ArrayList<Rect> excludeRects = new ArrayList<>();

    public int activePointerId;

    public int touchSlop;
    public float maxFlingVelocity;
    public float minFlingVelocity;

    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public ScrollListener scrollListener;

    public Rect topRect;
    public Rect bottomRect;

    public boolean isUnionLive;

    public int downX;   //按下点的x坐标
    public int downY;
    /**
     * Holds the x of the previous move event and is updated after each move, so drag deltas are
     * per event.
     */
    public int startX;  //屏幕的x坐标
    public int currentX;  //屏幕的x坐标
    public int currentY; //屏幕的y坐标
    /**
     * Reset on each down and set once a horizontal drag is detected. It then stays true for the
     * rest of that gesture.
     */
    public boolean intercepted = false;
    public boolean swiping = false;


    public SlidingPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Touch slop and fling velocity limits come from a shared ViewConfiguration. The bounds
        // depend on the screen size read just before.
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        DisplayMetrics metrics2 = ResourceProvider.getInstance().getDisplayMetrics2();
        screenWidth = metrics2.widthPixels;
        screenHeight = metrics2.heightPixels;

        computeBounds();

        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        scroller = new Scroller(context);
    }

    public void smoothSlide(final boolean open) {
        opened = open;
        if (open) {
            // The open target is scrollX = -slideDistance and the closed target is 0. For example,
            // with slideDistance 1080 and scrollX -300, opening scrolls by -780 and closing by
            // +300. A negative scrollX shifts the content to the right.
            scroller.startScroll(this.getScrollX(), 0, (int) -(slideDistance + this.getScrollX()), 0);
        } else {
            scroller.startScroll(this.getScrollX(), 0, (int) Math.abs(this.getScrollX()),
                    0);
        }
        // invalidate starts the computeScroll loop that advances the Scroller.
        invalidate();
        if (scrollListener != null) {
            // After 500 ms the chat overlay is updated. The panel and tips are visible only when
            // closed, and the hint view shows only when opened and an SDK is present.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomBinder binder = (ChatRoomBinder) scrollListener;
                    boolean visible = !open;
                    ChatFraSdk chatSdk = binder.owner.chatSdk;
                    if (chatSdk != null) {
                        chatSdk.setPanelVisible(visible);
                    }
                    LiveRoomFragment owner = binder.owner;
                    View hintView = owner.hintView;
                    if (hintView != null) {
                        if (!visible && owner.chatSdk != null) {
                            hintView.setVisibility(View.VISIBLE);
                        } else {
                            hintView.setVisibility(View.GONE);
                        }
                    }
                    ChatFraSdk tipsSdk = binder.owner.chatSdk;
                    if (tipsSdk != null) {
                        tipsSdk.setShowTips(visible);
                    }
                }
            }, 500);
        }
    }

    public void setLandScreen(boolean landScreen) {
        getContext();
        // Reloads the screen size from the ScreenUtils metrics and rebuilds the bounds, because
        // the touch strips and slide distance depend on it.
        screenWidth = ScreenUtils.displayMetrics.widthPixels;
        getContext();
        screenHeight = ScreenUtils.displayMetrics.heightPixels;
        computeBounds();
    }

    /**
     * 计算左右滑动分界点
     */
    public final void computeBounds() {
        // topRect is the strip 8 to 46 dp from the top. bottomRect is the 48 dp strip above
        // bottomLimit, which is the screen height minus the navigation bar. Both span the full
        // width.
        int navigationBarHeight = ScreenUtils.getNavBarHeight();
        slideDistance = (float) screenWidth;
        bottomLimit = screenHeight - navigationBarHeight;

        topRect = new Rect(0,
                ScreenUtils.dpToPixelsRounded(8.0f),
                (int) slideDistance ,
                ScreenUtils.dpToPixelsRounded(46.0f));

        bottomRect = new Rect(0,
                (int) bottomLimit - ScreenUtils.dpToPixelsRounded(48.0f),
                (int) slideDistance,
                (int) bottomLimit);

        Rect input = new Rect(0,(int)bottomLimit - ScreenUtils.dpToPixelsRounded(100.0f),(int)slideDistance, (int) bottomLimit - ScreenUtils.dpToPixelsRounded(48.0f));

    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and posts another invalidate until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    // 左右滑动事件不处理屏幕顶部和底部区域
    public final boolean isTouchInEdgeRegion(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // In union live mode only the top and bottom strips count. Otherwise the beam layout
        // helper's left and right rectangles also count while that helper is enabled.
        boolean isIn = topRect.contains(x, y)
                || bottomRect.contains(x, y);
        if (isUnionLive){
            return isIn;
        }
        if (!isIn && BeamLayoutHelper.getInstance().enabled) {
            Rect leftRect = BeamLayoutHelper.getInstance().leftRect;
            isIn = leftRect != null && leftRect.contains(x, y);
            if (!isIn) {
                Rect rightRect = BeamLayoutHelper.getInstance().rightRect;
                isIn = rightRect != null && rightRect.contains(x, y);
            }
        }
        return isIn;
    }

    public final boolean isTouchInListRegion(MotionEvent event){
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean isContains = false;
        // The loop stops at the first rectangle that contains the point.
        if (excludeRects.size( ) > 0){
            for (int i=0;i <= excludeRects.size() -1;i++){
                Rect rect = excludeRects.get(i);
                isContains = rect!=null && rect.contains(x,y);
                if (isContains){
                    break;
                }
            }
        }
        // When a listener is set, the final answer is the chat SDK's checkRange result, or false
        // without an SDK. This replaces the result of the rectangle loop.
        if (scrollListener != null){
            isContains = ((ChatRoomBinder)scrollListener).owner.chatSdk != null &&
                    ((ChatRoomBinder)scrollListener).owner.chatSdk
                    .checkRange(x, y);
        }
        return isContains;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches in edge or list regions are never intercepted, so child views keep them.
        if (isTouchInEdgeRegion(event) || isTouchInListRegion(event)){
            return false;
        }
        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
        currentX = (int) (event.getX() + 0.5f);
        currentY = (int) (event.getY() + 0.5f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = startX = currentX;
                this.downY = currentY;
                intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 礼物、分享、任务列表和输入面板都未显示时才拦截横向滑动
                boolean canSwipe = !giftFragmentShow
                        && !shareFragmentShow
                        && !taskListShow
                        && !inputFragmentShow;
                // Interception starts once the horizontal distance from the down point exceeds
                // touch slop and beats the vertical distance. For example, with slop 8, dx 20 and
                // dy 5 intercepts, but dx 20 and dy 25 does not.
                if (canSwipe && !intercepted) {
                    float dx = Math.abs(currentX - downX);
                    float dy = Math.abs(currentY - downY);
                    if (dx > touchSlop && dx > dy) {    //水平方向滑动
                        intercepted = true;
                        startX = currentX;
                    }
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return intercepted || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean top = false;
        boolean bottom = false;
        int action = event.getAction();
        currentX = (int) (event.getX() + 0.5f);
        currentY = (int) (event.getY() + 0.5f);

        if (action == MotionEvent.ACTION_DOWN){
            // A down event resets the reference points used by both gesture branches below.
            this.downX = startX = currentX;
            this.downY = currentY;
        }

        // The swipe-action branch runs only while the panel is closed and at rest.
        if ((!opened && this.getScrollX() == 0) ) {
            int currentX = (int) (event.getX() + 0.5f);
            int currentY = (int) (event.getY() + 0.5f);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(currentX - downX);
                    float dy = Math.abs(currentY - downY);
                    // A swipe needs the finger left of the down point, still moving left since the
                    // previous event, and past slop horizontally with horizontal movement
                    // dominating. It is recomputed on each move, so the last move decides.
                    swiping = downX - currentX > 0
                            && startX - currentX > 0
                            && dx > touchSlop
                            && dx > dy;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swiping && scrollListener != null){
                        ChatRoomBinder binder = (ChatRoomBinder) scrollListener;
                        FrameLayout contentLayout = binder.owner.contentLayout;
                        if (contentLayout != null) {
                            // 在上方三分之一区域左滑
                            if (currentY <= contentLayout.getHeight() / 3 && binder.owner.isTopSwipeEnabled()) {
                                binder.owner.onTopSwipe();
                                // Each event name is built by XORing its bytes with a two-byte key
                                // cycled by index and decoding the result as UTF-8.
                                byte[] firstBytes = {};
                                byte[] firstKey = {-93, -100};
                                int i = 0;
                                int k = 0;
                                while (i < 5) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    firstBytes[i] ^= firstKey[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String first = new String(firstBytes, charset);
                                byte[] secondBytes = {};
                                byte[] secondKey = {-52, -74};
                                int j = 0;
                                int m = 0;
                                while (j < 5) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    secondBytes[j] ^= secondKey[m];
                                    j++;
                                    m++;
                                }
                                Charset secondCharset = StandardCharsets.UTF_8;
                                String second = new String(secondBytes, secondCharset);
                                GameItem item = binder.owner.roomInfo;
                                EventReporter.sendEvent(first, second, item != null ? item.itemId : "");
                            } else if (binder.owner.roomInfo != null) {
                                LiveRoomFragment owner = binder.owner;
                                Activity activity = owner.attachedActivity;
                                GameItem item = owner.roomInfo;
                                String targetId = item.targetId;
                                ChatLauncher.launch(activity, targetId, item, 0, false);
                                byte[] firstBytes = {};
                                byte[] firstKey = {-115, -101};
                                int i = 0;
                                int k = 0;
                                while (i < 7) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    firstBytes[i] ^= firstKey[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                String first = new String(firstBytes, charset);
                                byte[] secondBytes = {};
                                byte[] secondKey = {-57, -48};
                                int j = 0;
                                int m = 0;
                                while (j < 5) {
                                    if (m >= 2) {
                                        m = 0;
                                    }
                                    secondBytes[j] ^= secondKey[m];
                                    j++;
                                    m++;
                                }
                                Charset secondCharset = StandardCharsets.UTF_8;
                                EventReporter.sendEvent(first, new String(secondBytes, secondCharset), binder.owner.roomInfo.itemId);
                            }
                        }
                        swiping = false;
                    }
                    break;
            }
            top = true;
        }

        // The drag branch is skipped when clearing is disabled, or for down and move events in
        // edge or list regions. Up and cancel events in those regions still run it.
        if (canClear && !((isTouchInEdgeRegion(event) || isTouchInListRegion(event)) &&
                (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) )) {

            int x = (int) (event.getX() + 0.5f);
            int y = (int) (event.getY() + 0.5f);

            // One tracker is used per gesture. It is obtained lazily and recycled on up or cancel.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // The first horizontal move past slop starts a drag. With a listener set, this
                    // calls mixPlayer(false), hides the hint, turns off tips, and exits the chat
                    // SDK room and releases its resources, all before the content moves.
                    if (!dragging && dx > touchSlop && dx > dy) {
                        dragging = true;
                        if (scrollListener != null){
                            ((ChatRoomBinder) scrollListener).owner.mixPlayer(false);
                            if (((ChatRoomBinder)scrollListener).owner.hintView != null) {
                                ((ChatRoomBinder) scrollListener).owner.hintView.setVisibility(View.GONE);
                            }
                            if (((ChatRoomBinder)scrollListener).owner.chatSdk != null) {
                                ((ChatRoomBinder) scrollListener).owner.chatSdk.setShowTips(false);
                                ((ChatRoomBinder)scrollListener).owner.chatSdk.exitRoom();
                                ((ChatRoomBinder)scrollListener).owner.chatSdk.releaseResources();
                            }
                        }
                    }
                    if (dragging) {
                        // delta is the per-event change in x, since startX holds the previous
                        // move's x. Rightward moves scroll the content right by the same amount.
                        int delta = x - startX;
                        if (delta > 0) {//向右
                            scrollBy(startX - x, 0);
                            scrolling = true;
                        } else if (delta < 0) {//向左
                            scrolling = false;
                            delta = startX - x;
                            // Leftward moves never push scrollX above 0. For example, scrollX -100
                            // with delta 150 snaps to 0 and then skips the scrollBy.
                            if (getScrollX() + delta > 0) {
                                this.scrollTo(0, 0);
                            }
                            if (getScrollX() < 0) {
                                this.scrollBy(delta, 0);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VelocityTracker vt = velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity, and read for
                    // the pointer saved on down.
                    vt.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            vt.getXVelocity(activePointerId) :
                            VelocityTrackerCompat.getXVelocity(vt, activePointerId));
                    if (dragging) {
                        if (scrolling) {
                            // After a rightward last move, the panel opens on a fast fling (over
                            // three times the minimum) or a drag past a third of slideDistance.
                            // For example, scrollX -400 with width 1080 opens because 400 > 360.
                            if (Math.abs(initialVelocity) > minFlingVelocity * 3 || Math.abs(getScrollX()) > slideDistance / 3) {
                                this.smoothSlide(true);
                            } else {
                                this.smoothSlide(false);
                            }
                        } else {
                            // After a leftward last move, the panel closes on a fast fling or when
                            // less than two thirds has been dragged. For example, scrollX -600
                            // gives 480 > 360 and closes, while scrollX -900 gives 180 and opens.
                            if (Math.abs(initialVelocity) > minFlingVelocity * 3 || slideDistance + this.getScrollX() > slideDistance / 3) {
                                this.smoothSlide(false);
                            } else {
                                this.smoothSlide(true);
                            }
                        }
                    }
                    dragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            bottom = true;
        }
        final boolean result = top || bottom;
        if (action == MotionEvent.ACTION_MOVE) {
            // startX follows each move so that the next delta is incremental.
            startX = currentX;
        }
        // The event is consumed if either branch ran; otherwise FrameLayout handles it.
        return result || super.onTouchEvent(event);
    }

    /**
     * This interface declares no members. Code that uses the listener casts it to ChatRoomBinder.
     */
    public interface ScrollListener{
    }

    public void setCanClear(boolean can) {
        // When false, dragging is disabled, but the swipe action on the closed panel still works.
        canClear = can;
    }

    public void setGiftFragmentShow(boolean show) {
        // While this flag or any of the other three panel flags is true, horizontal swipes are not
        // intercepted.
        this.giftFragmentShow = show;
    }

    public void setShareFragmentShow(boolean show) {
        this.shareFragmentShow = show;
    }

    public void setTaskListShow(boolean show) {
        this.taskListShow = show;
    }

    public void setInputFragmentShow(boolean show) {
        this.inputFragmentShow = show;
    }

    public void setViewScrollListener(ScrollListener l) {
        // Whatever listener is passed here is cast to ChatRoomBinder wherever it is used.
        this.scrollListener = l;
    }

    public void setIsUnionLive(boolean isUnionLive) {
        // In union live mode only the top and bottom strips count as edge regions.
        this.isUnionLive = isUnionLive;
    }
}
