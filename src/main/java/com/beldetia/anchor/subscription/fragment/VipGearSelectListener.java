/*
 * When a gear is picked, shows that gear's price and redraws the gear list, then sends a stats
 * event that carries the gear's product id and the clicked position.
 */
package com.beldetia.anchor.subscription.fragment;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

import org.json.JSONObject;

import app.util.CryptoTables;
import app.util.StatsReporter;
import app.crypto.XorCodec;

public class VipGearSelectListener implements AnchorSubscriptionPayFragment.GearAdapter.GearSelectListener {
    public final AnchorSubscriptionUserVipFragment fragment;

    public VipGearSelectListener(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGearSelected(int position, AnchorSubGearInfo gear) {
        fragment.bindPrice(gear);
        fragment.gearAdapter.notifyDataSetChanged();

        // Reporting is best effort: any exception, such as a JSON error or a gear without
        // paymentInfo, is caught here so the selection still takes effect.
        try {
            JSONObject revive = new JSONObject();
            byte[] bytes = {};
            byte[] key = {96, 54};
            XorCodec codec = CryptoTables.codec;
            revive.put(codec.decode(bytes, key), gear.paymentInfo.productId);
            // The event name is a decoded string with the clicked position appended.
            StatsReporter.report(codec.decode(new byte[]{}, new byte[]{}) + position, codec.decode(new byte[]{}, new byte[]{}), revive.toString());
        } catch (Exception e) {
        }

    } //end method
}
