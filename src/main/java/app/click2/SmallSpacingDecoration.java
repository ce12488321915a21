/*
 * Gives every RecyclerView item the same inset of 1.5 dp on all four sides, converted to rounded
 * pixels.
 */
package app.click2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.publish.DynamicPublishActivity;

import app.util3.ScreenUtils;

public class SmallSpacingDecoration extends RecyclerView.ItemDecoration{
        public final DynamicPublishActivity owner;
        public SmallSpacingDecoration(DynamicPublishActivity owner){
            this.owner=owner;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each neighbour adds its own inset, so adjacent items end up about 3 dp apart, while
            // the list's outer edges get 1.5 dp.
            outRect.right = ScreenUtils.dpToPixelsRounded(1.5f);
            outRect.left  = ScreenUtils.dpToPixelsRounded(1.5f);
            outRect.bottom = ScreenUtils.dpToPixelsRounded(1.5f);
            outRect.top = ScreenUtils.dpToPixelsRounded(1.5f);
        }
}
