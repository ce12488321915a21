/*
 * Sizes cells in the weekly card grid by asking the fragment's adapter for the view type at each
 * position.
 */
package app.norvilor;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galvatix.video.chat.presenter.norvilor.NorviLorFragment;

public class NorviLorSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final NorviLorFragment fragment;

    public NorviLorSpanLookup(NorviLorFragment norviLorFragment) {
        this.fragment = norviLorFragment;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public int getSpanSize(int i) {
        // Items of view type 2 take one span, all others take two
        int itemViewType = (this.fragment.adapter.getItemViewType(i) == 2 ? '\'' : '\f') == '\f' ? 2 : 1;
        // Traced: view type 2 selects '\'', which is not '\f', so the size is 1. Every other type
        // selects '\f', giving 2.
        return itemViewType;
    }
}
