/*
 * Builds chip views for a list of tags in one of two modes fixed at construction. In editable mode
 * a chip is bold, and it shows its delete icon only when removable is set and the tag is visible;
 * a tap calls onTagRemove or onTagClick. Otherwise the chip is plain, always shows its icon, and a
 * tap calls onTagAdd. The adapter owns its tag list, which setTags replaces, and callers must call
 * notifyDataSetChanged afterwards.
 */
package com.beldetia.user.lable.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import app.label.ui.LabelTabStyles;

import java.util.ArrayList;
import java.util.List;

import app.im.bridge.ViewUtils;

public class LabelTagAdapter extends BaseAdapter {
    public interface TagActionListener {
        void onTagAdd(@NonNull UpDrareLiaDataTag tag);
        void onTagRemove(@NonNull UpDrareLiaDataTag tag);
        void onTagClick(@NonNull UpDrareLiaDataTag tag);
    }

    public final List<UpDrareLiaDataTag> tags = new ArrayList<>();
    public boolean editable = false;
    public TagActionListener listener;
    /**
     * Matters only in editable mode. When set, taps remove visible tags instead of clicking them,
     * and visible tags show the delete icon.
     */
    public boolean removable;

    public LabelTagAdapter(boolean editable) {
        this.editable = editable;
    }

    
    /**
     * Replaces the contents rather than the list object, so the final field keeps the same list.
     * Null or empty input leaves it empty, and observers are not notified.
     */
    public void setTags(@Nullable List<UpDrareLiaDataTag> tags) {
        this.tags.clear();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        this.tags.addAll(tags);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tags.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpDrareLiaDataTag item = tags.get(position);
        // A new view is inflated on every call and convertView is never reused, so each chip gets
        // fresh views and a fresh click listener.
        convertView = ViewUtils.inflate(parent, R.layout.bma, parent, false);
        View container = convertView.findViewById(R.id.jln);
        View select = convertView.findViewById(R.id.qq);
        LabelTabStyles.bindTagIcon((RemoteImageView)convertView.findViewById(R.id.end), item);
        LMTextView textValue = convertView.findViewById(R.id.gus);
        textValue.setText(item.label);
        LabelTabStyles.applyTagColor(select, item, editable);
        textValue.setTypeface(ResourcesCompat.getFont(textValue.getContext(), R.font.i), editable ? Typeface.BOLD : Typeface.NORMAL);
        ShapeImageView deleteImage = (ShapeImageView) convertView.findViewById(R.id.boz);
        // Editable, removable and a visible tag shows the icon. Any other editable case hides it.
        // When not editable, the icon always shows.
        deleteImage.setVisibility(editable ? (removable ? ((item.visible) ? View.VISIBLE : View.GONE) : View.GONE ) : View.VISIBLE);
        deleteImage.setImageResource(editable ? R.drawable.elp : R.drawable.elo);
        // The listener field is read at tap time, so it can be set after the views exist. When it
        // is null, taps do nothing.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    if (removable) {
                        if (item.visible && listener != null) {
                            listener.onTagRemove(item);
                        }
                    } else if (listener != null) {
                        listener.onTagClick(item);
                    }
                } else if (listener != null) {
                    listener.onTagAdd(item);
                }
            }
        });
        return convertView;
    }
}
