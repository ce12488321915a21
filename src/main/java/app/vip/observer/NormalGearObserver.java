/*
 * LiveData observer that casts each emitted value to an ArrayList and hands it unchanged to the
 * normal fragment's gearAdapter.setItems, including a null value.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import com.beldetia.live.activity.vip.fra.NormalVipFragment;

import java.util.ArrayList;

/**
 * 普通档位列表观察者，档位数据更新后刷新普通Tab的档位Adapter
 */
public class NormalGearObserver implements Observer {
    // 所属Fragment
    public final NormalVipFragment fragment;

    public NormalGearObserver(NormalVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 收到档位变化后刷新普通档位Adapter
        ArrayList gears = (ArrayList) value;
        fragment.gearAdapter.setItems(gears);
    }
}
