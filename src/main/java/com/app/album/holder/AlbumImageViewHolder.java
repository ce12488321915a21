/*
 * Shows one image thumbnail in the album grid and toggles its selection on click. bind keeps the
 * item in a field, refreshes the badge and number through updateSelection, and starts the
 * thumbnail load through the base class. The click handler works on the fragment's shared
 * selection view model and adds or removes the item there. The adapter has to set listener to the
 * AlbumFragment before clicks arrive.
 */
package com.app.album.holder;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.album.task.AlbumSelectUtils;
import app.util3.ToastUtils;
import app.widget.RemoteImageView;

import com.app.album.AlbumFragment;
import com.app.album.AlbumPageMode;
import com.beldetia.common.common.ImageUriInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import album.file.ui.AlbumFileItem;

public class AlbumImageViewHolder extends BaseAlbumViewHolder {
    public AlbumFileItem item;
    public RemoteImageView thumbnail;
    public final View selectBadge;
    public final LMTextView countText;


    public AlbumImageViewHolder(@NonNull View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.eqj);
        selectBadge = itemView.findViewById(R.id.mcf);
        countText = itemView.findViewById(R.id.mdk);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click before the first bind (item still null) or with no listener does
                // nothing. The listener is cast straight to AlbumFragment, so it must be that
                // fragment.
                if (item instanceof AlbumFileItem && listener != null) {
                    AlbumFragment fragment = (AlbumFragment) listener;
                    // A positive swipeMode turns toggling off, and only ImageUriInfo payloads are
                    // handled.
                    boolean swipeMode = fragment.selectViewModel.swipeMode > 0;
                    if (!swipeMode && item.payload instanceof ImageUriInfo) {

                        // When the select mode is multiple select or All select
                        if (fragment.createInfo.getAlbumSelectMode() == AlbumPageMode.Image_Multi || fragment.createInfo.getAlbumSelectMode() == AlbumPageMode.All) {
                            // Membership is tested with AlbumSelectUtils.isSameItem over every
                            // selected item, not with the list's own equality.
                            boolean exists = false;
                            for (AlbumFileItem albumFileItem : fragment.selectViewModel.selectedItems) {
                                if (AlbumSelectUtils.isSameItem(albumFileItem, item)) {
                                    exists = true;
                                   break;
                                }
                            }

                            if (!exists) {
                                // 是否已达到选择上限
                                if (fragment.selectViewModel.selectedItems.size() >= fragment.createInfo.getMaxImageCount()) {
                                    ToastUtils.showToast(fragment.requireActivity(), R.string.hdo, Toast.LENGTH_SHORT);
                                } else {
                                    // 当前未选中，添加
                                    fragment.selectViewModel.addItem(item);
                                }
                            } else {
                                // Deselect
                                fragment.selectViewModel.removeItem(item);
                            }
                        }

                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bind(int position, AlbumFileItem item) {
        this.item = item;
        itemView.setTag(item);
        updateSelection(item);
        ImageUriInfo imageUri = (ImageUriInfo) item.payload;
        loadThumbnail(thumbnail, imageUri.uri);
    }

    @Override
    public void updateSelection(AlbumFileItem item) {
        // A positive item.position means the item is in the selection and is shown as its number,
        // so position 3 shows "3" and 0 shows an empty string. The badge follows the separate
        // item.selected flag.
        boolean selected = item.position > 0;
        countText.setSelected(selected);
        selectBadge.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        boolean selectable = item.position > 0;
        String selectStr = selectable ? String.valueOf(item.position) : "";
        countText.setText(selectStr);
    }
}
