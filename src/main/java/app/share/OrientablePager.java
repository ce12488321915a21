/*
 * A ViewPager subclass that manages its own pages, scrolling and touch handling so paging can run
 * horizontally (orientation 0, using X and width) or vertically (orientation 1, using Y and
 * height). The adapter's pages are kept in the items list, which populate trims and refills to a
 * window of the current page and its two neighbours; layout places each page at its position times
 * the page size along the active axis. Touches flow through onInterceptTouchEvent and
 * onTouchEvent, which drag the scroll offset and on release pick a target page for
 * setCurrentItemInternal. Animated moves run through a Scroller driven by computeScroll, and
 * completeScroll ends them and runs any population deferred while pendingPopulate was set.
 */
package app.share;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.VerticalViewPagerCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.chat2.ChatPlayableChecker;
import app.live.room.LiveRoomFragment;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class OrientablePager
        extends ViewPager {
    /**
     * One adapter page held by the pager: the object from instantiateItem, the adapter position it
     * sits at, and needsPopulate, which keeps it alive in populate even outside the neighbour
     * window until completeScroll clears the flag.
     */
    public static class PageInfo {
        public Object adapterItem;
        public int position;
        public boolean needsPopulate;
    }

    /**
     * Marker type only; both touch handlers cast a set listener to ChatPlayableChecker and refuse
     * paging while isPlayable reports true, so any instance passed in must be of that type.
     */
    public interface BottomShowListener {}

    /**
     * Forwards adapter change notifications to dataSetChanged; invalidation notifications are
     * ignored.
     */
    public class DataObserver
            extends DataSetObserver {
        public DataObserver(com.google.android.gms.measurement.internal.a_2 unused) {
        }

        @Override
        public void onChanged() {
            OrientablePager.this.dataSetChanged();
        }

        @Override
        public void onInvalidated() {
        }
    }

    /**
     * Carries the current page and the adapter's saved state through a save/restore; the parcel
     * constructor and writeToParcel must handle position first and the adapter state second, in
     * the same order.
     */
    public static class SavedState
            extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks() {

            @Override
            public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, classLoader);
            }

            @Override
            public Object[] newArray(int size) {
                return new SavedState[size];
            }
        });
        public Parcelable adapterState;
        public ClassLoader loader;
        public int position;

        /**
         * When no class loader is given, the loader of SavedState itself reads the adapter state,
         * and that loader is kept so onRestoreInstanceState can hand it to the adapter.
         */
        public SavedState(Parcel parcel, ClassLoader classLoader) {
            super(parcel);
            if (classLoader == null) {
                classLoader = this.getClass().getClassLoader();
            }
            this.position = parcel.readInt();
            this.adapterState = parcel.readParcelable(classLoader);
            this.loader = classLoader;
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Builds a debug string around the instance's identity hash in hex and the saved position.
         */
        @Override
        public String toString() {
            byte[] prefixBytes = {};
            XorCodec xorCodec = CryptoTables.tableL;
            return xorCodec.decode(prefixBytes, new byte[]{}) + Integer.toHexString(System.identityHashCode(this))
                    + xorCodec.decode(new byte[]{}, new byte[]{}) + this.position
                    + xorCodec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.position);
            parcel.writeParcelable(this.adapterState, flags);
        }
    }

    /**
     * Set only through setAdapter, which does not pass the adapter to the base class; getAdapter
     * returns this field, so all paging logic here works from it.
     */
    public PagerAdapter adapter;
    /**
     * Handles the gesture once it belongs to this pager. It refuses the event when scrolling is
     * disabled, paging is not allowed for the user, the playable check reports true, or a down
     * event starts on a screen edge; a missing or empty adapter also yields false. Otherwise every
     * event feeds the velocity tracker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.scrollEnabled) {
            return false;
        }
        if (!this.touchAllowed) {
            return false;
        }
        BottomShowListener bottomShowListener = this.bottomShowListener;
        if (bottomShowListener != null) {
            if (((ChatPlayableChecker) bottomShowListener).isPlayable()) {
                return false;
            }
        }
        if (motionEvent.getAction() == 0 && motionEvent.getEdgeFlags() != 0) {
            return false;
        }
        PagerAdapter adapter = this.adapter;
        if (adapter != null && adapter.getCount() != 0) {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(motionEvent);
            switch (motionEvent.getAction() & 0xFF) {
                // Down: finish any running animation so the drag starts from a settled offset,
                // then record the start position on the active axis and the pointer to follow.
                case 0: {
                    this.completeScroll();
                    if (this.orientation == 0) {
                        this.lastMotionX = this.initialMotionPos = motionEvent.getX();
                    } else {
                        this.lastMotionY = this.initialMotionPos = motionEvent.getY();
                    }
                    this.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
                    break;
                }
                // Up: only a started drag snaps. Velocity is measured in pixels per second and
                // capped at the maximum fling velocity. pendingPopulate is set first so the
                // populate inside setCurrentItemInternal does nothing; pages are rebuilt by
                // completeScroll after the settle animation ends.
                case 1: {
                    if (!this.isDragging) {
                        break;
                    }
                    VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                    int velocity;
                    float lastMotion;
                    int pageSize;
                    if (this.orientation == 0) {
                        velocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, this.activePointerId);
                        lastMotion = this.lastMotionX;
                        pageSize = this.getWidth();
                    } else {
                        velocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, this.activePointerId);
                        lastMotion = this.lastMotionY;
                        pageSize = this.getHeight();
                    }
                    this.pendingPopulate = true;
                    // a slow, short drag snaps back; otherwise move one page in the drag direction
                    if (Math.abs(velocity) <= this.minimumFlingVelocity && !(Math.abs(this.initialMotionPos - lastMotion) >= (int) (pageSize / 2.5F))) {
                        // Example: with a 1080 px page the distance threshold is (int) (1080 /
                        // 2.5) = 432, so a 300 px drag at or below the minimum fling velocity
                        // stays put, while a 500 px drag or a fast flick moves one page.
                        this.setCurrentItemInternal(this.currentItem, true, true);
                    } else if (lastMotion > this.initialMotionPos) {
                        // The finger ended further right or down than it began, which brings in
                        // the previous page; setCurrentItemInternal clamps -1 to 0 on the first
                        // page.
                        this.setCurrentItemInternal(this.currentItem - 1, true, true);
                    } else {
                        this.setCurrentItemInternal(this.currentItem + 1, true, true);
                    }
                    // Reset drag state and release the tracker so the next gesture starts fresh.
                    this.activePointerId = -1;
                    this.isDragging = false;
                    this.isUnableToDrag = false;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
                }
                // Move: until a drag has started, measure distance from the last position; for
                // vertical mode the deltas are swapped so primaryDelta is always along the paging
                // axis. A drag starts only when that distance exceeds the touch slop and is larger
                // than the cross-axis distance.
                case 2: {
                    if (!this.isDragging) {
                        int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId);
                        float x = MotionEventCompat.getX(motionEvent, pointerIndex);
                        float y = MotionEventCompat.getY(motionEvent, pointerIndex);
                        float primaryDelta = Math.abs(x - this.lastMotionX);
                        float secondaryDelta = Math.abs(y - this.lastMotionY);
                        int orientation = this.orientation;
                        if (orientation != 0) {
                            float swap = secondaryDelta;
                            secondaryDelta = primaryDelta;
                            primaryDelta = swap;
                        }
                        if (primaryDelta > this.touchSlop && primaryDelta > secondaryDelta) {
                            this.isDragging = true;
                            if (orientation == 0) {
                                this.lastMotionX = x;
                            } else {
                                this.lastMotionY = y;
                            }
                            this.setScrollState(1);
                            this.setScrollingCacheEnabled(true);
                        }
                    }
                    // Scroll by the finger's movement since the last event: new offset = last
                    // position - current position + current scroll, so moving the finger up 40 px
                    // in vertical mode raises scrollY by 40.
                    if (this.isDragging) {
                        int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId);
                        float x = MotionEventCompat.getX(motionEvent, pointerIndex);
                        float y = MotionEventCompat.getY(motionEvent, pointerIndex);
                        int pageSize;
                        float scrollPos;
                        if (this.orientation == 0) {
                            pageSize = this.getWidth();
                            float currentScroll = this.getScrollX();
                            scrollPos = this.lastMotionX - x + currentScroll;
                            this.lastMotionX = x;
                        } else {
                            pageSize = this.getHeight();
                            float currentScroll = this.getScrollY();
                            scrollPos = this.lastMotionY - y + currentScroll;
                            this.lastMotionY = y;
                        }
                        // keep the drag within the neighbouring pages
                        float minScroll = Math.max(0, (this.currentItem - 1) * pageSize);
                        // Example: currentItem 2, page height 1920 and count 3 give minScroll 1920
                        // and maxScroll min(3, 2) * 1920 = 3840, so the last page cannot be
                        // dragged past.
                        float maxScroll = Math.min(this.currentItem + 1, this.adapter.getCount() - 1) * pageSize;
                        if (scrollPos < minScroll) {
                            scrollPos = minScroll;
                        } else if (scrollPos > maxScroll) {
                            scrollPos = maxScroll;
                        }
                        // scrollTo takes whole pixels, so the dropped fraction of scrollPos is
                        // added back to the last position and counted on the next move instead of
                        // being lost.
                        if (this.orientation == 0) {
                            float lastMotionX = this.lastMotionX;
                            int target = (int) scrollPos;
                            this.lastMotionX = scrollPos - target + lastMotionX;
                            this.scrollTo(target, this.getScrollY());
                        } else {
                            float lastMotionY = this.lastMotionY;
                            int target = (int) scrollPos;
                            this.lastMotionY = scrollPos - target + lastMotionY;
                            this.scrollTo(this.getScrollX(), target);
                        }
                        ViewPager.OnPageChangeListener listener = this.internalPageChangeListener;
                        if (listener != null) {
                            // Report the offset as page plus fraction: scrolled 2500 with a 1920
                            // px page gives page 1, offset 580 and fraction 580 / 1920, about
                            // 0.30.
                            int scrolled = (int) scrollPos;
                            int page = scrolled / pageSize;
                            int offset = scrolled % pageSize;
                            listener.onPageScrolled(page, (float) offset / pageSize, offset);
                        }
                    }
                    break;
                }
                // Cancel: a started drag snaps back to the current page without changing it.
                case 3: {
                    if (this.isDragging) {
                        this.setCurrentItemInternal(this.currentItem, true, true);
                        this.activePointerId = -1;
                        this.isDragging = false;
                        this.isUnableToDrag = false;
                        if (this.velocityTracker != null) {
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                    }
                    break;
                }
                // Secondary pointer down: the new finger takes over, and its position replaces the
                // last position so the drag does not jump.
                case 5: {
                    int actionIndex = MotionEventCompat.getActionIndex(motionEvent);
                    if (this.orientation == 0) {
                        this.lastMotionX = MotionEventCompat.getX(motionEvent, actionIndex);
                    } else {
                        this.lastMotionY = MotionEventCompat.getY(motionEvent, actionIndex);
                    }
                    this.activePointerId = MotionEventCompat.getPointerId(motionEvent, actionIndex);
                    break;
                }
                // Pointer up: if the lifted finger was the active one, onSecondaryPointerUp hands
                // over to another, then the last position is re-read from whichever pointer is now
                // active.
                case 6: {
                    this.onSecondaryPointerUp(motionEvent);
                    int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, this.activePointerId);
                    if (this.orientation == 0) {
                        this.lastMotionX = MotionEventCompat.getX(motionEvent, pointerIndex);
                    } else {
                        this.lastMotionY = MotionEventCompat.getY(motionEvent, pointerIndex);
                    }
                    break;
                }
                default:
                    break;
            }
            // Every action, including unhandled ones, returns true so the pager keeps receiving
            // the rest of the gesture.
            return true;
        }
        return false;
    }
    /**
     * Id of the pointer the drag follows; -1 means none and is set again after up or cancel.
     */
    public int activePointerId;
    /**
     * Raw screen Y limit for starting a page drag; onInterceptTouchEvent leaves touches below it
     * to the children. The constructor sets 389 dp in pixels when it is still zero.
     */
    public int availableScrollHeight;
    public BottomShowListener bottomShowListener;
    /**
     * Exact specs computed in onMeasure from the pager size minus padding; addView measures pages
     * added during a layout pass with them.
     */
    public int childHeightSpec;
    public int childWidthSpec;
    /**
     * Lets one requestLayout reach the base class per measure: requestLayout clears it and
     * onMeasure sets it again.
     */
    public boolean canRequestLayout;
    /**
     * Index of the selected page, kept in [0, count - 1] by setCurrentItemInternal; a settled
     * pager's offset is currentItem times the page size.
     */
    public int currentItem;
    public DataObserver dataObserver;
    /**
     * 0 idle, 1 dragging, 2 settling, matching ViewPager's scroll-state constants; changed only
     * through setScrollState.
     */
    public int scrollState;
    /**
     * Per-user paging permission read from preferences once in the constructor; while false,
     * neither touch handler pages.
     */
    public boolean touchAllowed;
    public boolean scrollingCacheEnabled;
    /**
     * True only while populate runs from onMeasure or onLayout, so addView attaches pages without
     * asking for another layout.
     */
    public boolean inLayoutPass;
    /**
     * isDragging means this pager owns the gesture; isUnableToDrag means the gesture was judged
     * cross-axis and is left to the children until the next down.
     */
    public boolean isDragging;
    public boolean isUnableToDrag;
    /**
     * Instantiated pages, kept in ascending position order by populate, which its gap-filling walk
     * relies on.
     */
    public final ArrayList<PageInfo> items;
    public float lastMotionX;
    public float lastMotionY;
    public ViewPager.OnPageChangeListener internalPageChangeListener;
    /**
     * Saved state waiting for an adapter; restoredPosition -1 means nothing is pending. setAdapter
     * applies and clears all three.
     */
    public ClassLoader restoredLoader;
    public Parcelable restoredState;
    public int restoredPosition;
    public int orientation;
    /**
     * Fling limits at four times the platform's scaled values.
     */
    public int maximumFlingVelocity;
    public int minimumFlingVelocity;
    public int touchSlop;
    /**
     * Gesture start along the paging axis, used on release for drag distance and direction.
     */
    public float initialMotionPos;
    /**
     * True from smoothScrollTo starting an animation until completeScroll ends it.
     */
    public boolean smoothScrolling;
    /**
     * While true populate returns at once; set when a drag is released and cleared by
     * completeScroll, setCurrentItem and setAdapter.
     */
    public boolean pendingPopulate;
    /**
     * Master switch for paging by touch; setIsCanScroll changes it.
     */
    public boolean scrollEnabled;
    public Scroller scroller;
    public VelocityTracker velocityTracker;

    static {
        byte[] firstBytes = {-89, 63};
        byte[] firstKey = {-21, 109};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < firstLength) {
            if (keyIndex >= firstKeyLength) {
                keyIndex = 0;
            }
            firstBytes[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstBytes, charset);
        byte[] secondBytes = {};
        byte[] secondKey = {-23, -100};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
    }

    /**
     * Starts horizontal with no pending saved state. Fling velocities are the platform's scaled
     * values times 4, so a release needs four times the usual speed to count as a fling; a
     * platform minimum of 100 px/s becomes 400.
     */
    public OrientablePager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.items = new ArrayList<>();
        this.restoredPosition = -1;
        this.restoredState = null;
        this.restoredLoader = null;
        this.orientation = 0;
        this.activePointerId = -1;
        this.scrollState = 0;
        this.canRequestLayout = true;
        this.scrollEnabled = true;
        this.setWillNotDraw(false);
        Context viewContext = this.getContext();
        this.scroller = new Scroller(viewContext);
        ViewConfiguration configuration = CommonsSDK.getViewConfiguration();
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        this.minimumFlingVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * 4.0F);
        this.maximumFlingVelocity = (int) (configuration.getScaledMaximumFlingVelocity() * 4.0F);
        // With saving disabled, the framework's save pass skips this view's own
        // onSaveInstanceState, so SavedState is only produced when that method is called directly.
        this.setSaveEnabled(false);
        if (this.availableScrollHeight == 0) {
            this.availableScrollHeight = ScreenUtils.dpToPixelsRounded(389.0F);
        }
        // Read once here; a later change to the preference does not reach an existing pager.
        this.touchAllowed = Preferences.getInstance(AppManager.application).isPagingAllowed(UserManager.instance.getUserId());
        // the orientation attribute's namespace and name are stored XOR-encoded
        byte[] namespaceBytes = {};
        byte[] namespaceKey = {-89, 122};
        int index = 0;
        int keyIndex = 0;
        while (index < 42) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            namespaceBytes[index] ^= namespaceKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String namespace = new String(namespaceBytes, charset);
        byte[] nameBytes = {};
        byte[] nameKey = {-127, -53};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < 11) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        // The attribute defaults to -1 when absent, leaving the pager horizontal; any other value
        // goes through setOrientation, which rejects values other than 0 and 1.
        int attributeIntValue = attributeSet.getAttributeIntValue(namespace, new String(nameBytes, nameCharset), -1);
        if (attributeIntValue != -1) {
            this.setOrientation(attributeIntValue);
        }
    }

    /**
     * Notifies only on a real change, so repeated calls with the same state give no duplicate
     * callbacks.
     */
    private void setScrollState(int state) {
        if (this.scrollState == state) {
            return;
        }
        this.scrollState = state;
        if (this.internalPageChangeListener != null) {
            this.internalPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Only records the flag; nothing else reads it here.
     */
    private void setScrollingCacheEnabled(boolean enabled) {
        if (this.scrollingCacheEnabled != enabled) {
            this.scrollingCacheEnabled = enabled;
        }
    }

    /**
     * Instantiates the adapter page for position and stores it; a negative index appends,
     * otherwise it inserts at index so populate can fill a gap while keeping items in position
     * order.
     */
    public void addNewItem(int position, int index) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.position = position;
        pageInfo.adapterItem = this.adapter.instantiateItem(this, position);
        if (index < 0) {
            this.items.add(pageInfo);
            return;
        }
        this.items.add(index, pageInfo);
    }

    /**
     * Pages added while populate runs inside measure or layout are attached with addViewInLayout,
     * which does not request another layout, and are measured at once with the exact child specs
     * so the ongoing pass can place them.
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        if (this.inLayoutPass) {
            this.addViewInLayout(view, index, layoutParams);
            view.measure(this.childWidthSpec, this.childHeightSpec);
            return;
        }
        super.addView(view, index, layoutParams);
    }

    /**
     * Ends any animated move and runs deferred population; without an adapter or window attachment
     * nothing happens.
     */
    public final void completeScroll() {
        if (this.getAdapter() == null) {
            return;
        }
        if (this.getWindowToken() == null) {
            return;
        }
        boolean needPopulate = this.smoothScrolling;
        if (needPopulate) {
            this.setScrollingCacheEnabled(false);
            // abortAnimation leaves the scroller at its final position, so the view jumps to where
            // the animation would have ended.
            this.scroller.abortAnimation();
            int oldX = this.getScrollX();
            int oldY = this.getScrollY();
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            if (oldX != currX || oldY != currY) {
                this.scrollTo(currX, currY);
            }
            // If no held page matches the current item, the page list is rebuilt straight away
            // after clearing the flags.
            int current = this.currentItem;
            boolean currentMissing = true;
            for (int i = 0; i < this.items.size(); i++) {
                PageInfo pageInfo = this.items.get(i);
                if (pageInfo != null && current == pageInfo.position) {
                    currentMissing = false;
                    break;
                }
            }
            if (currentMissing) {
                this.pendingPopulate = false;
                this.smoothScrolling = false;
                for (int i = 0; i < this.items.size(); i++) {
                    PageInfo pageInfo = this.items.get(i);
                    if (pageInfo.needsPopulate) {
                        pageInfo.needsPopulate = false;
                    }
                }
                this.populate();
                this.setScrollState(0);
                return;
            }
            this.setScrollState(0);
        }
        // Flags are cleared before populate because populate returns early while pendingPopulate
        // is set. Population runs when a smooth scroll was ended or any page was flagged by a long
        // jump.
        this.pendingPopulate = false;
        this.smoothScrolling = false;
        for (int i = 0; i < this.items.size(); i++) {
            PageInfo pageInfo = this.items.get(i);
            if (pageInfo.needsPopulate) {
                pageInfo.needsPopulate = false;
                needPopulate = true;
            }
        }
        if (needPopulate) {
            this.populate();
        }
    }

    /**
     * Called each frame while the scroller runs: applies its position, reports page and fraction
     * the way a drag does, and invalidates to get another frame. Once the scroller finishes,
     * completeScroll settles state and populates.
     */
    @Override
    public void computeScroll() {
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int oldX = this.getScrollX();
            int oldY = this.getScrollY();
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            if (oldX != currX || oldY != currY) {
                this.scrollTo(currX, currY);
            }
            if (this.internalPageChangeListener != null) {
                int pageSize;
                int scrolled = currX;
                if (this.orientation == 0) {
                    pageSize = this.getWidth();
                } else {
                    pageSize = this.getHeight();
                    scrolled = currY;
                }
                int page = scrolled / pageSize;
                int offset = scrolled % pageSize;
                this.internalPageChangeListener.onPageScrolled(page, (float) offset / pageSize, offset);
            }
            this.invalidate();
            return;
        }
        this.completeScroll();
    }

    /**
     * Reconciles held pages with the adapter after a change. getItemPosition gives
     * POSITION_UNCHANGED (-1), POSITION_NONE (-2) for a removed page, or the page's new index.
     */
    public void dataSetChanged() {
        if (this.items.isEmpty()) {
            this.adapter.getCount();
        }
        // A single held page while the adapter has more means neighbours are missing, so
        // population is needed even if nothing moved.
        boolean needPopulate = this.items.size() == 1 && this.adapter.getCount() > 1;
        boolean isUpdating = false;
        int newCurrentItem = -1;
        for (int i = 0; i < this.items.size(); ++i) {
            PageInfo pageInfo = this.items.get(i);
            int newPosition = this.adapter.getItemPosition(pageInfo.adapterItem);
            if (newPosition == -1) continue;
            // Removed pages are destroyed inside one startUpdate/finishUpdate batch; stepping i
            // back after removal keeps the loop from skipping the next page. If the current page
            // was removed, the new current is clamped to the new count: current 4 with 3 items
            // left gives 2.
            if (newPosition == -2) {
                this.items.remove(i);
                --i;
                if (!isUpdating) {
                    this.adapter.startUpdate(this);
                    isUpdating = true;
                }
                this.adapter.destroyItem(this, pageInfo.position, pageInfo.adapterItem);
                if (this.currentItem == pageInfo.position) {
                    newCurrentItem = Math.max(0, Math.min(this.currentItem, this.adapter.getCount() - 1));
                }
            } else {
                // A moved page keeps the selection with it when it was the current one.
                if (pageInfo.position == newPosition) continue;
                if (pageInfo.position == this.currentItem) {
                    newCurrentItem = newPosition;
                }
                pageInfo.position = newPosition;
            }
            needPopulate = true;
        }
        if (isUpdating) {
            this.adapter.finishUpdate(this);
        }
        if (needPopulate) {
            // When the adapter uses item ids or had no items, its fragment map is rebuilt from the
            // held pages, keyed by the item id of each page's position, replacing the old map; the
            // adapter must be a LiveRoomPagerAdapter here.
            LiveRoomPagerAdapter pagerAdapter = (LiveRoomPagerAdapter) this.adapter;
            ArrayList<PageInfo> arrayList = this.items;
            if (pagerAdapter.useItemIds || pagerAdapter.hasNoItems) {
                HashMap<Long, LiveRoomFragment> hashMap = new HashMap<>();
                for (int i = 0; i < arrayList.size(); ++i) {
                    PageInfo pageInfo = arrayList.get(i);
                    hashMap.put(pagerAdapter.getItemId(pageInfo.position), (LiveRoomFragment) pageInfo.adapterItem);
                }
                pagerAdapter.entries.clear();
                pagerAdapter.entries = hashMap;
            }
        }
        boolean shouldPopulate = true;
        // A changed current item goes through setCurrentItemInternal without animation, and
        // populate plus requestLayout always follow; otherwise they run only when something
        // changed.
        if (newCurrentItem >= 0) {
            this.setCurrentItemInternal(newCurrentItem, false, true);
        } else {
            shouldPopulate = needPopulate;
        }
        if (shouldPopulate) {
            this.populate();
            this.requestLayout();
        }
    }

    /**
     * Any exception thrown while dispatching is caught and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        }
        catch (Exception exception) {
            return false;
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getCurrentItem() {
        return this.currentItem;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * populate does nothing without a window token, so pages for an adapter set before attachment
     * are built here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.adapter != null) {
            this.populate();
        }
    }

    /**
     * Decides whether to take the gesture from the children. The down position is recorded before
     * any gate, so onTouchEvent has a start point even when a gate refuses this event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            if (this.orientation == 0) {
                this.lastMotionX = this.initialMotionPos = motionEvent.getX();
                this.lastMotionY = motionEvent.getY();
            } else {
                this.lastMotionX = motionEvent.getX();
                this.lastMotionY = this.initialMotionPos = motionEvent.getY();
            }
        }
        // Touches whose raw screen Y lies below availableScrollHeight are left to the children.
        if (motionEvent.getRawY() > this.availableScrollHeight) {
            return false;
        }
        if (!this.scrollEnabled) {
            return false;
        }
        if (!this.touchAllowed) {
            return false;
        }
        BottomShowListener bottomShowListener = this.bottomShowListener;
        if (bottomShowListener != null && ((ChatPlayableChecker) bottomShowListener).isPlayable()) {
            return false;
        }
        int action = motionEvent.getAction() & 0xFF;
        // Up or cancel ends tracking without intercepting.
        if (action == 3 || action == 1) {
            this.isDragging = false;
            this.isUnableToDrag = false;
            this.activePointerId = -1;
            return false;
        }
        // Once a gesture is decided, later events are answered without recomputing: keep
        // intercepting while dragging, and stay out of a gesture already judged cross-axis.
        if (action != 0) {
            if (this.isDragging) {
                return true;
            }
            if (this.isUnableToDrag) {
                return false;
            }
        }
        if (action == 0) {
            if (this.orientation == 0) {
                this.lastMotionX = this.initialMotionPos = motionEvent.getX();
                this.lastMotionY = motionEvent.getY();
            } else {
                this.lastMotionX = motionEvent.getX();
                this.lastMotionY = this.initialMotionPos = motionEvent.getY();
            }
            this.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
            // A down during a settle animation catches the page: the drag takes over at the
            // current offset instead of finishing the animation first.
            if (this.scrollState == 2) {
                this.isDragging = true;
                this.isUnableToDrag = false;
                this.setScrollState(1);
            } else {
                this.completeScroll();
                this.isDragging = false;
                this.isUnableToDrag = false;
            }
        } else if (action == 2) {
            int pointerId = this.activePointerId;
            if (pointerId != -1) {
                // If the active pointer is not in this event, both coordinates are taken as 0.
                int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, pointerId);
                float x = 0.0F;
                float y;
                if (pointerIndex > -1) {
                    x = MotionEventCompat.getX(motionEvent, pointerIndex);
                    y = MotionEventCompat.getY(motionEvent, pointerIndex);
                } else {
                    y = 0.0F;
                }
                float primaryDelta = Math.abs(x - this.lastMotionX);
                float secondaryDelta = Math.abs(y - this.lastMotionY);
                if (this.orientation != 0) {
                    float swap = secondaryDelta;
                    secondaryDelta = primaryDelta;
                    primaryDelta = swap;
                }
                int touchSlop = this.touchSlop;
                // A drag starts when movement on the paging axis beats both the slop and the
                // cross-axis movement; if cross-axis movement passes the slop first, the gesture
                // goes to the children.
                if (primaryDelta > touchSlop && primaryDelta > secondaryDelta) {
                    this.isDragging = true;
                    this.setScrollState(1);
                    if (this.orientation == 0) {
                        this.lastMotionX = x;
                    } else {
                        this.lastMotionY = y;
                    }
                    this.setScrollingCacheEnabled(true);
                } else if (secondaryDelta > touchSlop) {
                    this.isUnableToDrag = true;
                }
            }
        } else if (action == 6) {
            this.onSecondaryPointerUp(motionEvent);
        }
        return this.isDragging;
    }

    /**
     * Pages are populated under inLayoutPass so new ones are added and measured before placement.
     * Each visible child (8 is View.GONE) is matched to its page through isViewFromObject and
     * offset by position times page size on the active axis; children with no matching page are
     * skipped.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.inLayoutPass = true;
        this.populate();
        this.inLayoutPass = false;
        int childCount = this.getChildCount();
        int pageSize = this.orientation == 0 ? right - left : bottom - top;
        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            if (view.getVisibility() == 8) continue;
            PageInfo pageInfo = null;
            for (int j = 0; j < this.items.size(); ++j) {
                PageInfo candidate = this.items.get(j);
                if (this.adapter.isViewFromObject(view, candidate.adapterItem)) {
                    pageInfo = candidate;
                    break;
                }
            }
            if (pageInfo == null) continue;
            // Example: in vertical mode a page at position 2 in a 1920 px tall pager gets childTop
            // = paddingTop + 3840.
            int offset = pageInfo.position * pageSize;
            int childLeft = this.getPaddingStart();
            int childTop = this.getPaddingTop();
            if (this.orientation == 0) {
                childLeft += offset;
            } else {
                childTop += offset;
            }
            androidx.appcompat.view.menu.a_2.z(view, childTop, childLeft, childTop,
                    view.getMeasuredWidth() + childLeft);
        }
    }

    /**
     * The pager takes the size its parent offers, and each page is measured exactly to that size
     * minus padding (1073741824 is MeasureSpec.EXACTLY), so every page fills the pager. Pages are
     * populated between those steps, and requestLayout is re-enabled at the end.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(OrientablePager.getDefaultSize(0, widthMeasureSpec), OrientablePager.getDefaultSize(0, heightMeasureSpec));
        this.childWidthSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() - this.getPaddingStart() - this.getPaddingEnd(), 1073741824);
        this.childHeightSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom(), 1073741824);
        this.inLayoutPass = true;
        this.populate();
        this.inLayoutPass = false;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = this.getChildAt(i);
            if (view.getVisibility() != 8) {
                view.measure(this.childWidthSpec, this.childHeightSpec);
            }
        }
        this.canRequestLayout = true;
    }

    /**
     * Other state types go to the base class. With an adapter present the state is applied at
     * once, jumping to the saved page without animation; otherwise it is stored for setAdapter.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (this.adapter != null) {
            this.adapter.restoreState(savedState.adapterState, savedState.loader);
            this.setCurrentItemInternal(savedState.position, false, true);
            return;
        }
        this.restoredPosition = savedState.position;
        this.restoredState = savedState.adapterState;
        this.restoredLoader = savedState.loader;
    }

    /**
     * Stores the current page and the adapter's own saved state on top of the base class's state;
     * it calls into the adapter, so one must be set.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.position = this.currentItem;
        savedState.adapterState = this.adapter.saveState();
        return savedState;
    }

    /**
     * When the lifted pointer is the active one, another takes over: index 1 if index 0 lifted,
     * else index 0. Its position becomes the last position and the velocity tracker is cleared so
     * the lifted finger's motion does not feed a fling.
     */
    public final void onSecondaryPointerUp(MotionEvent motionEvent) {
        int actionIndex = MotionEventCompat.getActionIndex(motionEvent);
        if (MotionEventCompat.getPointerId(motionEvent, actionIndex) == this.activePointerId) {
            int newPointerIndex = actionIndex == 0 ? 1 : 0;
            if (this.orientation == 0) {
                this.lastMotionX = MotionEventCompat.getX(motionEvent, newPointerIndex);
            } else {
                this.lastMotionY = MotionEventCompat.getY(motionEvent, newPointerIndex);
            }
            this.activePointerId = MotionEventCompat.getPointerId(motionEvent, newPointerIndex);
            if (this.velocityTracker != null) {
                this.velocityTracker.clear();
            }
        }
    }

    /**
     * Keeps the current page aligned after a resize by finishing any animation and jumping to
     * currentItem times the new size; page 3 with a new height of 2000 scrolls to y 6000.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.orientation == 0) {
            int target = this.currentItem * width;
            if (target != this.getScrollX()) {
                this.completeScroll();
                this.scrollTo(target, this.getScrollY());
            }
        } else {
            int target = this.currentItem * height;
            if (target != this.getScrollY()) {
                this.completeScroll();
                this.scrollTo(this.getScrollX(), target);
            }
        }
    }

    /**
     * Keeps pages instantiated only for the current page and its neighbours, clamped to the
     * adapter range. It returns without work when there is no adapter, population is deferred or
     * the view is not attached; all adapter calls run between startUpdate and finishUpdate.
     */
    public void populate() {
        if (this.adapter == null) {
            return;
        }
        if (this.pendingPopulate) {
            return;
        }
        if (this.getWindowToken() == null) {
            return;
        }
        this.adapter.startUpdate(this);
        int startPos = Math.max(0, this.currentItem - 1);
        int count = this.adapter.getCount();
        int endPos = Math.min(count - 1, this.currentItem + 1);
        int lastPos = -1;
        int index = 0;
        // One walk over the ordered list removes pages outside the window unless flagged and
        // inserts missing positions before each kept page. Example: current 5, count 10, held {4,
        // 6}: at page 6, lastPos steps from 4 to 5 and page 5 is inserted before it, giving {4, 5,
        // 6}.
        while (index < this.items.size()) {
            PageInfo pageInfo = this.items.get(index);
            if (!(pageInfo.position >= startPos && pageInfo.position <= endPos) && !pageInfo.needsPopulate) {
                this.items.remove(index);
                --index;
                this.adapter.destroyItem(this, pageInfo.position, pageInfo.adapterItem);
            } else if (lastPos < endPos && pageInfo.position > startPos) {
                if (++lastPos < startPos) {
                    lastPos = startPos;
                }
                while (lastPos <= endPos && lastPos < pageInfo.position) {
                    this.addNewItem(lastPos, index);
                    ++lastPos;
                    ++index;
                }
            }
            // lastPos takes the page's position even when that page was just removed.
            lastPos = pageInfo.position;
            ++index;
        }
        // Positions after the last held page are appended. Example: current 5, held {3, 4, 5}: 3
        // is removed, 4 and 5 stay, and 6 is appended, giving {4, 5, 6}.
        int lastItemPos = this.items.size() > 0 ? this.items.get(this.items.size() - 1).position : -1;
        if (lastItemPos < endPos) {
            if (++lastItemPos > startPos) {
                startPos = lastItemPos;
            }
            while (startPos <= endPos) {
                this.addNewItem(startPos, -1);
                ++startPos;
            }
        }
        this.adapter.finishUpdate(this);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Passes at most one request to the base class between measures and none while a layout runs;
     * later calls are dropped until onMeasure sets canRequestLayout again.
     */
    @Override
    public void requestLayout() {
        if (!this.isInLayout() && this.canRequestLayout) {
            super.requestLayout();
        }
        this.canRequestLayout = false;
    }

    /**
     * Tears down the old adapter fully: unregisters the observer, destroys every held page, clears
     * the list and returns to page 0 at offset 0. A new adapter gets the observer, created once
     * and reused, then either the pending restored state or a fresh populate. Passing null only
     * tears down.
     */
    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        if (this.adapter != null) {
            if (this.dataObserver != null) {
                VerticalViewPagerCompat.unRegisterDataSetObserver(this.adapter, this.dataObserver);
            }
            for (int i = 0; i < this.items.size(); ++i) {
                PageInfo pageInfo = this.items.get(i);
                this.adapter.destroyItem(this, pageInfo.position, pageInfo.adapterItem);
            }
            this.adapter.finishUpdate(this);
            this.items.clear();
            this.currentItem = 0;
            this.scrollTo(0, 0);
        }
        this.adapter = pagerAdapter;
        if (this.adapter != null) {
            if (this.dataObserver == null) {
                this.dataObserver = new DataObserver(null);
            }
            VerticalViewPagerCompat.setDataSetObserver(this.adapter, this.dataObserver);
            this.pendingPopulate = false;
            if (this.restoredPosition >= 0) {
                this.adapter.restoreState(this.restoredState, this.restoredLoader);
                this.setCurrentItemInternal(this.restoredPosition, false, true);
                this.restoredPosition = -1;
                this.restoredState = null;
                this.restoredLoader = null;
            } else {
                this.populate();
            }
        }
    }

    public void setAvailableScrollHeight(int height) {
        this.availableScrollHeight = height;
    }

    /**
     * Public selection animates and is not forced, so selecting the current page while pages exist
     * does nothing; clearing pendingPopulate first lets populate run inside.
     */
    @Override
    public void setCurrentItem(int item) {
        this.pendingPopulate = false;
        this.setCurrentItemInternal(item, true, false);
    }

    /**
     * Selects a page and scrolls to it. The always flag forces the work even for the current page;
     * without it, reselecting the current page while pages exist returns early. A missing or empty
     * adapter also returns early.
     */
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            this.setScrollingCacheEnabled(false);
            return;
        }
        if (!(always || this.currentItem != item || this.items.size() == 0)) {
            this.setScrollingCacheEnabled(false);
            return;
        }
        // Clamp into range: -1 becomes 0, and 7 with 5 items becomes 4.
        item = item < 0 ? 0 : (item >= this.adapter.getCount() ? this.adapter.getCount() - 1 : item);
        // jumping further than one page invalidates all current pages
        if (item > this.currentItem + 1 || item < this.currentItem - 1) {
            // Flagged pages survive populate while the animation crosses the gap: moving from 2 to
            // 5 keeps 1 to 3 and adds 4 to 6, and completeScroll drops the old ones afterwards.
            for (int i = 0; i < this.items.size(); ++i) {
                this.items.get(i).needsPopulate = true;
            }
        }
        boolean itemChanged = this.currentItem != item;
        this.currentItem = item;
        // populate runs before scrolling so the target page exists, unless population is deferred.
        this.populate();
        // Animated moves report onPageSelected at the start, before the scroll ends, and only if
        // the page changed.
        if (smoothScroll) {
            if (this.orientation == 0) {
                this.smoothScrollTo(this.getWidth() * item, 0);
            } else {
                this.smoothScrollTo(0, this.getHeight() * item);
            }
            if (itemChanged && this.internalPageChangeListener != null) {
                this.internalPageChangeListener.onPageSelected(item);
            }
        } else {
            // Immediate moves run any deferred populate first, then completeScroll stops an
            // animation before the pager jumps to item times the page size.
            if (this.smoothScrolling && this.pendingPopulate) {
                this.pendingPopulate = false;
                this.populate();
            }
            if (itemChanged && this.internalPageChangeListener != null) {
                this.internalPageChangeListener.onPageSelected(item);
            }
            this.completeScroll();
            if (this.orientation == 0) {
                this.scrollTo(this.getWidth() * item, 0);
            } else {
                this.scrollTo(0, this.getHeight() * item);
            }
        }
    }

    /**
     * Acts only on a real change; each change is logged with the requested value, the SDK level
     * and the device check, and on a restricted device scrolling is forced off whatever was asked.
     */
    public void setIsCanScroll(boolean canScroll) {
        if (this.scrollEnabled == canScroll) {
            return;
        }
        byte[] tagBytes = {};
        XorCodec xorCodec = CryptoTables.tableL;
        FileLogger.logEvent(xorCodec.decode(tagBytes, new byte[]{}),
                xorCodec.decode(new byte[]{}, new byte[]{}) + canScroll + xorCodec.decode(new byte[]{}, new byte[]{}) + Build.VERSION.SDK_INT + xorCodec.decode(new byte[]{}, new byte[]{}) + DeviceChecks.isRestrictedDevice());
        if (DeviceChecks.isRestrictedDevice()) {
            this.scrollEnabled = false;
            return;
        }
        this.scrollEnabled = canScroll;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Holds a single listener for this class's scroll, state and selection callbacks; each
        // call replaces the previous one.
        this.internalPageChangeListener = onPageChangeListener;
    }

    /**
     * Accepts only 0 (horizontal) and 1 (vertical) and throws IllegalArgumentException otherwise.
     * A real change finishes any animation, clears motion state and velocity samples from the old
     * axis, moves the offset to the current page on the new axis and requests layout.
     */
    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            byte[] messageBytes = {};
            byte[] messageKey = {80, 76};
            int messageLength = messageBytes.length;
            int keyLength = messageKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < messageLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                messageBytes[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(messageBytes, charset);
            throw new IllegalArgumentException(message);
        }
        if (orientation == this.orientation) {
            return;
        }
        this.completeScroll();
        this.initialMotionPos = 0.0f;
        this.lastMotionX = 0.0f;
        this.lastMotionY = 0.0f;
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
        }
        this.orientation = orientation;
        if (this.orientation == 0) {
            this.scrollTo(this.getWidth() * this.currentItem, 0);
        } else {
            this.scrollTo(0, this.getHeight() * this.currentItem);
        }
        this.requestLayout();
    }

    /**
     * The listener must be a ChatPlayableChecker, since both touch handlers cast it.
     */
    public void setmOnBottomFragmentShowListener(BottomShowListener bottomShowListener) {
        this.bottomShowListener = bottomShowListener;
    }

    /**
     * Starts a Scroller animation from the current offset to (x, y), advanced frame by frame by
     * computeScroll. Without children nothing moves; with no distance to cover the scroll
     * completes at once, which also runs deferred population.
     */
    public void smoothScrollTo(int x, int y) {
        if (this.getChildCount() == 0) {
            this.setScrollingCacheEnabled(false);
            return;
        }
        int scrollX = this.getScrollX();
        int scrollY = this.getScrollY();
        int deltaX = x - scrollX;
        int deltaY = y - scrollY;
        if (deltaX == 0 && deltaY == 0) {
            this.completeScroll();
            return;
        }
        this.setScrollingCacheEnabled(true);
        this.smoothScrolling = true;
        this.setScrollState(2);
        this.scroller.startScroll(scrollX, scrollY, deltaX, deltaY);
        this.invalidate();
    }
}
