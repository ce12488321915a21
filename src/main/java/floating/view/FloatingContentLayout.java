/*
 * Lays out three inflated children in one row: a square leading view as wide as the layout is
 * tall, a middle view that gets whatever width is left, and a trailing view. onFinishInflate tags
 * the children by their XML position, and measuring, layout and lookups then find children by
 * those tags, not by index. startMarquee posts a MarqueeScroller on the text view, which scrolls
 * the text one step per tick. When the scroll ends, a callback waits three seconds on the
 * main-thread handler and then calls the TextChangeListener's onMarqueeFinished. setText updates
 * the same text view and calls the listener's onTextChanged, so the owner decides what happens
 * next.
 */
package floating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.session.ApiClient;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.widget.SafeImageView;

import app.util3.ScreenUtils;
public class FloatingContentLayout extends ViewGroup {

    /**
     * Tags that tell the three children apart. They are built once when the class loads. Lookups
     * return the first child whose tag is equal, so the three values must differ for each role to
     * be found.
     */
    public static final String LEADING_TAG;
    public static final String ACTION_TAG;
    public static final String TRAILING_TAG;
    /**
     * Horizontal spacing in pixels: leftGap comes before the middle view, rightGap after it, and
     * endGap is kept free at the far right. getTextViewWidth subtracts all three.
     */
    public int leftGap;
    public int rightGap;
    public int endGap;
    public Context context;
    /**
     * Posts to the main looper, so delayed callbacks run on the UI thread. Pending posts are
     * cleared in onDetachedFromWindow.
     */
    public Handler handler;
    /**
     * Runs three seconds after a marquee pass ends and forwards to the listener, if one is set.
     */
    public Runnable resumeMarquee;
    public TextChangeListener textListener;

    static {
        byte[] leadingData = {};
        XorCodec codec = CryptoTables.codec;
        LEADING_TAG = codec.decode(leadingData, new byte[]{});
        ACTION_TAG = codec.decode(new byte[]{}, new byte[]{});
        TRAILING_TAG = codec.decode(new byte[]{}, new byte[]{});
    }

