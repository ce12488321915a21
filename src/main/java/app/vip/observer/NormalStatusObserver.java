/*
 * Status observer for the normal VIP tab. It updates the adapter's cached coin-rights entry from
 * each emitted ConfigItem and does nothing when no such entry exists. coinIcon and coinAmount come
 * from cfg.count and cfg.sortOrder. coinDesc comes from the count of the first entry in the view
 * model's secondaryCoinItems whose version matches cfg.version. coinTag is cfg.duration as text.
 * The redraw is a full refresh once the view model is loaded and refreshCoinRights otherwise.
 */
package app.vip.observer;

import androidx.lifecycle.Observer;

import app.model9.ConfigItem;
import app.text.TextBuilder;

import com.beldetia.live.activity.vip.data.VipCoinRightsInfo;
import com.beldetia.live.activity.vip.fra.NormalVipFragment;

import java.util.ArrayList;

/**
 * 普通VIP状态观察者，状态变化时刷新普通特权区数据
 */
public class NormalStatusObserver implements Observer {
    // 所属Fragment
    public final NormalVipFragment fragment;

    public NormalStatusObserver(NormalVipFragment fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Object value) {
        // 从状态中取出用户VIP状态信息
        ConfigItem cfg = (ConfigItem) value;
        // 查找当前缓存的金币权益
        VipCoinRightsInfo coinRights = fragment.rightsAdapter.findCoinRights();
        if (coinRights != null) {
            // 匹配的配置项
            ConfigItem infoEntity = null;
            // 从配置列表中查找与当前状态version相同的配置
            ArrayList<ConfigItem> entities = fragment.viewModel.secondaryCoinItems.getValue();
            if (entities != null) {
                for (ConfigItem entity : entities) {
                    // Versions are compared as primitives with ==; when several entries share a
                    // version, the break keeps the earliest one.
                    if (entity.version == cfg.version) {
                        // 取第一个匹配项
                        infoEntity = entity;
                        break;
                    }
                }
            }
            // 更新缓存的金币权益区展示文案
            coinRights.coinIcon = TextBuilder.appendIntAndString((new StringBuilder()), cfg.count, "");
            coinRights.coinAmount = TextBuilder.appendIntAndString(new StringBuilder(), cfg.sortOrder, "");
            // 找到匹配项就取其count，否则为空字符串
            coinRights.coinDesc = infoEntity != null ?
                    TextBuilder.appendIntAndString(new StringBuilder(), infoEntity.count, "") : "";
            // This uses String.valueOf directly, so a duration of 30 gives "30".
            coinRights.coinTag = String.valueOf(cfg.duration);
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
