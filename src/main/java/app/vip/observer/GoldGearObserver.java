/*
 * LiveData observer that casts each emitted value to an ArrayList and passes it directly to the
 * gold fragment's gearAdapter.setItems. A null value is passed through unchanged.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import com.beldetia.live.activity.vip.fra.GoldVipFragment;

import java.util.ArrayList;

/**
 * 金币档位列表观察者，档位数据更新后刷新金币Tab的档位Adapter
 */
public class GoldGearObserver implements Observer {
    // 所属Fragment
    public final GoldVipFragment fragment;

    public GoldGearObserver(GoldVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 收到档位变化后刷新金币档位Adapter
        ArrayList gears = (ArrayList) value;
        fragment.gearAdapter.setItems(gears);
    }
}
