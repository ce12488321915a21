/*
 * Shows one user's badges of a single BadgeListType in a three-column grid, loaded page by page.
 * refreshBadges starts a load: Achievement lists fetch remote config first, and other types call
 * requestBadgeList at once. requestBadgeList applies its response on the main thread. The fields
 * page, hasMore and loading carry the paging state between loads. Owned badges are kept in badges,
 * while the adapter gets owned badges, activity badges and section title rows. A dress event
 * rewrites isDress on owned items in place.
 */
package com.beldetia.user.badge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import badge.BadgeClickHandler;
import badge.LoadMoreTask;
import app.badge2.BadgeWallActivity;
import app.media2.ResultCallback;
import remote.config.ConfigLoader;
import remote.config.ConfigResult;
import app.main.ColumnSpacingDecoration;
import app.attribute.DispatchRunnable;
import app.badge3.BadgeSpanSizeLookup;
import badge.network.BadgeListRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.badge.adapter.BadgeListAdapter;
import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.dialog.BadgeWallDetailDialog;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import le0.c_2;

import java.util.ArrayList;
import java.util.List;

public class BadgeWallListFragment extends BaseFra implements BadgeWallDetailDialog.BadgeDetailCallback
{
    public final static int            DEFAULT_STATE = 0;
    /**
     * Main-looper handler. It is passed to the adapter and used for the config dispatch, and
     * onDestroy clears its queue.
     */
    public final Handler               handler       = new Handler(Looper.getMainLooper());
    public        RecyclerView         recyclerView;
    public        View                 emptyView;
    /**
     * Goes true when a load starts and back to false only after a response has been handled on the
     * main thread.
     */
    public        boolean              loading       = false;
    public        BadgeListAdapter     adapter;
    /**
     * Holds only the owned badges from the latest successful response.
     */
    public final  ArrayList<BadgeBo>   badges        = new ArrayList<>();
    public        BadgeWallDetailDialog detailDialog;
    /**
     * 1-based page index sent with the next request; it goes up by one after each successful
     * response.
     */
    public        int                  page          = 1;
    public        int                  pageSize      = 20;
    /**
     * Goes false after a page that produced no rows, or for active list types, which are loaded in
     * one response.
     */
    public        boolean              hasMore       = true;
    public final  String               userId;
    public final  BadgeListType        listType;

    public BadgeWallListFragment(String userId, BadgeListType listType)
    {
        this.userId = userId;
        this.listType = listType;
    }

    public final void refreshBadges()
    {
        // Set before either path starts; only the response handler in requestBadgeList resets it.
        loading = true;
        if(listType == BadgeListType.Achievement)
        {
            ConfigLoader.fetchConfig(new BadgeConfigObserver()
            {
                @Override
                public void accept(ConfigResult configResult)
                {
                    // The config result is wrapped in a DispatchRunnable with the constant 5 and
                    // run on the main-looper handler.
                    handler.post(new DispatchRunnable(this, configResult, 5));
                }
            });
        }
        else
        {
            requestBadgeList();
        }
    }

