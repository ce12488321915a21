/*
 * Binds a nearby-video entry to a card with a video preview, a title built from the item's
 * nickname, and the card image shared with the base class. onBind reads the entry from the
 * HOME_PAGE list keyed by this card's tabId, not by the key argument, then calls bindView and
 * bindData. bindView uses only the first child item. It also sets a click listener that captures
 * the player's current frame for the card's listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.chat3.PaintFactory;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.widget.FrescoImageView;
import app.widget.RetryImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class VideoNearbyCard extends HomeCommonCard {

  /**
   * Converted to a string to form the list key: tabId 7 looks up "7". If it is never set, the
   * default 0 looks up "0".
   */
  public int tabId;

  @Override
  public void bindView(View view, PageEntry entry, int position, Context context) {
    initView(view);
    // The entry is stored before the tag and child checks, so it is recorded even when nothing is
    // bound.
    this.entries = entry;
    Object tag = view.getTag();
    if (tag == null || !(tag instanceof VideoNearbyCardHolder)) {
      return;
    }

    ArrayList<GameItem> items = entry.children;
    if (items == null || items.size() <= 0) {
      return;
    }

    final VideoNearbyCardHolder holder = (VideoNearbyCardHolder) tag;
    final GameItem item = entry.children.get(0);

    holder.videoPlayer.setIsVisibleToUser(this.isVisibleToUser());
    holder.videoPlayer.setType(1);

    // The spec type is position + 1 and the timestamp is the bind time. No request listener is
    // passed.
    FrescoImageView.ImageSpec spec = PaintFactory.createSpec(holder.videoPlayer, true);
    spec.url = BaseCard.sourceOf(item);
    spec.type = position + 1;
    spec.timestamp = System.currentTimeMillis();
    holder.videoPlayer.loadImageWithRequest(spec, null);

    // An empty or null nickname shows plain R.string.ggd. Otherwise R.string.gge is formatted with
    // the nickname.
    holder.titleText.setAppText(
        TextUtils.isEmpty(item.nickname)
            ? ResourceProvider.getInstance().getString(R.string.ggd)
            : ResourceProvider.getInstance()
                .getFormattedString(R.string.gge, item.nickname));
    // This card hides tagImage on every bind and never shows it.
    holder.tagImage.setVisibility(View.GONE);
    bindCardImage(item, holder);
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            // The frame is captured at click time and passed, with the item and position, to the
            // card's listener when one is set. The click is always reported to tracking.
            Bitmap b = holder.videoPlayer.getCapture();
            if (VideoNearbyCard.this.listener != null) {
              VideoNearbyCard.this.listener.onItemCaptured(item, b, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
  }

  @Override
  public int getViewType() {
    // Matches the type that the holder constructor passes to applyTag.
    return BaseCard.NEARBY_TYPE;
  }

  @Override
  public void onBind(RecyclerView.ViewHolder holder, int pos, Context context, String key) {
    if (holder == null || holder.itemView == null || context == null) {
      return;
    }

    // The list key is built from tabId, while bindData below still receives the original key
    // argument, so the two keys can differ.
    int count =
        HomePageDataMgr.SingletonHolder.instance
            .getPageList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabId)
            .size();
    // This bounds check uses the tabId list. With 4 entries, positions 0 to 3 pass, and a negative
    // position or an empty list returns early.
    if (pos < 0 || pos > count - 1) {
      return;
    }
    PageEntry entry =
        (PageEntry)
            HomePageDataMgr.SingletonHolder.instance
                .getPageList(HomePageDataMgr.DataType.HOME_PAGE, "" + tabId)
                .get(pos);
    this.bindView(holder.itemView, entry, pos, context);
    this.bindData(key, entry, pos);
  }


  @Override
  public RecyclerView.ViewHolder createViewHolder(
      ViewGroup parent, int viewType, final Context context, String key) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.che, parent, false);
    view.setTag(R.id.ahw, this);
    VideoNearbyCardHolder holder = new VideoNearbyCardHolder(view);
    return holder;
  }

  public static class VideoNearbyCardHolder extends HomeCommonCard.HomeCommonCardHolder {
    public final RetryImageView tagImage;
    public final FrescoImageView videoPlayer;
    public final LMTextView titleText;

    public VideoNearbyCardHolder(View itemView) {
      super(itemView);
      this.videoPlayer = itemView.findViewById(R.id.dvf);
      this.tagImage = itemView.findViewById(R.id.drl);
      this.titleText = itemView.findViewById(R.id.lxo);
      // The holder is tagged with NEARBY_TYPE, the same value getViewType returns.
      applyTag(itemView, BaseCard.NEARBY_TYPE);
      // bindView reads this plain tag to find the holder and returns early when it is missing.
      itemView.setTag(this);
    }
  }
}
