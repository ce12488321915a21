/*
 * Lists countries as tappable rows showing a flag and a name. Callers fill countries directly, and
 * a null entry is skipped without binding. A tap is rejected when CommonsSDK.isFastClick reports
 * the previous accepted click as too recent. An accepted tap records the time and starts
 * VideoListActivity with the chosen CountryBo and the adapter's sourceType as extras. The name of
 * the sourceType extra is rebuilt at click time from a byte array. The row height is fixed at 75dp
 * in the holder.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.share3.ErrorReporter;
import app.live.room.BaseActivity;
import app.home.ui.VideoListActivity;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.global.presenter.bo.CountryBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SearchGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Caller-supplied rows. A null element leaves its row unbound.
     */
    public ArrayList<CountryBo> countries;
    /**
     * Time of the last accepted click, shared by every row, so a tap on one row also blocks a
     * quick tap on another.
     */
    public long lastClickTime;
    /**
     * Passed as a byte extra to VideoListActivity on each accepted click.
     */
    public byte sourceType;

    public SearchGlobalAdapter(Context context2) {
        this.context = context2;
        this.countries = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        ArrayList<CountryBo> arrayList = this.countries;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder != null && (viewHolder instanceof SearchGlobalViewHolder) && this.countries != null && i < this.countries.size()) {
            final CountryBo countryBo = this.countries.get(i);
            if (countryBo == null) {
                return;
            }
            SearchGlobalViewHolder searchGlobalViewHolder = (SearchGlobalViewHolder) viewHolder;
            // The flag is loaded from the country's isoCode, and the name text comes from
            // CountryBo.name.
            searchGlobalViewHolder.flagView.loadUrl(countryBo.isoCode);
            searchGlobalViewHolder.nameView.setAppText(countryBo.name);
            searchGlobalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    long j = SearchGlobalAdapter.this.lastClickTime;
                    String reporterTag = ErrorReporter.TAG;
                    // Rejected taps change nothing: lastClickTime is updated only inside this
                    // branch, so a burst of taps is measured from the first accepted one.
                    if (!CommonsSDK.isFastClick(j)) {
                        SearchGlobalAdapter.this.lastClickTime = System.currentTimeMillis();
                        Context context = SearchGlobalAdapter.this.context;
                        CountryBo country = countryBo;
                        byte s = SearchGlobalAdapter.this.sourceType;
                        String c = VideoListActivity.countryExtra;
                        // With no context or country, no activity starts, but the tap still counts
                        // for fast-click timing because lastClickTime was already set.
                        if (context != null && country != null) {
                            // The Intent is built with VideoListActivity as its target and flag
                            // byte 1, and it carries the country as a Serializable or Parcelable
                            // extra under countryExtra.
                            Intent intent = BaseActivity.createIntentWithFlag(context, VideoListActivity.class, (byte) 1);
                            intent.putExtra(VideoListActivity.countryExtra, country);
                            byte[] extraKeyBytes = {-115, -105, -66, -116, -120, -97, -106, -91, -110, -114, -128, -120, -107, -91,
                                    -111, -101, -122, -97};
                            byte[] mask = {-31, -6};
                            int index = 0;
                            int maskIndex = 0;
                            // XOR-decode the extra name with the repeating mask
                            while (index < 18) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                extraKeyBytes[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            // The decoded bytes are read as UTF-8 to form the extra name.
                            // sourceType is stored under it as a byte.
                            intent.putExtra(new String(extraKeyBytes, charset), s);
                            context.startActivity(intent);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchGlobalViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bcx, viewGroup, false));
    }

    public static class SearchGlobalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed row height, computed once from 75dp and applied to every inflated row by
         * BaseCard.applyItemHeight.
         */
        public static final int itemHeight = ScreenUtils.dpToPixelsRounded(75.0f);
        public final SafeImageView flagView;
        public final LMTextView nameView;

        public SearchGlobalViewHolder(View view) {
            super(view);
            this.flagView = (SafeImageView) view.findViewById(R.id.bbh);
            this.nameView = (LMTextView) view.findViewById(R.id.bbl);
            BaseCard.applyItemHeight(view, itemHeight);
        }
    }
}
