/*
 * Turns a game-list result into a paged grid. On success, work is posted to the handler from
 * ParamEncoder. The result replaces the fragment's games. For every group of eight games it adds
 * one indicator dot and one GameListFragment page. It then sets paging and indicator visibility
 * from the page count, and creates or refreshes the adapter and the page-change listener. Any
 * other result posts a short message on the main handler.
 */
package app.ui13;

import android.view.View;
import android.widget.LinearLayout;

import app.widget.ScrollControlViewPager;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.async.pool.ParamEncoder;
import app.chat.listener.TabPageChangeListener;
import app.share3.ErrorReporter;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;

import com.beldetia.game.match.dao.GameBean;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Splits the loaded games into pages of eight and fills the pager and its page indicator.
 */
public class GiftListCallback implements ResultCallback {

    public final GamePageFragment owner;

    public GiftListCallback(GamePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object obj) {
        // Success needs both type 1 and a List payload; type 1 with any other object takes the
        // message branch.
        if (type == 1 && (obj instanceof List)) {
            GamePageFragment fragment = this.owner;
            int initialPage = GamePageFragment.INITIAL_PAGE;
            // Throws before anything is posted if owner is null.
            Objects.requireNonNull(fragment);
            String appTag = ErrorReporter.appTag;

            final Object resultObj = obj;

            ParamEncoder.getHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    List result = (List) resultObj;
                    // A null or empty list shows the message and keeps the previous games and
                    // pages as they were.
                    if (result == null || result.size() <= 0) {
                        ViewUtils.showMessage(R.string.dqm, AppManager.application, 1000);
                        return;
                    }

                    GamePageFragment fragment = owner;
                    // The games are replaced before the lifecycle check, so a detached or
                    // finishing fragment still gets the data but its views are not touched.
                    fragment.games.clear();
                    fragment.games.addAll(result);

                    if (fragment.games == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded()) {
                        return;
                    }

                    int size = fragment.games.size();
                    // This is the ceiling of size / 8. For example, 17 games give (16 / 8) + 1 = 3
                    // pages, and 8 games give 1 page. The size is at least 1 here, so there is
                    // always at least one page.
                    int pageCount = ((size - 1) / 8) + 1;
                    // Old dots are removed so the dot count matches the new page count.
                    fragment.indicator.removeAllViews();

                    ArrayList<GameListFragment> pages = new ArrayList<>();
                    int page = 0;
                    while (page < pageCount) {
                        // One indicator dot per page
                        View view = new View(fragment.getActivity());
                        view.setBackgroundResource(R.drawable.eod);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ScreenUtils.dpToPixelsRounded(5.0f),
                            ScreenUtils.dpToPixelsRounded(5.0f)
                        );
                        layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(8.0f));
                        // Dots start disabled; only the first one is enabled after the loop, as
                        // the current-page marker.
                        view.setEnabled(false);
                        view.setLayoutParams(layoutParams);
                        fragment.indicator.addView(view);

                        // The end index is capped at size. For page 2 of 17 games, min(17, 24) =
                        // 17, so the sublist runs from 16 to 17 and holds one game.
                        int itemCount = fragment.games.size() <= ((page + 1) * 8) ? fragment.games.size() : (page + 1) * 8;
                        List<GameBean> subList = fragment.games.subList(page * 8, itemCount);
                        ArrayList<GameBean> pageGames;
                        // An ArrayList sublist is used as is; any other list type is copied into a
                        // new ArrayList for the page.
                        if (subList instanceof ArrayList) {
                            pageGames = (ArrayList) subList;
                        } else {
                            pageGames = new ArrayList<>();
                            pageGames.addAll(subList);
                        }

                        GiftPageListener giftPageListener = new GiftPageListener(fragment);
                        GameListFragment gameListFragment = new GameListFragment();
                        gameListFragment.games = pageGames;
                        gameListFragment.listener = giftPageListener;
                        pages.add(gameListFragment);
                        page++;
                    }

                    // A single page disables swiping and hides the dots. With more pages, the
                    // offscreen limit of pageCount - 1 keeps every page alive.
                    if (pageCount <= 1) {
                        ScrollControlViewPager bannerViewPager = fragment.viewPager;
                        if (bannerViewPager != null) {
                            bannerViewPager.setPagingEnabled(false);
                        }
                        LinearLayout linearLayout = fragment.indicator;
                        if (linearLayout != null) {
                            linearLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ScrollControlViewPager bannerViewPager2 = fragment.viewPager;
                        if (bannerViewPager2 != null) {
                            bannerViewPager2.setPagingEnabled(true);
                            fragment.viewPager.setOffscreenPageLimit(pageCount - 1);
                        }
                        LinearLayout linearLayout2 = fragment.indicator;
                        if (linearLayout2 != null) {
                            linearLayout2.setVisibility(View.VISIBLE);
                        }
                    }

                    // Index 0 always exists, because the loop added at least one dot.
                    fragment.indicator.getChildAt(0).setEnabled(true);

                    // The adapter is built only once. Later results swap its fragments list, and
                    // the notify call below refreshes it in both cases.
                    if (fragment.adapter == null) {
                        GamePageFragment.GameFragmentAdapter gameFragmentAdapter = new GamePageFragment.GameFragmentAdapter(
                            fragment.getChildFragmentManager(), pages
                        );
                        fragment.adapter = gameFragmentAdapter;
                        fragment.viewPager.setAdapter(gameFragmentAdapter);
                    } else {
                        fragment.adapter.fragments = pages;
                    }

                    fragment.adapter.notifyDataSetChanged();
                    // The listener is rebuilt with the new pages list on every result.
                    fragment.viewPager.setOnPageChangeListener(new TabPageChangeListener(fragment, pages));
                }
            });
        } else {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showMessage(R.string.dqm, AppManager.application, 1000);
                }
            });
        }
    }
}
