/*
 * Sets a left inset of 12 dp, converted to rounded pixels, on every RecyclerView item. The first
 * item therefore also gets a 12 dp leading gap, and neighbours sit 12 dp apart. The other sides
 * are left as RecyclerView supplies them.
 */
package app.click2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.publish.DynamicPublishActivity;

import app.util3.ScreenUtils;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration{
        public final DynamicPublishActivity owner;
        public LeftOffsetDecoration(DynamicPublishActivity owner){
            this.owner=owner;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = ScreenUtils.dpToPixelsRounded(12f);
        }
}
