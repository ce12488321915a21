package com.beldetia.follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home2.ImagePreviewActivity;
import app.widget.SafeImageView;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.follow.bean.ThumbnilInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one moment. The detail page shows the full pictures, a list shows their
 * thumbnails; a tap opens the full pictures in the preview from the tapped one on.
 */
public class MomentPicAdapter extends RecyclerView.Adapter<MomentPicAdapter.PicHolder> {
    public final Context context;
    public final boolean detail;
    public final ArrayList<String> shownUrls = new ArrayList<>();
    public final ArrayList<String> fullUrls = new ArrayList<>();

    public MomentPicAdapter(Context context, boolean detail) {
        this.context = context;
        this.detail = detail;
    }

    public void setData(DynamicBean bean) {
        shownUrls.clear();
        fullUrls.clear();
        DynamicContentBean content = bean == null ? null : bean.getContent();
        if (content != null) {
            List<PicInfo> pics = content.getPic();
            if (pics != null) {
                for (PicInfo pic : pics) {
                    fullUrls.add(pic.getPic_url());
                }
            }
            if (detail) {
                shownUrls.addAll(fullUrls);
            } else {
                List<ThumbnilInfo> thumbnails = content.getThumbnail();
                if (thumbnails != null) {
                    for (ThumbnilInfo thumbnail : thumbnails) {
                        shownUrls.add(thumbnail.getPic_url());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SafeImageView imageView = new SafeImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(detail);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                detail ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        return new PicHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        holder.imageView.loadUrl(shownUrls.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullUrls.isEmpty()) {
                    int start = Math.min(holder.getAdapterPosition(), fullUrls.size() - 1);
                    ImagePreviewActivity.start(context, fullUrls, Math.max(start, 0));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownUrls.size();
    }

    public static class PicHolder extends RecyclerView.ViewHolder {
        public final SafeImageView imageView;

        public PicHolder(SafeImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
