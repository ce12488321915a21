/*
 * Fills the mixed social page in a RecyclerView from the shared HomePageDataMgr entries for
 * HOME_PAGE. The key is decoded once when the class loads, so all instances read the same list.
 * Every count, id, type and span query goes through getItems and so sees the manager's current
 * list. An entry's loaded flag or order code picks one of six card types, or the undefined type
 * when nothing matches. CardFactory builds the matching card, and onBindViewHolder hands each
 * tagged card the listener its kind uses before it binds itself.
 */
package com.beldetia.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.social.card.SocialBeamVideoCard;
import com.plusme.live.R;

import app.main.GameItem;

import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

import callbacks.OffsetListener;
import social.SocialListener;
import app.cache4.PageEntry;
import app.homecard.HomeCard;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SubSocialFragmentAdapter extends AbsRecyclerViewAdapter
    implements HomePageDataMgr.DataChangeListener {
  /**
   * Static, so it is decoded once per class load and shared by every instance; cards receive it on
   * create and bind.
   */
  public static final String dataKey;

  // XOR-decode the data key
  static {
    byte data[] = {30, -77};
    byte key[] = {41, -126};
    for (int i = 0; i < data.length; i++) {
      data[i] ^= key[i % key.length];
    }
    dataKey = new String(data, StandardCharsets.UTF_8);
  }

  public Context context;
  /**
   * Given to HomeCards at bind time; null unless a caller sets it.
   */
  public SocialListener socialListener;
  /**
   * Given to BannerCards as their item show listener, but only when it is not null.
   */
  public OffsetListener offsetListener;

  /**
   * Set by onPositionChanged and passed to VideoLastCards as mode.
   */
  public int selectedPosition = 0;
  public SubSocialFragmentAdapter(Context context) {
    super();
    this.context = context;
    // Ids from getItemId keep items matched across full refreshes.
    setHasStableIds(true);
  }

  @Override
  public void onDataChanged() {
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    List<PageEntry> cards = getItems();
    int count = 0;
    if (cards != null) {
      count = cards.size();
    }
    return count;
  }

  @Override
  public long getItemId(int position) {
    // Requires a non-null list and an in-range position; the id is the entry's hashCode.
    return getItems().get(position).hashCode();
  }

  @Override
  public int getItemViewType(int position) {
    List<PageEntry> cards = getItems();
    // Remains undefined for a missing list, a position past the end, or an order code not listed
    // below.
    int type = BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    if (cards != null && position < cards.size()) {
      PageEntry card = cards.get(position);
      // Loaded is checked before order, so a loaded entry becomes CARD_VIDEO_LAST whatever its
      // order.
      if (card.loaded) {
        type = BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
      } else {
        if (card.order == 1) {
          type = BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
        } else if (card.order == 1020) {
          type = BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
        } else if (card.order == 1058) {
          type = BaseCard.CardType.CARD_SOCIAL_TITLE_ITEM.ordinal();
        } else if (card.order == 1059) {
          type = BaseCard.CardType.CARD_SOCIAL_PLAYGROUND_ITEM.ordinal();
        } else if (card.order == 5) {
          type = BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();
        }
      }
    }
    return type;
  }

  @Override
  public void onPositionChanged(int position) {
    this.selectedPosition = position;
  }

  /**
   * Every other method goes through this lookup, so a list replaced in the manager is seen on the
   * next call.
   */
  public ArrayList<PageEntry> getItems() {
    return HomePageDataMgr.HomePageCacheHolder.dataMgr.getPageEntries(
        HomePageDataMgr.DataType.HOME_PAGE, dataKey);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

          // Order 1 entries take one span even when loaded, and everything else, including
          // out-of-range positions, takes two.
          int span = 2;
          List<PageEntry> entries = getItems();
          if (entries != null) {
            int size = entries.size();
            if (position >= 0 && position < size) {
              PageEntry entry = entries.get(position);
              if (entry.order == 1) {
                span = 1;
              }
            }
          }
          return span;
        }
      });
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder != null) {
      View view = viewHolder.itemView;
      if (view != null) {
        Object card = view.getTag(R.id.CARD_TAG);
        if (card != null && card instanceof BaseCard) {
          BaseCard baseCard = (BaseCard) card;
          // The first matching branch wins, so each card receives at most one of the listener, the
          // mode or the social listener.
          if (baseCard instanceof SocialBeamVideoCard) {
            ((SocialBeamVideoCard) baseCard).listener = cardListener;
          }else if (baseCard instanceof VideoLastCard) {
            ((VideoLastCard) baseCard).mode = selectedPosition;
          } else if (baseCard instanceof HomeCard) {
            ((HomeCard) baseCard).socialListener = socialListener;
          }
          baseCard.selectable = selectable;
          baseCard.cardParams = ParamEncoder.wrap(context);
          // With offsetListener null, the banner keeps whatever item show listener it already had.
          if (baseCard instanceof BannerCard && offsetListener != null) {
            ((BannerCard) baseCard).itemShowListener = offsetListener;
          }
          // Binding comes last so the card sees every field set above.
          baseCard.bindViewHolder(viewHolder, i, context, dataKey);
        }
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    BaseCard.CardType type = BaseCard.CardType.values()[i];
    return CardFactory.getCard(type).createViewHolder(viewGroup, i, context, dataKey);
  }

  /**
   * Extends EmptyCardCallback, so only captures are overridden, and they reach itemListener only
   * when it is set.
   */
  public CardListener cardListener = new EmptyCardCallback() {
    @Override
    public void onItemCaptured(GameItem session, Bitmap imageShot, int itemPosition) {

      if (itemListener != null) {
        itemListener.onItemSelected(session, imageShot, itemPosition);
      }
    }
  };
}
