/*
 * Shows a list result as an auto-playing banner inside a personal-page list row. bindItem turns
 * each LabelValue of a ListResult into a BannerItem and hands the set to the BannerView taken from
 * the base holder's view. It then refreshes the banner's adapter when one exists. Any other result
 * type leaves the banner as it was.
 */
package com.beldetia.live.Fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.slot.ListResult;
import app.ad.slot.Result2;
import banner.BannerData2;
import banner.BannerItem;
import app.banner2.BannerView;
import app.net6.LabelValue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PersonalActivityViewHolder extends MyAttributeAdapter.PersonalBaseViewHolder {

    /**
     * The cast happens at construction, from the base holder's itemRoot. That view must be a
     * BannerView, or creating the holder fails with a ClassCastException.
     */
    public BannerView banner = (BannerView) itemRoot;

    static {
        // Decodes an XOR-obfuscated string; the result is not used.
        byte[] bs = {71, -17, 101, -7, 120, -28, 118, -26, 86, -23, 99, -29, 97, -29, 99, -13, 65, -29, 114, -3, 95,
                -27, 123, -18, 114, -8};
        byte[] key = {23, -118};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    public final View rootView;

    public PersonalActivityViewHolder(@NonNull View itemRoot, Context context) {
        super(itemRoot, context);
        this.rootView = itemRoot;
    }

    @Override
    public void bindItem(
        @NonNull RecyclerView.ViewHolder holder, Result2 result, boolean hasNewResult
    ) {
        // The instanceof test also rejects a null result. The bind is therefore skipped for a null
        // holder and for any Result2 that is not a ListResult.
        if (holder == null || result == null || !(result instanceof ListResult)) {
            return;
        }

        ListResult listResult = (ListResult)result;
        banner.setAutoPlaying(true);
        List<LabelValue> entries = listResult.list;
        BannerData2 bannerData = new BannerData2();
        int size = entries.size();
        ArrayList<BannerItem> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LabelValue entry = entries.get(i);
            // Each entry becomes one BannerItem, in list order, with an empty first field, the
            // label and the value. For example, three entries give three BannerItems.
            items.add(new BannerItem("", entry.label, entry.value));
        }
        bannerData.data = new ArrayList<>(items);
        // The items are copied into a fresh BannerData2 on every bind, so the previous banner
        // content is replaced rather than added to.
        banner.setBannerData(bannerData);
        banner.setBannerClickListener(new PersonalActivityViewHolder$a(this, banner));

        if (this.banner.adapter != null) {
            this.banner.adapter.notifyDataSetChanged();
        }
    }
}
