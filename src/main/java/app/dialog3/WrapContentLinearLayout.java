/*
 * Centers this row horizontally in a FrameLayout-type parent only when it fits. Inside a
 * HorizontalScrollView that is narrower than the row, it scrolls so the middle of the content
 * shows. Gravity is chosen in onMeasure and the scroll position in onSizeChanged.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class WrapContentLinearLayout extends LinearLayout {

    public WrapContentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //对于LinearLayout而已，首先都会先走父类onMeasure方法，去进行测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //确定是否超过边界,如果超过边界则不设置对齐方式，否则水平居中
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: with a 1080 px spec, a measured width of 1200 px gives NO_GRAVITY, so the row
        // starts at the left edge and can scroll; a width of 800 px gives CENTER_HORIZONTAL.
        int gravity = getMeasuredWidth() > specSize ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL;
        // 重新赋值
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = gravity;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getParent() != null && getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
            if (scrollView.getMeasuredWidth() < getMeasuredWidth()) {
                // Content of 1000 px in a 600 px scroll view scrolls to x = 200, which centers it;
                // narrower content leaves the scroll position alone.
                scrollView.scrollTo((getMeasuredWidth() - scrollView.getMeasuredWidth()) / 2, 0);
            }
        }
    }


}
