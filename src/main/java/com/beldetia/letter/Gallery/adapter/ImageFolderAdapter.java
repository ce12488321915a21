/*
 * Shows one row per image folder with its display name, a count line and a cover thumbnail.
 * Binding sets the text at once, then hands a FolderThumbLoader to AsyncExecutors.execute2. That
 * loader decodes the cover at THUMB_SIZE and posts a ThumbApplyTask, which writes the bitmap, or a
 * fallback drawable, into the same holder. Row taps go to the shared itemClickListener with the
 * holder's current adapter position.
 */
package com.beldetia.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncExecutors;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {



    /**
     * Edge length in pixels for cover decoding, from 60 dp rounded; FolderThumbLoader passes it as
     * both the width and the height.
     */
    public static final int THUMB_SIZE = ScreenUtils.dpToPixelsRounded(60.0F);

    public ImageFolderAdapter(Context mContext,  List<ImageFolderBean> beans) {
        super(mContext, beans);
         Collections.synchronizedList(new LinkedList<>());
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PhotoFolderViewHolder photoFolderViewHolder = (PhotoFolderViewHolder)holder;
        final ImageFolderBean bean = items.get(position);
        photoFolderViewHolder.nameView.setText(bean.displayName);
        int count = bean.selectedCount;
        {
            // The count text is R.string.hdp formatted with selectedCount as its only argument, so
            // the resource needs a placeholder that accepts an int, or String.format throws.
            String formatString = ResourceProvider.getInstance().getString(R.string.hdp);
            String s = String.format(formatString, count);
            photoFolderViewHolder.countView.setText(s);
        }

        AsyncExecutors.execute2(new FolderThumbLoader(this,bean,photoFolderViewHolder));

        // The listener is attached only if itemClickListener is already set when this row is
        // bound.
        if(null != itemClickListener){
            photoFolderViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is read at tap time rather than captured from the bind
                    // argument, so the reported index follows inserts and moves made since
                    // binding.
                    itemClickListener.onItemClick(v,photoFolderViewHolder.getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cjx, parent, false);
        return new PhotoFolderViewHolder(view);
    }

    public static class PhotoFolderViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public TextView countView;
        public RemoteImageView thumbView;
        public FrameLayout container;

        public PhotoFolderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.kjn);
            countView = (TextView)itemView.findViewById(R.id.kvz);
            thumbView = (RemoteImageView)itemView.findViewById(R.id.eme);
            container = (FrameLayout) itemView.findViewById(R.id.aic);
        }
    }




}
