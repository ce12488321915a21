/*
 * Feeds a list of CountryBean items into a RecyclerView, inflating one row per country with a flag
 * image, a display name and a badge. Each bind compares the row's countryName with selectedCountry
 * to pick the highlighted or plain background and text color. It also attaches a fresh
 * CountryItemClickListener that holds the adapter, holder and bean, so a tap can highlight the row
 * and pass the choice on.
 */
package com.beldetia.user.World.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.beldetia.user.World.bean.CountryBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.letter.service.DeviceInfo2;
import app.params.ViewHelper;

import java.util.List;

//选择国家的适配器
public class CountryAdapter extends RecyclerView.Adapter {

    public List<CountryBean> countries;
    public Context context;
    public OnCountryClickListener listener;
    /**
     * Matched by countryName only, through TextUtils.equals, so two beans with equal names both
     * highlight; when this is null, bind leaves the row background and text color untouched.
     */
    public CountryBean selectedCountry;

    public interface OnCountryClickListener {

    }

    public CountryAdapter(List<CountryBean> list, Context ctx, CountryBean selected) {
        countries = list;
        context = ctx;
        selectedCountry = selected;
    }

    @Override
    public int getItemCount() {
        return (countries == null) ? 0 : countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder h = (CountryViewHolder) holder;

        // Indexes the list by the holder's current adapter position instead of the position
        // argument.
        int pos = h.getAdapterPosition();
        if (countries == null || countries.size() == 0) {
            return;
        }

        CountryBean bean = countries.get(pos);
        if (bean == null) {
            return;
        }
        h.nameText.setAppText(bean.countryName);
        h.avatar.loadImage(DeviceInfo2.buildKeyRaw(bean.countryName),
                R.drawable.byz);

        if(selectedCountry!=null){
            if(TextUtils.equals(selectedCountry.countryName,bean.countryName)){
                h.container.setBackgroundResource(R.drawable.bip);
                ViewHelper.setTextColorRes(R.color.rj, h.nameText);
            }else {
                ViewHelper.setTextColorRes(R.color.rk, h.nameText);
                h.container.setBackgroundResource(R.drawable.biu);
            }
        }
        // The badge row shows only for countryId 1; every other id hides it with GONE, so a
        // recycled row never keeps a badge from an earlier bind.
        boolean gold= bean.countryId == 1;
        if(gold){
            h.badgeLayout.setVisibility(View.VISIBLE);
        }else {
            h.badgeLayout.setVisibility(View.GONE);
        }

        // A new listener is made on each bind and captures this bean, so a recycled holder always
        // reports the country it currently shows.
        h.itemView.setOnClickListener(new CountryItemClickListener(this, h, bean));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.bft,parent,false);
        return new CountryViewHolder(v);
    }


    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout container;
        public ShapeImageView avatar;
        public LMTextView nameText;
        public LinearLayout badgeLayout;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.bbm);
            avatar= itemView.findViewById(R.id.bbi);
            nameText= itemView.findViewById(R.id.bbo);
            badgeLayout= itemView.findViewById(R.id.bbe);
        }
    }
}
