/*
 * Shows images in a four-column grid and lets the user toggle them into the selection list shared
 * through ImageFolderStore.selectedFolders. Binding tags the thumbnail with coverUri and the item
 * view with the bean. It then loads the cover, through GridThumbLoader on a background executor
 * when MediaUtils.isAndroidQ holds, otherwise through RemoteImageView.loadImage. The click
 * listener is installed once per holder. It reads the bean back from the item view's tag, applies
 * the pickMode 11 checks, toggles membership, renumbers the selection order in coverWidth and
 * notifies itemClickListener with position -1.
 */
package com.beldetia.letter.Gallery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncExecutors;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.RemoteImageView;
import app.gallery3.ImageFolderStore;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageGridApter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {





    public static class GridItemHolder extends RecyclerView.ViewHolder{

        public View contentView;
        public RemoteImageView thumbView;
        public View checkView;

        public GridItemHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            thumbView = (RemoteImageView)itemView.findViewById(R.id.eqj);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            checkView = itemView.findViewById(R.id.mdk);
        }
    }

    /**
     * A quarter of the real screen width in pixels, for example 270 on a 1080 px screen;
     * THUMB_SIZE reuses it, so decoded covers are square.
     */
    public static final int COLUMN_WIDTH = ScreenUtils.getRealWidth()/4;
    public static final int THUMB_SIZE = COLUMN_WIDTH;

    public boolean hideCheck;
    public int maxCount;
    /**
     * This is the same list object as ImageFolderStore's selectedFolders, not a copy, so anything
     * else reading that field sees these additions and removals.
     */
    public List<ImageFolderBean> selectedList;

    public int pickMode;

    public ImageGridApter(Context mContext, List<ImageFolderBean> items, boolean hideCheck, int max, int pickMode){
        super(mContext, items);
        this.hideCheck = hideCheck;
        this.maxCount = max;
        Collections.synchronizedList(new LinkedList<>());
        selectedList = ImageFolderStore.getInstance().selectedFolders;
        this.pickMode = pickMode;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        GridItemHolder itemHolder = (GridItemHolder)holder;
        // A stale position returns early, and the holder keeps showing whatever it last bound.
        if(position < 0 || position >= items.size()){
            return;
        }
        final ImageFolderBean bean = items.get(position);
        bean.imageCount = itemHolder.getAdapterPosition();
        // The tag is set before the async load so GridThumbLoader can drop a bitmap if this holder
        // is rebound to another coverUri in the meantime; the placeholder hides the previous cover
        // until then.
        itemHolder.thumbView.setTag(bean.coverUri);
        itemHolder.thumbView.setImageResource(R.drawable.bzk);
        if (MediaUtils.isAndroidQ()) {
            // 异步加载缩略图
            AsyncExecutors.execute2(new GridThumbLoader(this,bean,itemHolder));
        } else {
            // 否则由 RemoteImageView 直接加载
            itemHolder.thumbView.loadImage(bean.coverUri != null ? bean.coverUri.toString() : "", R.drawable.bzk);
        }

        if (hideCheck) {
            itemHolder.checkView.setVisibility(View.GONE);
        } else {
            // The check view's enabled state mirrors membership in selectedList, which contains
            // decides through the bean's equals.
            itemHolder.checkView.setEnabled(selectedList.contains(bean));
        }
        // The click listener from onCreateViewHolder reads this tag, so a tap on a holder that has
        // never been bound does nothing.
        holder.itemView.setTag(bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cjz, parent, false);
        final GridItemHolder holder = new GridItemHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v.getTag() instanceof ImageFolderBean) {
                    ImageFolderBean item = (ImageFolderBean)v.getTag();
                    // With pickMode 11, folderName and folderPath are parsed as integers and both
                    // must be at least 256. Empty or unparsable text counts as 256 and passes,
                    // while "200" shows R.string.kn and stops.
                    if(pickMode == 11) {
                        int ID = 256 ;
                        int width = 256;
                        if( !TextUtils.isEmpty(item.folderName)){
                            try {
                                ID = Integer.parseInt(item.folderName);
                            }catch (NumberFormatException e){
                                ID = 256;
                            }
                        }
                        if(ID < 256){
                            ToastUtils.showToast(context, R.string.kn,0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if( !TextUtils.isEmpty(item.folderPath)){
                            try {
                                width = Integer.parseInt(item.folderPath);
                            }catch (NumberFormatException e){
                                width = 256;
                            }
                        }
                        if(width < 256){
                            ToastUtils.showToast(context, R.string.kn,0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }

                    // Removal is allowed even when hideCheck is set; hideCheck only blocks adding.
                    if (selectedList.contains(item)) {
                        selectedList.remove(item);
                        int size = selectedList.size();
                        // The remaining items get their 1-based order back in coverWidth: removing
                        // B from [A,B,C] leaves A at 1 and C at 2.
                        for (int i = 0; i < size; i++) {
                            selectedList.get(i).coverWidth = i + 1;
                        }
                        notifyItemChanged(holder.getAdapterPosition());
                    } else if (!hideCheck) {
                        // At the cap, for example maxCount 9 with 9 already selected, a toast with
                        // the formatted limit is shown and the list stays as it is.
                        if (selectedList.size() >= maxCount) {

                            String toast = ResourceProvider.getInstance().getFormattedString(R.string.bfh,maxCount);
                            ToastUtils.showToastText(context,toast, Toast.LENGTH_SHORT);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        selectedList.add(item);
                        // The new item's coverWidth is its 1-based place, which is the list size
                        // after adding.
                        item.coverWidth = selectedList.size();

                        notifyItemChanged(holder.getAdapterPosition());
                    }
                    // This is reached after a removal, an add, or a tap ignored because hideCheck
                    // is set; taps refused for the cap or by the pickMode checks returned earlier.
                    if(null != itemClickListener){
                        itemClickListener.onItemClick(v,-1);
                    }
                }
                // Each early return above makes its own trackViewOnClick call, so every tap is
                // tracked exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return holder;
    }

}
