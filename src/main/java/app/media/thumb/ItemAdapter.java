/*
 * Backs a RecyclerView of image slots, each an ImageInfo2 whose startIndex picks how its row
 * looks. 0 is the add placeholder, 2 shows the mask with a progress bar, 3 shows the mask with a
 * retry icon, and 1 loads label as a URL when maxCount is 12. The list starts with only the shared
 * placeholder. addItem, removeItem and updateItem change it and refresh the whole list. Each bound
 * view carries its item as a tag, and onClick turns taps into add, delete or retry calls on the
 * ItemActionListener.
 */
package app.media.thumb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.pinning.request.ImageInfo2;

import app.widget.LoadingImageView;
import app.widget.ShapeImageView;

public class ItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    public ItemActionListener listener;
    /**
     * One shared instance reused as the add slot, so contains and remove in this class find it by
     * the same reference.
     */
    public ImageInfo2 placeholder = new ImageInfo2();
    public List<ImageInfo2> items = new ArrayList<>();

    public interface ItemActionListener {
        void onAddClicked();

        void onItemDeleted(ImageInfo2 imageInfo);

        void onItemRetry(ImageInfo2 imageInfo);
    }

    public ItemAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items.clear();
        this.items.add(this.placeholder);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the root layout params from the XML are not resolved against the
        // RecyclerView.
        return new ViewHolder(this.inflater.inflate(R.layout.bck, (ViewGroup) null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageInfo2 info = this.items.get(i);
        if (info != null) {
            // Every bind first hides the mask, progress bar and retry icon, because a recycled
            // holder may still show them for an earlier item. Each branch then turns on only what
            // its state needs.
            holder.errorMask.setVisibility(8);
            holder.progressBar.setVisibility(8);
            holder.imgRetry.setVisibility(8);
            if (info.startIndex == 0) {
                holder.flag.setVisibility(8);
                holder.image.setImageResource(R.drawable.dgu);
            } else if (info.startIndex == 2) {
                holder.flag.setVisibility(8);
                holder.errorMask.setVisibility(0);
                holder.progressBar.setVisibility(0);
                // Items in progress may have no URI yet, in which case the image keeps what it
                // had.
                if (info.getUri() != null) {
                    holder.image.setImageURI(info.getUri());
                }
            } else if (info.startIndex == 3) {
                holder.flag.setVisibility(0);
                ShapeImageView flagView = holder.flag;
                // Decode the obfuscated string with a repeating XOR key
                byte[] data = {};
                byte[] key = {-13, -14};
                int j = 0;
                int k = 0;
                // Walks a fixed 21 bytes, with the key index wrapping after 2.
                while (j < 21) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                    j++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String text = new String(data, charset);
                LoadingImageView config = flagView.config;
                // The flag is loaded only when the view already has a config.
                if (config != null) {
                    flagView.loadWithRetry(config.getText(), text, 0);
                }
                holder.errorMask.setVisibility(0);
                holder.imgRetry.setVisibility(0);
                holder.image.setImageURI(info.getUri());
            } else if (info.startIndex == 1) {
                holder.flag.setVisibility(0);
                ShapeImageView flagView = holder.flag;
                // Decode the obfuscated string with a repeating XOR key
                byte[] data = {};
                byte[] key = {92, -65};
                int j = 0;
                int k = 0;
                while (j < 21) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[j] ^= key[k];
                    j++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String text = new String(data, charset);
                LoadingImageView config = flagView.config;
                if (config != null) {
                    flagView.loadWithRetry(config.getText(), text, 0);
                }
                // An empty label falls back to a local drawable, and a non-empty one is loaded as
                // a URL.
                if (info.maxCount == 12) {
                    String label = info.label;
                    if (TextUtils.isEmpty(label)) {
                        holder.image.setImageResource(R.drawable.byy);
                    } else {
                        holder.image.loadUrl(label, 0);
                    }
                }
            }
            // Tags let the shared onClick find which item a tapped view belongs to.
            holder.image.setTag(info);
            holder.flag.setTag(info);
            holder.errorMask.setTag(info);
            holder.imgRetry.setTag(info);
            holder.errorMask.setOnClickListener(this);
            holder.imgRetry.setOnClickListener(this);
            holder.image.setOnClickListener(this);
            holder.flag.setOnClickListener(this);
        }
    }

    /**
     * Drops placeholder entries, appends the new item, and re-adds the placeholder only while
     * fewer than 3 entries exist. Example: [P] becomes [A, P]. Adding B gives [A, B], which is
     * below 3, so it becomes [A, B, P]. Adding C removes P, appends C to reach 3, and leaves [A,
     * B, C] with no add slot.
     */
    public void addItem(ImageInfo2 imageInfo) {
        int i = 0;
        while (i < this.items.size()) {
            ImageInfo2 info = this.items.get(i);
            if (info.startIndex == 0) {
                this.items.remove(info);
            }
            i++;
        }
        this.items.add(imageInfo);
        if (this.items.size() < 3) {
            this.items.add(this.placeholder);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing, not even a refresh, when the item is absent. If exactly 2 entries remain and
     * none is the placeholder, the add slot comes back: removing B from [A, B, C] gives [A, C, P].
     */
    public void removeItem(ImageInfo2 imageInfo) {
        if (this.items.contains(imageInfo)) {
            this.items.remove(imageInfo);
            if (this.items.size() == 2 && !this.items.contains(this.placeholder)) {
                this.items.add(this.placeholder);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches entries by URI string, skipping placeholders and entries without a URI, and copies
     * state, label, URI and description into each match. A null argument or an empty list does
     * nothing. Otherwise the whole list refreshes even when no entry matched.
     */
    public void updateItem(ImageInfo2 imageInfo) {
        if (imageInfo != null && this.items.size() != 0) {
            for (int i = 0; i < this.items.size(); i++) {
                ImageInfo2 info = this.items.get(i);
                if (!(info == null || info.getUri() == null)) {
                    Uri uri = imageInfo.getUri();
                    if (!(info.startIndex == 0 || uri == null || !TextUtils.equals(uri.toString(), info.getUri().toString()))) {
                        info.startIndex = imageInfo.startIndex;
                        info.label = imageInfo.label;
                        info.uri = imageInfo.getUri();
                        info.description = imageInfo.description;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View errorMask;
        public ShapeImageView flag;
        public ShapeImageView imgRetry;
        public ShapeImageView image;
        public ProgressBar progressBar;

        public ViewHolder(View convertView) {
            super(convertView);
            this.image = (ShapeImageView) convertView.findViewById(R.id.dzo);
            this.flag = (ShapeImageView) convertView.findViewById(R.id.dzc);
            this.imgRetry = (ShapeImageView) convertView.findViewById(R.id.ihy);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.ihx);
            this.errorMask = convertView.findViewById(R.id.ihn);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Views without an ImageInfo2 tag are only tracked.
        if (!(view.getTag() instanceof ImageInfo2)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        ImageInfo2 item = (ImageInfo2) view.getTag();
        if (view.getId() == R.id.dzo) {
            // Tapping the image acts only on the placeholder. The mask has no branch here, so its
            // taps are only tracked.
            if (item != null && item.startIndex == 0) {
                this.listener.onAddClicked();
            }
        } else if (view.getId() == R.id.dzc) {
            this.listener.onItemDeleted(item);
        } else if (view.getId() == R.id.ihy) {
            this.listener.onItemRetry(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
