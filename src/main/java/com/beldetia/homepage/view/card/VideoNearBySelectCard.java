/*
 * Card with three text actions for a nearby-video selection row. bindView only records the entry.
 * onBind checks the position, wires the delete, cancel and select texts to listeners that receive
 * this card and the holder, and then stores the entry. setItemActionListener keeps the callback in
 * selectCallback, where listeners holding this card can reach it.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import homepage.cards.ItemActionListener;

public class VideoNearBySelectCard extends BaseCard {

  public ItemActionListener selectCallback;

  @Override
  public void bindView(View view, PageEntry entry, int position, Context context) {
    this.entries = entry;
  }

  @Override
  public void onBind(RecyclerView.ViewHolder holder, int pos, final Context context, String key) {
    if (holder == null || holder.itemView == null || context == null) {
      return;
    }

    int count =
        HomePageDataMgr.SingletonHolder.instance
            .getPageList(HomePageDataMgr.DataType.HOME_PAGE, key)
            .size();
    // The position must lie inside the HOME_PAGE list for the key. For example, with 3 entries,
    // position 3 returns before any view is touched.
    if (pos < 0 || pos > count - 1) {
      return;
    }
    PageEntry entry =
        (PageEntry)
            HomePageDataMgr.SingletonHolder.instance
                .getPageList(HomePageDataMgr.DataType.HOME_PAGE, key)
                .get(pos);
    // VideoNearBySelectCardHolder's constructor sets itself as the plain tag. A view built by
    // another card would fail this cast.
    final VideoNearBySelectCardHolder vh = (VideoNearBySelectCardHolder) holder.itemView.getTag();
    // selectText is reset to selected and enabled on every bind, so a recycled holder starts in
    // that state whatever happened to it before.
    vh.selectText.setSelected(true);
    vh.selectText.setEnabled(true);
    vh.deleteText.setOnClickListener(new VideoNearBySelectTabClickListener(this, vh));
    vh.cancelText.setOnClickListener(new VideoNearBySelectOtherTabClickListener(this, vh));
    // Only the select listener also receives the list key.
    vh.selectText.setOnClickListener(new VideoNearBySelectActionClickListener(this, vh, key));
    this.entries = entry;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String key) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.ber, parent, false);
    view.setTag(R.id.ahw, this);
    VideoNearBySelectCardHolder holder = new VideoNearBySelectCardHolder(view);
    return holder;
  }

  @Override
  public void setItemActionListener(ItemActionListener callback) {
    this.selectCallback = callback;
  }

  public static class VideoNearBySelectCardHolder extends RecyclerView.ViewHolder {
    public final LMTextView selectText;
    public LMTextView cancelText;
    public LMTextView deleteText;

    public VideoNearBySelectCardHolder(View itemView) {
      super(itemView);
      this.selectText = itemView.findViewById(R.id.gun);
      this.cancelText = itemView.findViewById(R.id.krc);
      this.deleteText = itemView.findViewById(R.id.lfq);
      itemView.setTag(this);
    }
  }
}
