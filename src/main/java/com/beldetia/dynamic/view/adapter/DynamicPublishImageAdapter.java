/*
 * Backs the picture and video strip of a publish screen, where items mixes PicInfo pictures,
 * VideoInfo videos and Integer entries that render as an add tile. getItemViewType maps each entry
 * to a view type, onCreateViewHolder turns that type into the matching holder, and
 * onBindViewHolder sets the tap handlers for each type. Each tap handler casts listener to
 * PublishImageListener and acts on its activity to delete, preview, play or open the album, then
 * tracks the click. Picture deletes rewrite items through DiffUtil and also drop the picture from
 * the album view model's selection, so both screens agree.
 */
package com.beldetia.dynamic.view.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.click2.DismissListener;
import app.click2.PublishImageListener;

import com.app.album.AlbumSelectManagerViewModel;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.follow.bean.VideoInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import app.feed.ui.PublishImageDiffCallbackAlt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.media3.DynamicPublishPresenter;

import app.home2.ImagePreviewActivity;

import app.publish.DynamicPublishActivity;

import app.dialog14.VideoDialog;

import app.widget.RemoteImageView;

public class DynamicPublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed list read by position in every callback; any entry that is neither an Integer nor a
     * VideoInfo is cast to PicInfo when bound.
     */
    public final List<Object> items = new ArrayList<>();

    /**
     * Null disables every tap action below except tracking; when set it has to be a
     * PublishImageListener, because each handler casts it to that type.
     */
    public ImageActionListener listener;

    public interface ImageActionListener {

    }


    public DynamicPublishImageAdapter(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Integer) {
            return 0;
        } else if (items.get(position) instanceof VideoInfo) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns only the pictures, in list order, skipping videos and the add tile; a new list is
     * built on each call.
     */
    public List<PicInfo> getPicInfos() {
        List<PicInfo> picList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PicInfo) {
                picList.add((PicInfo) items.get(i));
            }
        }

        return picList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            VideoInfo info = (VideoInfo) items.get(position);

            viewHolder.image.loadImage(info.getCover_url(), R.drawable.ayk);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping a video opens a VideoDialog for its local path; the dialog is stored
                    // on the activity as tipDialog before show, and its dismiss listener is built
                    // from the same publish listener.
                    if (listener != null) {
                        VideoInfo videoInfo = (VideoInfo) items.get(position);
                        PublishImageListener publishListener = (PublishImageListener) listener;
                        if (!ChatUtils.isRapidClick()) {
                            publishListener.activity.tipDialog = new VideoDialog(publishListener.activity, R.style.kk, videoInfo.getLocalPath());
                            VideoDialog dialog = publishListener.activity.tipDialog;
                            dialog.listener = new DismissListener(publishListener);
                            dialog.show();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the value captured at bind time, so the range check stops a
                        // remove on a list that has shrunk since; only inside the range is the
                        // entry removed and the removal animated.
                        int removePosition = position;
                        PublishImageListener publishListener = (PublishImageListener) listener;
                        if (!ChatUtils.isRapidClick()) {
                            DynamicPublishImageAdapter adapter = publishListener.activity.imageAdapter;
                            if (removePosition >= 0 && removePosition < adapter.items.size()) {
                                adapter.items.remove(removePosition);
                                adapter.notifyItemRemoved(removePosition);
                            }
                            DynamicPublishPresenter presenter = publishListener.activity.presenter;
                            if (presenter != null) {
                                // Counts are refreshed after every non-rapid delete tap, even when
                                // the range check skipped the removal; false here, whereas picture
                                // deletes pass true.
                                presenter.updateCounts(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof ImageViewHolder) {
            PicInfo picInfo = (PicInfo) items.get(position);
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Setting the placeholder first means a recycled holder stops showing the previous
            // picture before the new URL is loaded.
            viewHolder.image.setImageResource(R.drawable.ayk);
            viewHolder.image.loadImage(picInfo.getPic_url(), R.drawable.ayk);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        int clickPosition = position;
                        PublishImageListener publishListener = (PublishImageListener) listener;
                        // clickPosition is used directly as the index into the preview list, and
                        // the size check keeps it inside the picture count; with three pictures,
                        // positions 0 to 2 open the preview and any higher position does nothing.
                        if (!ChatUtils.isRapidClick() && clickPosition < publishListener.activity.imageAdapter.getPicInfos().size()) {
                            ArrayList<String> urls = new ArrayList<>();
                            for (PicInfo info : publishListener.activity.imageAdapter.getPicInfos()) {
                                urls.add(info.getPic_url());
                            }
                            ImagePreviewActivity.start(publishListener.activity, urls, clickPosition);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        PublishImageListener publishListener = (PublishImageListener) listener;
                        if (!ChatUtils.isRapidClick()) {
                            byte[] tagBytes = {39, 3};
                            XorCodec codec = ChatUtils.codec;
                            codec.decode(tagBytes, new byte[]{});
                            codec.decode(new byte[]{}, new byte[]{});
                            codec.decode(new byte[]{},
                                    new byte[]{});
                            Objects.toString(picInfo.getSourceUri());
                            DynamicPublishImageAdapter adapter = publishListener.activity.imageAdapter;
                            // oldItems is the adapter's live list, not a copy, so the diff must be
                            // calculated before that list is cleared and refilled, and
                            // dispatchUpdatesTo runs last so the notifications match the new
                            // contents.
                            List<Object> oldItems = adapter.items;
                            ArrayList<Object> newItems = new ArrayList<>();
                            newItems.addAll(oldItems);
                            // Removal matches the bound PicInfo by equality, not by position, so
                            // it still finds the picture if other entries have moved; if nothing
                            // matches, the list, counts and album selection stay unchanged.
                            boolean removed = newItems.remove(picInfo);
                            if (removed) {
                                // drop the trailing add button, then put it back while there is room
                                if (newItems.size() > 0 && newItems.get(newItems.size() - 1) instanceof Integer) {
                                    newItems.remove(newItems.size() - 1);
                                }
                                // Worked example: nine pictures and no add tile, delete one, eight
                                // remain, so the tile is appended and the grid shows nine cells
                                // again. Deleting the only picture leaves [0], the tile is
                                // dropped, and the list stays empty with no add tile.
                                if (newItems.size() > 0 && newItems.size() < 9) {
                                    newItems.add(Integer.valueOf(0));
                                }
                                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new PublishImageDiffCallbackAlt(adapter, oldItems, newItems));
                                oldItems.clear();
                                oldItems.addAll(newItems);
                                result.dispatchUpdatesTo(adapter);
                            }
                            if (removed) {
                                DynamicPublishPresenter presenter = publishListener.activity.presenter;
                                if (presenter != null) {
                                    // true marks a picture delete, unlike the false passed from
                                    // the video delete.
                                    presenter.updateCounts(true);
                                }
                                AlbumSelectManagerViewModel viewModel = publishListener.activity.albumViewModel;
                                Uri sourceUri = picInfo.getSourceUri();
                                // The album keeps its own set of selected URIs; removing this one
                                // and posting the set again through uriLiveData lets album
                                // observers unselect it, and setValue needs the main thread, where
                                // click handlers run.
                                if (sourceUri != null && viewModel.selectedUris.contains(sourceUri)) {
                                    viewModel.selectedUris.remove(sourceUri);
                                    viewModel.uriLiveData.setValue(viewModel.selectedUris);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        PublishImageListener publishListener = (PublishImageListener) listener;
                        if (!ChatUtils.isRapidClick()) {
                            DynamicPublishActivity activity = publishListener.activity;
                            activity.openAlbum();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts by view type: 0 is the add tile, 2 a video, and any other value an image holder.
        if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.awe, null));
        } else if (viewType == 2) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.awh, null));
        } else {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.awf, null));
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public RemoteImageView image;
        public View deleteButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Video and image holders look up the same view ids for the cover and the delete
            // button.
            image = itemView.findViewById(R.id.dzo);
            deleteButton = itemView.findViewById(R.id.maw);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public RemoteImageView image;
        public View deleteButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dzo);
            deleteButton = itemView.findViewById(R.id.maw);
        }
    }

    /**
     * Holds no views of its own; binding only attaches the tap that opens the album.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
