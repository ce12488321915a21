/*
 * Status observer for the gold VIP tab. Each emitted ConfigItem is written into the coin-rights
 * entry that the rights adapter already holds. The fields count, sortOrder and duration are
 * converted to text via TextBuilder.appendIntAndString with an empty suffix. If the adapter has no
 * coin-rights entry, nothing is updated or redrawn. After updating, the adapter is fully refreshed
 * when the view model is loaded; otherwise only refreshCoinRights is called.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import app.model9.ConfigItem;
import app.text.TextBuilder;

import com.beldetia.live.activity.vip.data.VipCoinRightsInfo;
import com.beldetia.live.activity.vip.fra.GoldVipFragment;

/**
 * 金币VIP状态观察者，状态变化时刷新金币特权区数据
 */
public class GoldStatusObserver implements Observer {
    // 所属Fragment
    public final GoldVipFragment fragment;

    public GoldStatusObserver(GoldVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 从状态中取出用户VIP状态信息
        ConfigItem cfg = (ConfigItem) value;
        // 查找当前缓存的金币充值权益
        VipCoinRightsInfo coinRights = fragment.rightsAdapter.findCoinRights();
        if (coinRights != null) {
            // 根据最新状态更新缓存的金币权益区展示文案
            coinRights.coinIcon = TextBuilder.appendIntAndString((new StringBuilder()), cfg.count, "");
            coinRights.coinAmount = TextBuilder.appendIntAndString(new StringBuilder(), cfg.sortOrder, "");
            // The chained assignment gives coinTag and coinDesc the same string, both built from
            // cfg.duration.
            coinRights.coinTag = coinRights.coinDesc = TextBuilder.appendIntAndString(new StringBuilder(), cfg.duration, "");
            // 根据就绪状态选择刷新方式
            if (fragment.viewModel.loaded) {
                // 已就绪，整体刷新
                fragment.rightsAdapter.notifyDataSetChanged();
            } else {
                // 未就绪，仅刷新金币权益
                fragment.rightsAdapter.refreshCoinRights();
            }
        }
    }
}
