/*
 * Displays a row of Ad images, one of which can be selected at a time. Selection is kept in each
 * Ad's visible flag and copied into the LivePrepareFragment reached through the listener. Binding
 * dims every image whose item is not visible, so after a tap the chosen image is the only one at
 * full opacity.
 */
package app.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.aimode.ui.EmojiSendTarget;
import app.im.bridge.ViewUtils;
import ad.template.Ad;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SelectableItemAdapter extends RecyclerView.Adapter {

    public SelectionListener listener;
    /**
     * May be null, and then the list is empty. It is set from outside the adapter and read
     * directly by the holders.
     */
    public ArrayList<Ad> items;

    public SelectableItemAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoder viewHoder = (ViewHoder) holder;
        // Binding skips positions past the end and null entries, leaving the holder as it was.
        if (items != null && items.size() > position && items.get(position) != null) {
            viewHoder.item = items.get(position);
            if (viewHoder.imageView != null && viewHoder.item != null) {
                viewHoder.imageView.displayImage(viewHoder.item.title, R.drawable.cdh);
                // Not visible draws the image at half opacity, and visible at full opacity.
                if (!viewHoder.item.visible) {
                    viewHoder.imageView.setAlpha(0.5f);
                } else {
                    viewHoder.imageView.setAlpha(1f);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (parent.getContext() == null) {
            return null;
        }
        View view = ViewUtils.inflate2(parent, R.layout.bsa, parent, false);
        return new ViewHoder(view);
    }

    public interface SelectionListener {
    }

    public class ViewHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ShapeImageView imageView;
        public Ad item;

        /**
         * Clicks on the image go through an EmojiSendTarget built with this holder. onClick
         * below acts only when the view is imageView.
         */
        public ViewHoder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.doj);
            imageView.setOnClickListener(new EmojiSendTarget(this, 13));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == imageView && item != null) {
                if (v != null) {

                    // Clears every item's flag before setting the tapped one, so exactly one item
                    // is visible. For example, tapping the third of four items leaves only that
                    // one at full opacity after the redraw.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).visible = false;
                    }
                    item.visible = true;
                    if (listener != null) {
                        getLayoutPosition();
                        Ad selected = item;
                        // The listener must be a HostCallback for this cast to succeed. Its host
                        // receives the tapped item and its id.
                        LivePrepareFragment host = ((HostCallback) listener).owner;
                        host.selectedItem = selected;
                        host.selectedId = selected.id;
                    }
                    notifyDataSetChanged();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