    public final void requestBadgeList()
    {
        // The request sends the current page and pageSize (20 by default). Its callback posts onto
        // mainHandler before it touches views or fields.
        BadgeListRequest badgeWallRequest = new BadgeListRequest(userId, listType, page, pageSize, new ResultCallback()
        {
            @Override
            public void onResult(final int code, final Object data)
            {
                BadgeWallListFragment.this.mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(!isActivityAlive())
                        {
                            // If the activity is gone the update is dropped; this return comes
                            // before the loading reset, so loading stays true.
                            return;
                        }
                        if(code == 1)
                        {
                            // A failure code or another payload type skips the list update, but
                            // the empty view is still refreshed and loading is still cleared.
                            if(data instanceof BadgeListRequest.BadgeListResult)
                            {
                                BadgeListRequest.BadgeListResult badgeWallResult = (BadgeListRequest.BadgeListResult) data;
                                if(getActivity() instanceof BadgeWallActivity)
                                {
                                    BadgeWallActivity badgeWallActivity = (BadgeWallActivity) getActivity();
                                    // The total for this list type is stored on the hosting
                                    // BadgeWallActivity so it can redraw its count text; this is
                                    // skipped for any other host.
                                    badgeWallActivity.badgeCounts.put(listType, badgeWallResult.total);
                                    badgeWallActivity.updateCountText();
                                }
                                // badges is rebuilt from this response alone, while adapter.items
                                // below keeps growing across pages.
                                badges.clear();
                                List<BadgeBo> headerList = new ArrayList<>();
                                if(badgeWallResult.ownedBadges != null && !badgeWallResult.ownedBadges.isEmpty())
                                {
                                    //活动和已拥有，才需要标题

                                    if(listType.isActive())
                                    {
                                        // A title row is a BadgeBo with type 1 and a name. It is
                                        // added only for active types, and only when owned badges
                                        // exist.
                                        BadgeBo.Builder ownedTitle = new BadgeBo.Builder();
                                        ownedTitle.type = 1;
                                        ownedTitle.name = ResourceProvider.getInstance().getString(R.string.ccu);
                                        headerList.add(new BadgeBo(ownedTitle));
                                    }
                                    headerList.addAll(badgeWallResult.ownedBadges);
                                    badges.addAll(badgeWallResult.ownedBadges);
                                }
                                // Activity badges show only on active lists, under their own cct
                                // title, and are never added to badges.
                                if(listType.isActive() && badgeWallResult.actBadges != null && !badgeWallResult.actBadges.isEmpty())
                                {
                                    BadgeBo.Builder unownedTitle = new BadgeBo.Builder();
                                    unownedTitle.type = 1;
                                    unownedTitle.name = ResourceProvider.getInstance().getString(R.string.cct);
                                    headerList.add(new BadgeBo(unownedTitle));
                                    headerList.addAll(badgeWallResult.actBadges);
                                }
                                // Appends rather than replaces. Example: an active list with 2
                                // owned and 3 activity badges adds title, 2 owned, title, 3
                                // activity, which is 7 rows, while badges holds 2.
                                adapter.items.addAll(headerList);
                                adapter.notifyDataSetChanged();

                                // Example: a non-active list returning 20 owned badges adds 20
                                // rows, keeps hasMore true and moves page from 1 to 2. An empty
                                // response sets it false.
                                if(headerList.size() == 0 || listType.isActive())
                                {
                                    hasMore = false;
                                }
                                else
                                {
                                    hasMore = true;
                                }

                                page++;
                            }
                        }
                        // The empty view shows whenever the adapter has no rows, including after a
                        // failed first load.
                        emptyView.setVisibility(!(adapter.items != null && !adapter.items.isEmpty()) ? View.VISIBLE : View.GONE);
                        loading = false;
                    }
                });
            }
        });
        HttpManager.getInstance().execute(badgeWallRequest);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with c_2.c().q(this) in onDestroy, so the two bracket the fragment's lifetime.
        c_2.c().o(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // With a null root, the layout root's own layout_ attributes are not resolved against a
        // parent.
        return inflater.inflate(R.layout.akn, null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops pending runnables on this fragment's handler and on the detail dialog's handler,
        // so none run after destruction.
        handler.removeCallbacksAndMessages(null);
        if(detailDialog != null && detailDialog.handler != null)
        {
            detailDialog.handler.removeCallbacksAndMessages(null);
        }
        c_2.c().q(this);
    }

    public void onEventMainThread(final BadgeWallActivity.ImageEvent event)
    {
        // Only owned items (isGet 1) change. The one whose id equals event.id gets isDress 1 and
        // every other owned item gets 0. No adapter notification is issued here.
        if(this.adapter.items != null)
        {
            for(int i = 0; i < this.adapter.items.size(); i++)
            {
                BadgeBo badgeBo = this.adapter.items.get(i);
                if(badgeBo.getIsGet() == 1)
                {
                    if(badgeBo.getBadgeId().equals(event.tag))
                    {
                        badgeBo.setIsDress(1);
                    }
                    else
                    {
                        badgeBo.setIsDress(0);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rb);
        emptyView = view.findViewById(R.id.kiv);
        // Owner mode is passed as true when the shown user is the signed-in user; TextUtils.equals
        // treats two nulls as equal.
        if(TextUtils.equals(userId, UserManager.instance.getUserId()))
        {
            adapter = new BadgeListAdapter(getContext(), true, handler);
        }
        else
        {
            adapter = new BadgeListAdapter(getContext(), false, handler);
        }

        recyclerView.setAdapter(adapter);
        // Three columns. The span lookup asks the adapter per position, and the spacing is 10dp
        // rounded to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new BadgeSpanSizeLookup(adapter));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(3, ScreenUtils.dpToPixelsRounded(10.0F)));
        // The scroll listener and the click handler are both built with this fragment.
        recyclerView.addOnScrollListener(new LoadMoreTask(this));

        adapter.clickHandler = new BadgeClickHandler(this);

        // Runs last, so the adapter and emptyView exist before any response can arrive.
        refreshBadges();
    }

    /**
     * Receives the remote config before an Achievement list loads; the result is handled on the
     * main thread, where an enabled config requests the list and a disabled one shows the empty
     * view.
     */
    public abstract class BadgeConfigObserver implements Consumer<ConfigResult> {
        public final BadgeWallListFragment owner = BadgeWallListFragment.this;
    }
}
