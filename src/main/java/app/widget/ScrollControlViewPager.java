/*
 * A ViewPager whose paging can be switched off and whose child views can be made to take
 * horizontal drags. With pagingEnabled false, both touch interception and touch handling report
 * false. canScroll reports true when forceScroll is set, when a child can scroll, or when the
 * provider accepts the view. dispatchTouchEvent tracks the last touch point to set
 * isScrollingHorizontally, and requestLayout may post an extra measure-and-layout pass with a log
 * line when CommonsSDK.A() holds.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.connection.FileLogger;
import app.service.provider.ProviderFacade;
import app.util.LocaleUtils;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

public class ScrollControlViewPager extends ViewPager {

    public static final String logTag;
    public boolean pagingEnabled = true;
    public boolean forceScroll = false;
    public float lastTouchX, lastTouchY;
    public boolean isScrollingHorizontally;

    // the log tag is decoded once when the class is loaded
    static {
        // Each byte is XORed with the key byte at the same position modulo the key length, with k
        // wrapping to 0, and the result is read as UTF-8.
        byte[] tagBytes = {52, -14};
        byte[] tagKey = {124, -94};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
    @Override
    public boolean canScroll(View arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // ViewPager leaves a drag to the child when canScroll returns true, so forceScroll makes
        // the pager yield horizontal drags to the views inside it.
        return forceScroll || super.canScroll(arg0, arg1, arg2, arg3, arg4) || ProviderFacade.provider.isVisibleTo(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        try {
            // When paging is off, super is never called, so the pager neither intercepts nor
            // starts a page drag. An IllegalArgumentException from super is printed and treated as
            // not handled.
            return pagingEnabled && super.onInterceptTouchEvent(arg0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        try {
            // Follows the same rule as interception: with paging disabled, the event is reported
            // as not consumed.
            return pagingEnabled && super.onTouchEvent(arg0);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setForceScroll(boolean isScroll) {
        forceScroll = isScroll;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The extra pass runs only when CommonsSDK.A() returns true, and it is posted to run later
        // on the UI thread rather than inside this call.
        if (CommonsSDK.A()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The log text is assembled from keyed byte arrays using the same repeating
                    // XOR as the static block, with a 2-byte key that wraps every two bytes.
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {58, 90};
                    int i = 0;
                    int k = 0;
                    while (i < 20) {
                        if (k >= 2) {
                            k = 0;
                        }
                        prefixBytes[i] ^= prefixKey[k];
                        i++;
                        k++;
                    }
                    String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                    int width = getWidth();
                    byte[] separatorBytes = {};
                    byte[] separatorKey = {-107, -124};
                    int j = 0;
                    int m = 0;
                    while (j < 14) {
                        if (m >= 2) {
                            m = 0;
                        }
                        separatorBytes[j] ^= separatorKey[m];
                        j++;
                        m++;
                    }
                    // Width and height are logged before the size check, so a zero-size view is
                    // still logged.
                    FileLogger.logEvent(ScrollControlViewPager.logTag, (prefix + width + new String(separatorBytes, StandardCharsets.UTF_8) + getHeight()));
                    if (getWidth() <= 0 || getHeight() <= 0) {
                        return;
                    }
                    // Re-measures at exactly the current width and height, then lays out with the
                    // same size, with its left and top offset by the view's own padding.
                    measure(
                            MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                    layout(
                            getLeft() + getPaddingLeft(),
                            getTop() + getPaddingTop(),
                            getLeft() + getWidth() + getPaddingLeft(),
                            getTop() + getHeight() + getPaddingTop());
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only moves where horizontal travel exceeds vertical travel update the flag.
                // Example: from (100, 200) to (130, 205), 30 > 5, so the flag becomes true in a
                // left-to-right layout and false in a right-to-left one. Mostly vertical moves
                // leave the flag as it was.
                if (Math.abs(lastTouchX - x) > Math.abs(lastTouchY - y)) {
                    if (LocaleUtils.isRtlLayout()) {
                        isScrollingHorizontally = lastTouchX > x;

                    }
                    else {
                        isScrollingHorizontally = x > lastTouchX;
                    }
                }
                // The last point updates on every move, so the direction compares consecutive move
                // events rather than each move against the down point.
                lastTouchX = x;
                lastTouchY = y;

                break;

            // Cancel and up both clear the flag, so it can be true only while a gesture is in
            // progress.
            case MotionEvent.ACTION_CANCEL:
                isScrollingHorizontally = false;
                break;
            case MotionEvent.ACTION_UP:
                isScrollingHorizontally = false;
                break;
        }
        // Tracking never consumes the event; it always reaches the normal ViewPager dispatch.
        return super.dispatchTouchEvent(event);
    }
}
