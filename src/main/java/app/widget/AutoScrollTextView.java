/*
 * A text view that scrolls its text left by a fixed step each time it runs as a Runnable,
 * reposting every 100 ms while the stopped flag is clear. textWidth is measured lazily on the
 * first draw after a text change. getScrollTime turns the amount by which the text exceeds a
 * screen-based limit into the milliseconds that scrolling needs. Detaching sets stopped and resets
 * the offset, so the next tick returns without reposting.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每 100 毫秒按固定步长横向滚动一次文本
 */
public class AutoScrollTextView extends LMTextView implements Runnable {
    /**
     * Starts true. run reposts only while it is false.
     */
    public AtomicBoolean stopped = new AtomicBoolean(true);
    public boolean textMeasured = false;
    /**
     * Compared with textWidth in run: a container wider than the text sets stopped.
     */
    public int containerWidth = -1;
    public int scrollOffset = 0;
    public int textWidth;
    public int scrollStep = ScreenUtils.dpToPixelsRounded(2);

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measuring here keeps textWidth at most one draw behind a text change, since setAppText
        // clears the flag.
        if (!textMeasured) {
            getTextWidth();
            textMeasured = true;
        }
    }

    private void getTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }


    /**
     * 获取文本滚动完所需的时间（毫秒）
     */
    public float getScrollTime() {
        // Width the text may take without scrolling: the real screen width less 102 dp.
        int maxWidth = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(100 + 2);
        if (textWidth == 0) {
            getTextWidth();
        }
        if (textWidth <= maxWidth) {
            return 0f;
        }
        // Each 100 ms tick moves scrollStep pixels, so the time is the overflow times 100 / step.
        // Example: step 4 and 200 px of overflow give 25 × 200 = 5000 ms. A step of 0 gives float
        // infinity.
        return (float) (100f / scrollStep) * (1f * (textWidth - maxWidth));
    }

    public void setStep(int step) {
        scrollStep = step;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The offset is reset only if a run was active.
        if (stopped.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
    }

    @Override
    public void run() {
        scrollTo(scrollOffset = scrollOffset + scrollStep, 0);
        // the decoded strings are not used
        byte[] firstText = {-121, 49};
        byte[] firstKey = {-52, 96};
        for (int i = 0, k = 0; i < firstText.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstText[i] ^= firstKey[k];
        }
        new String(firstText, StandardCharsets.UTF_8);
        byte[] secondText = {123, -80, 97, -128, 116, -83};
        byte[] secondKey = {21, -33};
        for (int i = 0, k = 0; i < secondText.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondText[i] ^= secondKey[k];
        }
        new String(secondText, StandardCharsets.UTF_8);
        // Once stopped, this tick has already scrolled one last step and does not repost.
        if (stopped.get()) return;
        if (containerWidth > textWidth && stopped.compareAndSet(false, true)) {
            scrollOffset = 0;
        }
        postDelayed(this, 100);
    }

    @Override
    public void setAppText(CharSequence aImgLabel) {
        super.setAppText(aImgLabel);
        textMeasured = false;
    }
}
