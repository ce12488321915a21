/*
 * Spacing decoration for the VIP audience list. With a LinearLayoutManager, the first adapter item
 * gets 10dp above and 2dp below, and every other item gets 2dp on both sides, all as rounded
 * pixels. Other layout managers keep the base offsets.
 */
package app.audience3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

import com.beldetia.live.activity.audience.view.fragment.VipAudienceFragment;

/**
 * 尊贵观众列表项装饰间距（首项顶部间距更大）
 */
public class VipAudienceItemDecoration extends RecyclerView.ItemDecoration {

    public final VipAudienceFragment fragment;

    public VipAudienceItemDecoration(VipAudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 仅在线性布局下应用偏移
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Neighbouring items end up 4dp apart (2 + 2), including items 0 and 1; only the space
            // above item 0 is larger. A view with no adapter position (-1) takes the else branch.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = ScreenUtils.dpToPixelsRounded(10.0F);
                outRect.bottom = ScreenUtils.dpToPixelsRounded(2.0F);
            } else {
                outRect.top = ScreenUtils.dpToPixelsRounded(2.0F);
                outRect.bottom = ScreenUtils.dpToPixelsRounded(2.0F);
            }
        }
    }
}
