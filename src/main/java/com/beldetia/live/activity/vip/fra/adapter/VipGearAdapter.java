/*
 * Displays a row of VIP gear entries (ConfigItem) for one tab, keeps exactly one entry selected
 * and reports that entry through GearSelectListener. setItems replaces the list and picks the
 * first selection from the shop status, then the item's active flag, then the first entry.
 * GearClickListener moves the selection when a row is tapped. Both paths clear every selected flag
 * before setting one and then rebind everything, so GearViewHolder.bindData can style each row
 * purely from its selected flag and from whether tabType equals BaseVipFragment.goldVipType.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model9.ConfigItem;
import app.res.ResourceProvider;
import app.session.ShopStatus;
import app.session.UserManager;
import app.im.bridge.ViewUtils;

import com.beldetia.live.activity.vip.fra.BaseVipFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VipGearAdapter extends RecyclerView.Adapter {

    /**
     * Holds the same ConfigItem objects the caller passes in, since ArrayList.addAll copies
     * references, so setItems and GearClickListener write their selected flags in place.
     */
    public ArrayList<ConfigItem> items = new ArrayList<>();
    public String tabType = BaseVipFragment.normalVipType;
    /**
     * Applied to each row's layout params only in GearViewHolder's constructor, so a later change
     * affects only holders created afterwards.
     */
    public int itemWidth = 0;
    public GearSelectListener listener;

    public VipGearAdapter(GearSelectListener listener, String type, int itemWidth) {
        this.listener = listener;
        tabType = type;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Selection priority: first the first item whose version equals the shop status offset, then
     * the first item reporting isActive, then item 0. The offset match counts only when the status
     * is enabled, its limit isn't 1, and it is premium on the gold tab or standard on any other
     * tab. Example: versions [1, 2, 3] on the gold tab with a premium status at offset 3 selects
     * index 2. An empty or null list selects nothing and skips the listener.
     */
    public void setItems(ArrayList<ConfigItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        int idx = -1;
        ShopStatus shopinfo = UserManager.instance.getAccountDetail();
        boolean isGoldTab = TextUtils.equals(tabType, BaseVipFragment.goldVipType);
        // Both branches reset every selected flag, so a selection from an earlier list or an
        // earlier tap never survives a new list.
        if (shopinfo != null && shopinfo.isEnabled() && shopinfo.limit != 1) {
            for (int i = 0; i < this.items.size(); i++) {
                ConfigItem newf = this.items.get(i);
                newf.selected = false;
                // Only the first match wins; later items with the same version stay unselected.
                if (idx == -1) {
                    if (isGoldTab && shopinfo.isPremium() && shopinfo.offset == newf.version) {
                        idx = i;
                        newf.selected = true;
                    } else if (!isGoldTab && shopinfo.isStandard() && shopinfo.offset == newf.version) {
                        idx = i;
                        newf.selected = true;
                    }
                }
            }
        } else {
            for (ConfigItem newf : this.items) {
                newf.selected = false;
            }
        }

        if (idx == -1) {
            for (int i = 0; i < this.items.size(); i++) {
                ConfigItem item = this.items.get(i);
                // 当前为选中状态就选中
                if (item.isActive()) {
                    idx = i;
                    this.items.get(idx).selected = true;
                    break;
                }
            }
        }

        if (idx == -1 && !this.items.isEmpty()) {
            idx = 0;
            this.items.get(idx).selected = true;
        }

        // The listener hears the initial choice here just as it would after a tap, so callers can
        // handle both cases the same way.
        if (listener != null && idx != -1) {
            listener.onGearSelected(this.items.get(idx));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // onCreateViewHolder only ever creates GearViewHolder, so this cast always holds.
        GearViewHolder bh = (GearViewHolder) holder;
        ConfigItem item = items.get(pos);
        bh.bindData(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent, R.layout.bfb, parent, false);
        GearViewHolder holder = new GearViewHolder(view);
        return holder;
    }

    // XOR-decodes data with the repeating key as UTF-8
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // Modifies data in place; every caller passes a fresh array literal, so each bind
            // decodes from the original bytes.
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public class GearViewHolder extends RecyclerView.ViewHolder {

        public LMTextView nameView;
        public LMTextView statusView;
        public LMTextView priceView;
        public LMTextView checkView;

        /**
         * Lets GearClickListener, a separate class, reach this adapter's items, listener and
         * tabType.
         */
        VipGearAdapter adapter = VipGearAdapter.this;

        public GearViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.mep);
            statusView = itemView.findViewById(R.id.meo);
            priceView = itemView.findViewById(R.id.men);
            checkView = itemView.findViewById(R.id.mge);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemWidth;
            itemView.setLayoutParams(lp);
        }

        public void bindData(ConfigItem item) {
            if (item == null) return;
            nameView.setText(item.title);

            String status = "";
            // Versions 1, 2 and 3 each map to their own string resource; any other version leaves
            // the status text empty.
            if (item.version == 2) {
                status = ResourceProvider.getInstance().getString(R.string.ktm);
            } else if (item.version == 3) {
                status = ResourceProvider.getInstance().getString(R.string.kto);
            } else if (item.version == 1){
                status = ResourceProvider.getInstance().getString(R.string.ktn);
            }
            statusView.setText(status);

            priceView.setText(ResourceProvider.getInstance().getFormattedString(R.string.fwx,item.subtitle));

            // A new listener is attached on every bind so the click targets the item now shown,
            // since holders are recycled across positions.
            itemView.setOnClickListener(new GearClickListener(this, item));

            // 当前配置为激活状态
            if (item.isActive()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }

            if (TextUtils.equals(BaseVipFragment.goldVipType, adapter.tabType)) {
                // The check marker's text color is decoded at bind time and depends only on the
                // tab, not on selection.
                checkView.setTextColor(Color.parseColor(decode(new byte[]{93, 88, 63, 94, 72, 36, 73}, new byte[]{126, 29})));
            } else {
                checkView.setTextColor(Color.parseColor(decode(new byte[]{-28, -8, -12, -16, -124, -121, -126}, new byte[]{-57, -63})));
            }

            // Unselected rows share one name color on both tabs; selected rows get a color and a
            // pair of backgrounds that differ by tab.
            if (!item.selected) {
                if (TextUtils.equals(BaseVipFragment.goldVipType, adapter.tabType)) {
                    itemView.setBackgroundResource(R.drawable.bgo);
                    nameView.setBackgroundResource(R.drawable.bge);
                } else {
                    nameView.setBackgroundResource(R.drawable.bgc);
                    itemView.setBackgroundResource(R.drawable.bgn);
                }
                nameView.setTextColor(Color.parseColor(decode(new byte[]{-88, -112, -49, -30, -51, -30, -51, -30, -51}, new byte[]{-117, -92})));
            } else {
                if (TextUtils.equals(BaseVipFragment.goldVipType, adapter.tabType)) {
                    itemView.setBackgroundResource(R.drawable.bga);
                    nameView.setBackgroundResource(R.drawable.bgd);
                    nameView.setTextColor(Color.parseColor(decode(new byte[]{-87, -94, -49, -91, -68, -89, -53}, new byte[]{-118, -106})));
                } else {
                    itemView.setBackgroundResource(R.drawable.bgb);
                    nameView.setBackgroundResource(R.drawable.bgf);
                    nameView.setTextColor(Color.parseColor(decode(new byte[]{-36, -15, -58, -114, -71, -114, -71, -114, -71}, new byte[]{-1, -56})));
                }
            }

        }
    }

    public interface GearSelectListener {
        public void onGearSelected(ConfigItem n);
    }

}
