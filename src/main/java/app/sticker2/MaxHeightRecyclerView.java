/*
 * Fixes the list height at 350 dp. The constructor converts that to pixels, and onMeasure always
 * measures with exactly that height, whatever the parent offers or the content needs.
 */
package app.sticker2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceProvider;

import org.jetbrains.annotations.NotNull;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350,
                ResourceProvider.getInstance().getDisplayMetrics2());
        //最大显示高度
        maxHeight = (int) (px + 0.5f);

    }




    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //重新计算宽高
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
