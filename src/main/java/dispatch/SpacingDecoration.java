/*
 * Item decoration for the three-column gift grid of the turnplate result: every item keeps 4 dp on
 * each side and 8 dp below, so the columns and rows stand apart.
 */
package dispatch;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.game.garritia.fragment.GarriTiaResultFragment;

import app.util3.ScreenUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final GarriTiaResultFragment owner;

    public SpacingDecoration(GarriTiaResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int side = ScreenUtils.dpToPixelsRounded(4f);
        outRect.left = side;
        outRect.right = side;
        outRect.bottom = side * 2;
    }
}
