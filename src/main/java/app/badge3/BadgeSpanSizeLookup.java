/*
 * Tells a GridLayoutManager how many spans each badge list row occupies, chosen from the adapter's
 * view type for that position.
 */
package app.badge3;

import androidx.recyclerview.widget.GridLayoutManager;

import com.beldetia.user.badge.adapter.BadgeListAdapter;

public class BadgeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Must be the adapter whose positions the grid is laying out, because getSpanSize asks it for
     * the view type of each position it receives.
     */
    public final BadgeListAdapter adapter;

    /**
    	构造函数。  用于构造对象。
    	
    */
    public BadgeSpanSizeLookup(BadgeListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 
     * 
     * @param position 列表位置
     * @return 该位置占用的格数
     */
    @Override
    public int getSpanSize(int position) {
        /*
         * 类型0占1格，类型1占3格，其他占1格
         */
        if (this.adapter.getItemViewType(position) == 0) {
            return 1;
        }
        if (this.adapter.getItemViewType(position) == 1) {
            return 3;
        }
        return 1;
    }
}
