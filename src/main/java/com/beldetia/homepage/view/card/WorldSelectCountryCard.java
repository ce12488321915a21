/*
 * Shows a country-selection row with a flag image and a country text, both taken from a
 * CountryResponse in the PageEntry payload. It follows the same steps as the other home cards.
 * createViewHolder inflates the row and tags it with the card and the holder; bindPosition finds
 * the entry for a position in the screen's home-page data and hands it to bindView. setListener
 * keeps the given listener in itemActionListener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.World.bean.CountryBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import homepage.cards.ItemActionListener;
import app.model4.CountryResponse;
import app.letter.service.DeviceInfo2;
import app.cache4.PageEntry;

public class WorldSelectCountryCard extends HomeCommonCard {

    public static class SelectHolder extends HomeCommonCardHolder {
        public ShapeImageView flag;
        public LMTextView countryName;

        public SelectHolder(View view) {
            super(view);
            flag = (ShapeImageView) view.findViewById(R.id.mlt);
            countryName = view.findViewById(R.id.mlu);
            LMTextView tip = view.findViewById(R.id.mls);
            view.setTag(this);
        }
    }

    @Override
    public void bindView(View view, PageEntry entries, int position, Context context) {
        this.entries = entries;
        Object tag = view.getTag();
        if (!(tag instanceof SelectHolder)) return;
        SelectHolder holder = (SelectHolder) tag;
        CountryResponse response = (CountryResponse) entries.payload;
        // Binding stops with no change at a null response, a null country or an empty countryCode,
        // leaving the row's earlier text and image in place.
        if (response == null) {
            return;
        }
        CountryBean countryResponse = response.getCountry();
        if (countryResponse == null) return;
        if (TextUtils.isEmpty(countryResponse.countryCode))
            return;
        // The text shows countryCode, while the flag image key is built from countryName through
        // DeviceInfo2.buildKey.
        holder.countryName.setAppText(countryResponse.countryCode);
        holder.flag.loadImage(DeviceInfo2.buildKey(countryResponse.countryName), R.drawable.byz);
    }

    @Override
    public void bindPosition(RecyclerView.ViewHolder holder, int position, Context context, String screenKey) {
        //container item not creat
        if (holder == null || holder.itemView == null) return;

        if (context == null) return;


        String handler = HomePageDataMgr.handler;
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
        int nums = homePageDataMgr.getPageData(HomePageDataMgr.DataType.HOME_PAGE, screenKey).size();
        int max = nums - 1;

        // Only positions 0 through size-1 of the HOME_PAGE list for screenKey are bound; a
        // negative or too-large position is ignored.
        if (position >= 0 && position <= max) {
            PageEntry p = (PageEntry) homePageDataMgr.getPageData(HomePageDataMgr.DataType.HOME_PAGE, screenKey).get(position);
            bindView(holder.itemView, p, position, context);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String screenKey) {
        View v = LayoutInflater.from(context).inflate(R.layout.ko, parent, false);
        // Tagging the row with this card under R.id.ahw lets CardFactory.getCardForView return the
        // same card when the row is reused.
        v.setTag(R.id.ahw, this);
        return new SelectHolder(v);
    }

    @Override
    public void setListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }
}
