/*
 * Observer that replaces the gold fragment's rights adapter contents with each emitted ArrayList,
 * then redraws the whole list.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import com.beldetia.live.activity.vip.fra.GoldVipFragment;
import com.beldetia.live.activity.vip.fra.adapter.VipRightAdapter;

import java.util.ArrayList;

/**
 * 金币权益列表观察者，权益数据更新后刷新金币Tab的权益Adapter
 */
public class GoldRightsObserver implements Observer {
    // 所属Fragment
    public final GoldVipFragment fragment;

    public GoldRightsObserver(GoldVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 收到权益变化后刷新金币权益Adapter
        ArrayList rights = (ArrayList) value;
        VipRightAdapter adapter = fragment.rightsAdapter;
        adapter.items.clear();
        // The list is cleared first, so a null value leaves the adapter empty instead of keeping
        // stale rights.
        if (rights != null) {
            adapter.items.addAll(rights);
        }
        adapter.notifyDataSetChanged();
    }
}
