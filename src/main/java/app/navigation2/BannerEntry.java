/*
 * Adapts a banner item into a navigation target. The page comes from the item and the source is
 * always BANNER. The type is chosen by comparing the item's type string with a fixed set of
 * decoded values.
 */
package app.navigation2;

import android.text.TextUtils;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;
import com.galvatix.tasksystem.banner.BannerItemData;

import app.util.CryptoTables;

public class BannerEntry implements NavigationTarget {

    public BannerItemData item = null;

    public BannerEntry(BannerItemData item) {
        this.item = item;
    }

    @Override
    public int getPage() {
        // Requires a non-null item; the page number is taken from it unchanged.
        return item.getPage();
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.BANNER;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // Checks run top to bottom and the first match wins. Three of the comparisons lead to
        // OUTER, and a type that matches none of them yields ERROR.
        if (TextUtils.equals(item.type, CryptoTables.tableL.decode(new byte[]{-9}, new byte[]{}))) {
            return GotoStaticUtil.TYPE.INNER_PARAMS;
        }
        if (TextUtils.equals(item.type, CryptoTables.tableL.decode(new byte[]{-34}, new byte[]{-19, -19})) ||
                TextUtils.equals(item.type, CryptoTables.tableL.decode(new byte[]{6}, new byte[]{}))) {
            return GotoStaticUtil.TYPE.OUTER;
        }
        if (TextUtils.equals(item.type, CryptoTables.tableL.decode(new byte[]{-73}, new byte[]{-123, 60}))) {
            return GotoStaticUtil.TYPE.INNER;
        }
        if (TextUtils.equals(item.type, CryptoTables.tableL.decode(new byte[]{106}, new byte[]{}))) {
            return GotoStaticUtil.TYPE.OUTER;
        }
        return GotoStaticUtil.TYPE.ERROR;
    }
}