    public FloatingContentLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.handler = new Handler(Looper.getMainLooper());
        this.resumeMarquee = new Runnable() {
            @Override
            public void run() {
                if(FloatingContentLayout.this.textListener != null) {
                    FloatingContentLayout.this.textListener.onMarqueeFinished();
                }
            }
        };
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attributeSet, com.app.live.R.styleable.FloatingContentLayout, 0, 0);
        // When the attribute is absent, the defaults are 7, 5 and 6 dp, converted to pixels.
        this.leftGap = a.getDimensionPixelSize(1, ScreenUtils.dpToPixels(context, 7f));
        this.rightGap = a.getDimensionPixelSize(1, ScreenUtils.dpToPixels(context, 5f));
        this.endGap = a.getDimensionPixelSize(1, ScreenUtils.dpToPixels(context, 6f));
        // Recycling returns the TypedArray to the framework pool. It must not be read after this
        // line.
        a.recycle();
    }

    /**
     * Gives the width left for the middle view: total width, minus the height (the leading view is
     * measured square at the height), minus the three gaps and the trailing view's width. Example:
     * width 300, height 40, gaps 7+5+6 and trailing 50 give 300-40-18-50 = 192. A narrow row
     * yields a negative result.
     */
    private int getTextViewWidth() {
        View trailingView = this.findTrailingView();
        int trailingViewWidth = 0;
        if(trailingView != null) {
            trailingViewWidth = trailingView.getMeasuredWidth();
        }

        return this.getMeasuredWidth() - this.getMeasuredHeight() - this.leftGap - this.rightGap - this.endGap - trailingViewWidth;
    }

    public void startMarquee() {
        TextView textView = (TextView)this.findViewById(R.id.cjm);
        if(textView != null) {
            // The text is measured with the view's own paint, so the pixel width matches what is
            // drawn.
            int textWidth = (int)textView.getPaint().measureText(textView.getText().toString());
            // Posting runs the scroller on the UI thread after pending layout work. It steps 1 dp
            // per tick and first compares the text width with the width available.
            textView.post(new MarqueeScroller(textWidth, this.getTextViewWidth(), textView, ScreenUtils.dpToPixels(this.context, 1f), new TextMarqueeCallback(this), null));
        }
    }

    /**
     * Linear scan for the first child tagged TRAILING_TAG. It returns null before onFinishInflate
     * has tagged the children.
     */
    public final View findTrailingView() {
         int childCount = getChildCount();
         for(int i = 0; i < childCount; ++i) {
             View child = getChildAt(i);
             Object tag = child.getTag();
             if(TRAILING_TAG.equals(tag)) {
                 return child;
             }
         }

         return null;
     }

     public final View findActionView() {
          int childCount = this.getChildCount();
          for(int i = 0; i < childCount; ++i) {
              View child = this.getChildAt(i);
              Object tag = child.getTag();
              if(ACTION_TAG.equals(tag)) {
                  return child;
              }
          }

          return null;
      }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending resumeMarquee, so the listener is not called after the view has left
        // the window.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Exactly three children are required. Otherwise inflation fails with an
        // IllegalStateException whose message is a stored byte array XORed in place with a
        // repeating two-byte key.
        if(this.getChildCount() != 3) {
            byte[] message = {};
            byte[] key = {81, -60};
            int length = message.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                message[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        // Roles follow XML order: first child leading, second action, third trailing. Reordering
        // the children in XML swaps their roles.
        this.getChildAt(0).setTag(LEADING_TAG);
        this.getChildAt(1).setTag(ACTION_TAG);
        this.getChildAt(2).setTag(TRAILING_TAG);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Finds the leading view with the same first-match scan as the find methods. It stays null
        // if no child has the tag.
        View leadingView = null;
        int count1 = this.getChildCount();
        int i1 = 0;
        while(true) {
            if(i1 < count1) {
                View child = this.getChildAt(i1);
                Object tag = child.getTag();
                if(!LEADING_TAG.equals(tag)) {
                    ++i1;
                    continue;
                }

                leadingView = child;
                break;
            }

            break;
        }

        View actionView = this.findActionView();
        View trailingView = this.findTrailingView();
        int leftPos;
        if(leadingView != null) {
            // Every child is centered vertically. The leading view starts at x=0, and leftPos
            // moves past its width.
            int topPos = (this.getMeasuredHeight() - leadingView.getMeasuredHeight()) / 2;
            leadingView.layout(0, topPos, leadingView.getMeasuredWidth() + 0, topPos + leadingView.getMeasuredHeight());
            leftPos = 0 + leadingView.getMeasuredWidth();
        }
        else {
            leftPos = 0;
        }

        if(actionView != null) {
            // The middle view starts leftGap past the leading view and takes its width from
            // getTextViewWidth, not its measured width, so long text is clipped to the space left
            // over. With the numbers above it spans 47 to 239, and the trailing view starts at
            // 244.
            int leftPos1 = leftPos + this.leftGap;
            int width = this.getTextViewWidth();
            int topPos = (this.getMeasuredHeight() - actionView.getMeasuredHeight()) / 2;
            int rightPos = width + leftPos1;
            androidx.appcompat.view.menu.a_2.z(actionView, topPos, leftPos1, topPos, rightPos);
            leftPos = rightPos + this.rightGap;
        }

        if(trailingView != null) {
            int topPos = (this.getMeasuredHeight() - trailingView.getMeasuredHeight()) / 2;
            // Continuing the example, the trailing view spans 244 to 294, leaving the 6 px endGap
            // up to 300.
            androidx.appcompat.view.menu.a_2.z(trailingView, topPos, leftPos, topPos, trailingView.getMeasuredWidth() + leftPos);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = this.getChildCount();
        for(int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            Object tag = child.getTag();
            if(LEADING_TAG.equals(tag)) {
                // The leading view is forced square at the height spec size. This is why
                // getTextViewWidth subtracts the measured height.
                child.measure(MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
                continue;
            }

            if(TRAILING_TAG.equals(tag)) {
                // The trailing view is measured from its own layout params, so its width can
                // shrink the middle view.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }

        View actionView = this.findActionView();
        if(actionView != null) {
            // The middle view gets an UNSPECIFIED width spec, so its measured width is its full
            // natural width. Its height follows its layout params against the parent's height
            // spec.
            int childMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, actionView.getLayoutParams().height);
            actionView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), childMeasureSpec);
        }

        // This layout always takes the full spec sizes, whatever its children need.
        this.setMeasuredDimension(widthSize, heightSize);
    }

    public void setIcon(String url) {
        SafeImageView imageView = (SafeImageView)this.findViewById(R.id.cjj);
        if(imageView != null) {
            // Nothing happens if no image view with this id is inside the layout.
            imageView.loadUrlWithListener(url, R.drawable.cqf, null, true);
        }
    }

    public void setText(String text) {
        TextView textView = (TextView)this.findViewById(R.id.cjm);
        if(textView != null) {
            textView.setText(text);
            // The listener is called only when the text view exists, and even when the new text
            // equals the old text.
            if(this.textListener != null) {
                this.textListener.onTextChanged();
            }
        }
    }

    public void setTextListener(TextChangeListener textChangeListener) {
        this.textListener = textChangeListener;
    }

    /**
     * onTextChanged fires from setText. onMarqueeFinished fires three seconds after a marquee pass
     * ends.
     */
    public interface TextChangeListener {
        void onMarqueeFinished();

        void onTextChanged();
    }

    /**
     * Runnable that posts itself again on the text view every 100 ms, moving the scroll offset by
     * a fixed step. It calls its callback once when done, or at once when the text already fits.
     */
    public static class MarqueeScroller implements Runnable {
        /**
         * Counts wraps past the full text width. Once it is non-zero, the next tick ends the run.
         */
        public int scrollerCount;
        public int textWidth;
        public int viewWidth;
        public TextView mTextView;
        /**
         * Per-tick step in pixels, taken from the constructor's step argument.
         */
        public int scrollerPosition;
        public MarqueeCallback callback;

        public MarqueeScroller(int textWidth, int viewWidth, TextView textView, int step, MarqueeCallback marqueeCallback, com.google.android.gms.measurement.internal.a_2 unused) {
            this.textWidth = textWidth;
            this.viewWidth = viewWidth;
            this.mTextView = textView;
            this.scrollerPosition = step;
            this.callback = marqueeCallback;
        }

        @Override
        public void run() {
            // The text fits, so there is no scrolling and the callback fires on the first tick.
            if(viewWidth >= textWidth) {
                if(callback != null) {
                    callback.finish();
                }

                return;
            }

            int scrollX = mTextView.getScrollX() + this.scrollerPosition;
            int value = 1 - this.scrollerCount;
            // While no wrap has occurred, the run stops once the offset reaches textWidth -
            // viewWidth, the point where the last character meets the right edge, and pins it
            // there. Example: text 300 px, view 192 px, step 3 px gives scrollX 108 after 36
            // ticks, about 3.6 s. The text is then held at 108 and the callback runs.
            if(value == 1 && scrollX >= textWidth - viewWidth || value < 1) {
                mTextView.scrollTo(textWidth - viewWidth, 0);
                value = 0;
            }
            else  {
                mTextView.scrollTo(scrollX, 0);
                // On a wrap past the full text width, the offset jumps back by textWidth +
                // viewWidth and scrollerCount rises, so the next tick takes the stop branch.
                if(scrollX >= textWidth) {
                    mTextView.scrollTo(scrollX - textWidth + -viewWidth, 0);
                    ++scrollerCount;
                }
            }
            if(value <= 0) {
                if(this.callback != null) {
                    this.callback.finish();
                }
            }
            else  {
                // The same instance is posted again, keeping scrollerCount. The scroll position
                // itself lives in the text view.
                mTextView.postDelayed(this, 100L);
            }
        }
    }

    /**
     * Uses the layout's handler rather than the text view, so onDetachedFromWindow cancels the
     * three-second wait.
     */
    private class TextMarqueeCallback implements MarqueeCallback {
        private FloatingContentLayout layout;

        private TextMarqueeCallback(FloatingContentLayout layout) {
            this.layout = layout;
        }

        @Override
        public void finish() {
            this.layout.handler.postDelayed(this.layout.resumeMarquee, 3000L);
        }
    }

    public interface MarqueeCallback {
        void finish();
    }

}
