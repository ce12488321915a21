/*
 * Spaces RecyclerView items horizontally by giving every item after the first a 22 dp left offset,
 * only when the list uses a LinearLayoutManager.
 */
package app.checkin;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.task.DailyCheckInLMDialogForAR;

import app.util3.ScreenUtils;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public ItemOffsetDecoration(DailyCheckInLMDialogForAR dailyCheckInLMDialogForAR) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        
        // 只在线性布局中添加分割线
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and RecyclerView.NO_POSITION (-1), which getChildAdapterPosition returns for
        // a view with no adapter position, both get no offset.
        if (position > 0) {
            // 第一个item不添加分割线
            outRect.left = ScreenUtils.dpToPixelsRounded(22.0F);
        }
    }
}
