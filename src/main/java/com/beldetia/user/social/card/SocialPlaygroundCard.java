/*
 * A home-page card that hosts a SocialPlaygroundView, which is built in code rather than inflated.
 * The card fills that view's adapter with the games from the page entry's GameListBean. bindHolder
 * finds the entry by position in the home page data and passes it to bindView. No holder is stored
 * in the view's tag, so bindView checks the view's type directly.
 */
package com.beldetia.user.social.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.game.match.dao.GameBean;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.social.adapter.SocialPlaygroundAdapter;
import com.plusme.live.R;

import app.social.views.SocialPlaygroundView;

import java.util.ArrayList;

import gamelist.GameListBean;

import app.cache4.PageEntry;

public class SocialPlaygroundCard extends BaseCard {

    @Override
    public void bindView(View contentView, PageEntry pageEntry, int position, Context context) {
        // Each type and null check below exits silently, leaving the view as it was.
        if (contentView instanceof SocialPlaygroundView) {
            SocialPlaygroundView view = (SocialPlaygroundView) contentView;
            if (pageEntry != null) {
                Object data = pageEntry.payload;
                if (data instanceof GameListBean) {
                    GameListBean gameListBean = (GameListBean) data;
                    SocialPlaygroundAdapter adapter = view.adapter;
                    if (adapter != null) {
                        ArrayList<GameBean> games = gameListBean.games;
                        if (games != null) {
                            // The list is created only once, then cleared and refilled in place,
                            // so the adapter keeps the same list object. A null games list leaves
                            // the old contents in place.
                            if (adapter.games == null) {
                                adapter.games = new ArrayList<>();
                            }
                            adapter.games.clear();
                            adapter.games.addAll(games);
                        }
                        // The adapter is notified even when games was null.
                        view.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder ctx, int position, Context context, String pageId) {
        if (ctx == null || ctx.itemView == null || context == null) {
            return;
        }

        final String HOME_PAGE = HomePageDataMgr.PAGE_TAG;

        // maxPN is the last valid index. Empty page data gives -1 and rejects every position.
        int maxPN = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).size() - 1;
        if (position < 0 || position > maxPN) {
            return;
        }

        PageEntry pageEntry = HomePageDataMgr.DataMgrHolder.INSTANCE.getPageData(HomePageDataMgr.DataType.HOME_PAGE, pageId).get(position);

        // This card makes no onItemShown call after binding.
        bindView(ctx.itemView, pageEntry, position, context);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int position, Context context, String pageId) {
        SocialPlaygroundView view = new SocialPlaygroundView(context);
        // The card is stored under R.id.ahw, and bindView ignores this tag.
        view.setTag(R.id.ahw, this);
        SocialPlaygroundCardHolder holder = new SocialPlaygroundCardHolder(view);
        return holder;
    }

    /**
     * The holder keeps no view references, because bindView works directly on itemView.
     */
    public static class SocialPlaygroundCardHolder  extends RecyclerView.ViewHolder{

        public SocialPlaygroundCardHolder(View view) {
            super(view);
        }
    }
}
