/*
 * Gives every RecyclerView item a uniform 4 dp margin on all four sides, converted to rounded
 * pixels by ScreenUtils. The dialog passed to the constructor is not kept.
 */
package app.gift.giftset;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetDialog;

public class GiftSetSpacingDecoration extends RecyclerView.ItemDecoration {

    public GiftSetSpacingDecoration(SendGiftSetDialog giftSetDialog) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.State state) {
        // super resets the rect to zero, and then each side is overwritten. Neighbouring items end
        // up 8 dp apart, 4 dp contributed by each.
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.left = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.right = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.top = ScreenUtils.dpToPixelsRounded(4.0f);
        rect.bottom = ScreenUtils.dpToPixelsRounded(4.0f);
    }
}
