/*
 * Binds GIF feed entries to fixed-height grid cells and turns a tap on a cell into a selection
 * callback. The list is assigned from outside through the public gifs field, which callers share
 * with their own lists. Each holder stores its entry as the item view's tag. This lets the single
 * click listener made in onCreateViewHolder read whichever entry is currently bound. When built
 * with a search dialog, a selection also dismisses that dialog.
 */
package com.beldetia.letter.view.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.FrescoImageView;

import feeditem.FeedItem;

import app.chat3.PaintFactory;

import app.im.bridge.ViewUtils;

import app.core3.AppManager;

import app.util3.ScreenUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import callback.GifSelectionListener;

public class GifItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<FeedItem.Entry> gifs;
    public Context context;
    /**
     * Computed once from the display width for three columns. Adding 0.5 before the int cast
     * rounds to the nearest pixel, so 213.6 becomes 214.
     */
    public final int itemHeight;
    public GifSelectionListener listener;
    /**
     * Null when the two-argument constructor is used; selecting a GIF then closes no dialog.
     */
    public GifSearchDialog searchDialog;

    public GifItemAdapter(Context context, GifSelectionListener listener) {
        AppManager.getAppContext();
        itemHeight = (int)(ViewUtils.computeColumnWidth(4.0F, ScreenUtils.displayMetrics.widthPixels, 3) + 0.5F);
        this.context = context;
        this.listener = listener;
    }

    public GifItemAdapter(Context context, GifSelectionListener listener, GifSearchDialog searchDialog) {
        AppManager.getAppContext();
        itemHeight = (int)(ViewUtils.computeColumnWidth(4.0F, ScreenUtils.displayMetrics.widthPixels, 3) + 0.5F);
        this.context = context;
        this.listener = listener;
        this.searchDialog = searchDialog;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero items, so the adapter can be attached before any
        // list is assigned.
        return  gifs != null && gifs.size() != 0? gifs.size(): 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (gifs == null) {
            return;
        }
        if (gifs.size() == 0) {
            return;
        }
        // position indexes gifs directly. Holders of any other type are left unbound.
        FeedItem.Entry gif = gifs.get(position);
        if (holder instanceof GifViewHolder) {
            ((GifViewHolder) holder).init(gif);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the view layout params from the
        // parent. The fallback below covers a layout that yields none.
        View layout = LayoutInflater.from(context).inflate(R.layout.aom, parent, false);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        // Every cell gets the precomputed height, so rows stay uniform whatever size the GIF is.
        layoutParams.height = itemHeight;
        layout.setLayoutParams(layoutParams);

        final GifViewHolder holder = new GifViewHolder(layout, context);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    // The entry comes from the tag set in GifViewHolder.init because this listener
                    // is created once per holder, while the holder is rebound to other positions.
                    // Without a tag, empty strings are passed.
                    Object tag = view.getTag();
                    String url = "";
                    String category = "";
                    if (tag instanceof FeedItem.Entry) {
                        FeedItem.Entry entry = (FeedItem.Entry) tag;
                        // The entry's text goes out as the category, and its id, not its url, as
                        // the second argument.
                        category = entry.text;
                        url = entry.id;
                    }
                    listener.onGifSelected(category, url);
                    // The dialog is dismissed only after the listener has been told, and only when
                    // a listener exists.
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return holder;
    }

    public static class GifViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;
        public FrescoImageView gifView;

        public Context context;

        public GifViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            this.itemContainer = (ViewGroup) itemView;
            this.context = context;
            gifView = itemContainer.findViewById(R.id.dqo);
        }

        /**
         * Loads the entry's url with animations playing automatically, then tags the item view
         * with the entry so the click listener can find it.
         */
        public void init(FeedItem.Entry gifResponse) {
            FrescoImageView.ImageSpec imageSpec = PaintFactory.createImageSpec(gifView, true);
            imageSpec.url = gifResponse.url;
            imageSpec.timestamp = System.currentTimeMillis();
            gifView.setIsVisibleToUser(true);
            gifView.setAutoPlayAnimations(true);
            gifView.setSource(2);
            gifView.loadImageWithRequest(imageSpec, null);
            itemView.setTag(gifResponse);
        }
    }
}
