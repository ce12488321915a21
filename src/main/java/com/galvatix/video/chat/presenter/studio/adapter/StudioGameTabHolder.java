/*
 * Shows one game tab's name and marks the label selected from the tab's own flag.
 */
package com.galvatix.video.chat.presenter.studio.adapter;

import android.content.Context;
import android.view.View;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import studiodata.GameTab;

public class StudioGameTabHolder extends BaseRecyclerViewHolder<GameTab> {
    public View rootView;
    public LMTextView label;

    public StudioGameTabHolder(View convertView, Context context) {
        super(convertView, context);
        this.rootView = convertView;
        label = (LMTextView) convertView.findViewById(R.id.lcr);
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void bindData(int position) {
        // Selection is set on every bind, true or false, because holders are reused and a stale
        // selected state would otherwise carry over to another tab.
        label.setSelected(data.selected);
        label.setAppText(data.name);
    }
}
