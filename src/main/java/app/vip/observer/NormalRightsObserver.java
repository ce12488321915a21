/*
 * Observer that swaps the normal fragment's rights adapter items for each emitted ArrayList, then
 * calls notifyDataSetChanged.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import com.beldetia.live.activity.vip.fra.NormalVipFragment;
import com.beldetia.live.activity.vip.fra.adapter.VipRightAdapter;

import java.util.ArrayList;

/**
 * 基础权益列表观察者，列表数据更新后刷新普通Tab的权益Adapter
 */
public class NormalRightsObserver implements Observer {
    // 所属Fragment
    public final NormalVipFragment fragment;

    public NormalRightsObserver(NormalVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 收到列表变化后刷新权益Adapter
        ArrayList rights = (ArrayList) value;
        VipRightAdapter adapter = fragment.rightsAdapter;
        adapter.items.clear();
        // Clearing before the null check means a null value empties the list; otherwise old items
        // are fully replaced, never merged.
        if (rights != null) {
            adapter.items.addAll(rights);
        }
        adapter.notifyDataSetChanged();
    }
}
