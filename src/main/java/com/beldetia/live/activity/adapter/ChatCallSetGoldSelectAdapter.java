/*
 * Adapter for a gold selection list. Its rows hold a title text and a container layout, inflated
 * from R.layout.bil. Each row holder also implements the click callback and reports clicks through
 * the Sensors Analytics auto-track helper.
 */
package com.beldetia.live.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ChatCallSetGoldSelectAdapter extends RecyclerView.Adapter{
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context=parent.getContext();
        if (context == null) {
            return null;
        }
        View v= ViewUtils.inflate(parent, R.layout.bil, parent, false);
        return new ViewHoder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder viewHoder=(ViewHoder)holder;
    }

    @Override
    public int getItemCount() {
        // A fixed count of zero means RecyclerView creates and binds no rows.
        return 0;
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

         public LinearLayout container;
         public LMTextView title;
        public ViewHoder(View v) {
            super(v);
            title=v.findViewById(R.id.kbq);
            container=v.findViewById(R.id.ebh);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the
            // holder is no longer tied to an adapter item. The check therefore separates clicks on
            // a bound row from stale ones.
            int index=getBindingAdapterPosition();
            if (index>=0){
                Objects.requireNonNull(ChatCallSetGoldSelectAdapter.this);
                throw null;
            }
            // Passes the clicked view to the Sensors Analytics auto-tracking helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
