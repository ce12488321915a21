/*
 * The smaller badge variant: 28dp default width, 6dp horizontal and 3.5dp vertical padding. meVip
 * selects the gradient row and the icon (fle when true, flf otherwise), following the same init
 * and refresh order as the base class defines.
 */
package elrerio.badge;

import android.content.Context;
import android.graphics.Color;

import com.plusme.live.R;

import app.util.CryptoTables;

import app.selvitec.ClickRouter;

import app.util3.ScreenUtils;

public class ElreRioBadgeSmall extends ElreRioBadgeBase {

    public static final int DEFAULT_WIDTH = ScreenUtils.dpToPixelsRounded(28.0f);

    //上下左右的距离
    public static final int PADDING_HORIZONTAL = ScreenUtils.dpToPixelsRounded(6.0f);
    /**
     * 3.5dp is rounded to a whole pixel count before the base class scales it.
     */
    public static final int PADDING_VERTICAL = ScreenUtils.dpToPixelsRounded(3.5f);

    /**
     * Row 0 is used for meVip and row 1 otherwise, each row holding the left and right colours.
     */
    public static final int[][] GRADIENT_COLORS = new int[][]{
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))},
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))}
    };

    public ElreRioBadgeSmall(Context context) {
        super(context);
    }

    @Override
    public int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int[] getGradientColor() {
        return meVip ? GRADIENT_COLORS[0] : GRADIENT_COLORS[1];
    }

    /**
     * Runs inside the base constructor, while meVip is still false, so flf is shown first.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        if (icon != null) {
            icon.setSrcResIdAndShow(meVip ? R.drawable.fle : R.drawable.flf);
        }
        setOnClickListener(new app.aimode.ui.ClickDispatcher(context, 3));
    }

    /**
     * Re-picks the drawable after setMeVipState changes meVip.
     */
    @Override
    public void refreshIcon() {
        if (icon != null)
            icon.setSrcResIdAndShow(meVip ? R.drawable.fle : R.drawable.flf);
    }
}
