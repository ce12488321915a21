/*
 * The larger badge variant: 34dp default width, 4dp horizontal and 3dp vertical padding. meVip
 * chooses both the gradient pair and the icon drawable (flb when true, flc otherwise).
 */
package elrerio.badge;

import android.content.Context;
import android.graphics.Color;

import com.plusme.live.R;

import app.aimode.ui.ClickDispatcher;

import app.util.CryptoTables;

import app.util3.ScreenUtils;

public class ElreRioBadgeLarge
extends ElreRioBadgeBase {
    public static final int DEFAULT_WIDTH = ScreenUtils.dpToPixelsRounded(34.0f);
    public static final int PADDING_HORIZONTAL = ScreenUtils.dpToPixelsRounded(4.0f);
    public static final int PADDING_VERTICAL = ScreenUtils.dpToPixelsRounded(3.0f);
    /**
     * Row 0 is used when meVip is true and row 1 otherwise. Each row holds the two gradient
     * colours in left-to-right order.
     */
    public static final int[][] GRADIENT_COLORS = new int[][]{
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))},
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))}
    };

    public ElreRioBadgeLarge(Context context) {
        super(context);
    }

    @Override
    public int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    public int[] getGradientColor() {
        return this.meVip ? ElreRioBadgeLarge.GRADIENT_COLORS[0] : ElreRioBadgeLarge.GRADIENT_COLORS[1];
    }

    /**
     * This runs from the base constructor, so meVip is false and flc is the first icon shown. The
     * padding passes through the base scaling at ratio 1 and is stored as is.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        if (this.icon != null) {
            this.icon.setSrcResIdAndShow(this.meVip ? R.drawable.flb : R.drawable.flc);
        }
        // Clicks on the whole badge go to a ClickDispatcher built with 3.
        this.setOnClickListener(new ClickDispatcher(context, 3));
    }

    @Override
    public void refreshIcon() {
        if (this.icon != null) {
            this.icon.setSrcResIdAndShow(this.meVip ? R.drawable.flb : R.drawable.flc);
        }
    }
}
