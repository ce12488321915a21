/*
 * Lists items as shaped thumbnails whose selection lives in ImageFolderStore.videoFolders, capped
 * at maxSelect. Binding stores the adapter position in bean.imageCount and starts the cover load.
 * That load is RecycleThumbLoader on a background executor when MediaUtils.isAndroidQ holds,
 * otherwise loadImageWithListener with an ImageLoadListener. Binding also sets the badge's enabled
 * state from membership and attaches new click listeners each time. Taps on rootView toggle
 * selection through SelectClickListener, and taps on container go to ItemClickListener.
 */
package com.beldetia.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncExecutors;
import app.gallery3.ImageFolderStore;
import app.media2.MediaUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import gallery.ui.ImageLoadListener;
import gallery.ui.ItemClickListener;

public class ImageRecycleAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {


    public int maxSelect;
    public List<ImageFolderBean> selectedList;

    static {
        // 异或解码一个字符串，结果未被使用
        byte[] encoded = {93, -63, 117, -53, 113, -2, 113, -49, 109, -49, 120, -55, 85, -56, 117, -36, 96, -55, 102};
        byte[] mask = {20, -84};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * Decode target of 140 by 165 dp, converted to pixels, used by RecycleThumbLoader.
     */
    public static final int THUMB_WIDTH = ScreenUtils.dpToPixelsRounded(140.0F);
    public static final int THUMB_HEIGHT = ScreenUtils.dpToPixelsRounded(165.0F);



    public ImageRecycleAdapter(Context mContext, List<ImageFolderBean> items,int maxSelect){
        super(mContext,items);
        this.maxSelect = maxSelect;
        // This is the same list object as ImageFolderStore's videoFolders, not a copy, so
        // selections made here are visible to every other reader of that field.
        selectedList = ImageFolderStore.getInstance().videoFolders;
    }


    /**
     * 清除当前列表中已选的项
     */
    public void clearSelected(){
        // Only this adapter's items are walked, so selected entries that are not in items stay in
        // the shared list. The loop stops early once the list is empty, and each removed row is
        // refreshed by its index.
        for(int index = 0; index < items.size(); ++index){
            if(selectedList.size() == 0){
                break;
            }
            if(selectedList.contains(items.get(index))){
                selectedList.remove(items.get(index));
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectableHolder selectableHolder = (SelectableHolder)holder;
        final ImageFolderBean bean = items.get(position);
        // imageCount keeps the bound position so SelectClickListener can refresh other selected
        // rows after renumbering them.
        bean.imageCount = selectableHolder.getAdapterPosition();

        selectableHolder.thumbView.setTag(bean.bucketId);
        final ShapeImageView view = selectableHolder.thumbView;
        // The position at this bind is captured for ImageLoadListener on the non-Q load path.
        final int currentPos = selectableHolder.getAdapterPosition();
        if (MediaUtils.isAndroidQ()) {
            // 异步加载缩略图
            AsyncExecutors.execute2(new RecycleThumbLoader(ImageRecycleAdapter.this, bean, view));
        } else {
            // 否则由视图直接加载，并传入加载监听器
            view.loadImageWithListener(bean.coverUri != null ? bean.coverUri.toString() : "", R.drawable.bzk,
                    new ImageLoadListener(ImageRecycleAdapter.this, bean, currentPos));
        }


        if(selectedList.contains(bean)){
            selectableHolder.badgeView.setEnabled(true);
        }else{
            selectableHolder.badgeView.setEnabled(false);
        }
        selectableHolder.getAdapterPosition();


        // New listeners are made on every bind, so each one holds this bind's bean and holder
        // rather than those of the holder's earlier content.
        selectableHolder.rootView.setOnClickListener(new SelectClickListener(
                ImageRecycleAdapter.this,
                bean,
                selectableHolder));
        selectableHolder.container.setOnClickListener(new ItemClickListener(
                        ImageRecycleAdapter.this,
                        selectableHolder.getAdapterPosition()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ckb, parent, false);
        SelectableHolder selectableHolder = new SelectableHolder(view);

        return selectableHolder;
    }



   public static class SelectableHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public ShapeImageView thumbView;
        public LMTextView badgeView;
        public FrameLayout container;

        public SelectableHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.gjn);
            thumbView = (ShapeImageView) itemView.findViewById(R.id.eqj);
            badgeView = (LMTextView) itemView.findViewById(R.id.kzq);
            BitmapGuardImageView bitmapGuardImageView = (BitmapGuardImageView) itemView.findViewById(R.id.eit);
            container = (FrameLayout) itemView.findViewById(R.id.aic);
            LMTextView durationView = (LMTextView) itemView.findViewById(R.id.laa);
        }
    }


}
