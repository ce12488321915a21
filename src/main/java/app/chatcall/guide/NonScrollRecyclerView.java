/*
 * RecyclerView that sizes itself to its full content height and never handles touch. onMeasure
 * replaces the height spec with AT_MOST and a size of 536,870,911 (Integer.MAX_VALUE >> 2), which
 * fits in the spec's size bits and lets it grow to all its rows. Both touch methods return false,
 * so events pass to the parent and the list never scrolls itself.
 */
package app.chatcall.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 禁止滑动的RecyclerView
 */
public class NonScrollRecyclerView extends RecyclerView {

    public NonScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

}
