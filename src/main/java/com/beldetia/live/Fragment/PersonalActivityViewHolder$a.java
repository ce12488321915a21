package com.beldetia.live.Fragment;

import app.banner2.BannerView;

/** A tap on a page of the personal page's activity banner; the banner opens that page's link. */
public class PersonalActivityViewHolder$a implements BannerView.BannerClickListener {
    public final PersonalActivityViewHolder this$0;
    public final BannerView val$a;

    public PersonalActivityViewHolder$a(PersonalActivityViewHolder holder, BannerView banner) {
        this.this$0 = holder;
        this.val$a = banner;
    }
}
