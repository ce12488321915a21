/*
 * Item decoration that gives each RecyclerView item a bottom gap of 16 dp converted to pixels,
 * with no left, top or right offset.
 */
package app.ui.widget2;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guild.list.GuildPanel;
import app.util3.ScreenUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public SpacingDecoration(GuildPanel guildPanel) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // outRect.set below overwrites whatever the super call produced. Since the item position
        // is never checked, the last item also gets the 16 dp gap.
        super.getItemOffsets(outRect, view, parent, state);

        // 让每个条目在底部增加一定间距
        outRect.set(0, 0, 0,
                ScreenUtils.dpToPixelsRounded(16.0F));
    }
}
