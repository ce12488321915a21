/*
 * Keeps an ordered list of decoration views and shows them one at a time in an AnimatedFlipper,
 * with a SliderView showing how many there are. bindView must run first: it looks up both widgets,
 * creates or reuses the ViewListAdapter and sets the flipper height from the room's loading or
 * playing state. Each add, insert or remove detaches the view from its old parent, hands the whole
 * list to the adapter and then calls refreshState, which sets visibility and auto-flipping. The
 * lifecycle methods forward to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.filpperright.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.plusme.live.R;

import app.dialog.swipe.DelegatingListener;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.sliderview.AnimatedFlipper;
import app.sliderview.SliderView;
import app.ui.adapter.ViewListAdapter;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊的美化组件，一个游标表示多个美化项目。
 */
public class FlipperDecoratePresenter implements IFlipperDecoratePresenter{

    public ViewGroup mRootView;

    public AnimatedFlipper mFlipperView;
    public SliderView mCountView;

    public ViewListAdapter mAdapter;

    /**
     * List order is display order, and the adapter is always given this same list. It never holds
     * duplicates because every add path checks contains first.
     */
    public final List<View> mViews = new ArrayList<>();

    public LiveRoomView mLiveRoomView;
    /**
     * refreshState reads this, so a later add or remove keeps the flipper gone while it is true.
     */
    public boolean mIsHidden = false;//外部需要隐藏

    @Override
    public void setHidden(boolean isHidden) {
        // Unlike refreshState, unhiding shows both widgets and starts flipping without looking at
        // how many views are held.
        mIsHidden = isHidden;
        if (mIsHidden){
            mFlipperView.stopFlipping();
            mFlipperView.setVisibility(View.GONE);
            mCountView.setVisibility(View.GONE);

        } else {
            mFlipperView.startFlipping();
            mFlipperView.setVisibility(View.VISIBLE);
            mCountView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void addDecorView(View v) {

        // A view that is already held is ignored, so adding it twice neither duplicates nor
        // reorders it.
        if (mViews.contains(v))
            return;

        // 先去掉父亲
        detachFromParent(v);

        mViews.add(v);

        mAdapter.setViews(mViews);

        refreshState();
    }

    @Override
    public void removeDecorView(View v) {

        if (!mViews.contains(v))
            return;

        detachFromParent(v);

        mViews.remove(v);

        mAdapter.setViews(mViews);

        refreshState();
    }

    public final void refreshState() {
        // The flipper shows only when it has at least one view and is not hidden; the count view's
        // visibility is left as it is here.
        if (mViews.size() > 0 && !mIsHidden){
            mFlipperView.setVisibility(View.VISIBLE);
        } else {
            mFlipperView.setVisibility(View.GONE);
        }

        if (mCountView != null)
            mCountView.setItemNum(mViews.size());

        // Auto-flipping every 5000 ms needs at least two views; with 0 or 1 view it is stopped.
        if (mViews.size() > 1) {
            mFlipperView.setFlipInterval(5000);
            mFlipperView.startFlipping();
        } else {
            mFlipperView.stopFlipping();
        }
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {

        mLiveRoomView = liveRoomView;

        // Both widgets and the adapter are set here, so the add, insert and remove methods need
        // bindView to have run first.
        mRootView = (ViewGroup) view;
        Context context = mLiveRoomView.getContext();

        if (context == null){
            return false;
        }

        mFlipperView = view.findViewById(R.id.mbf);
        mCountView = view.findViewById(R.id.jbm);

        // An adapter from an earlier bind is kept, so views added before a rebind stay in it.
        if (mAdapter == null) {
            mAdapter = new ViewListAdapter(context);
        }
        mFlipperView.setAdapter(mAdapter);
        mFlipperView.setOnUpdateAnimListener(new DelegatingListener(this, 1));

        // 这里直接改高度
        boolean isLoading = mLiveRoomView.isLoading();
        boolean isPlaying = mLiveRoomView.isPlaying();
        boolean isLive = isLoading || isPlaying;
        // Loading or playing gives a 40 dp flipper, otherwise it is 110 dp. The casts require the
        // flipper's layout params to be ConstraintLayout.LayoutParams.
        if (isLive){
            View flipperView = mFlipperView;
            int height = ScreenUtils.dpToPixelsRounded(40);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) flipperView.getLayoutParams();
            layoutParams.height = height;
            flipperView.setLayoutParams(layoutParams);
        }else {
            View flipperView = mFlipperView;
            int height = ScreenUtils.dpToPixelsRounded(110);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) flipperView.getLayoutParams();
            layoutParams.height = height;
            flipperView.setLayoutParams(layoutParams);
        }

        // The null-context path and a full bind both return false.
        return false;
    }

    @Override
    public void insertDecorView(View v, int pos) {

        if (mViews.contains(v))
            return;

        // Valid positions run from 0 to the current size. With two views, 2 appends at the end,
        // while 3 or -1 is ignored.
        if (pos > mViews.size() || pos < 0)
            return;

        // 先去掉父亲
        detachFromParent(v);

        mViews.add(pos, v);

        mAdapter.setViews(mViews);

        refreshState();
    }

    public final void detachFromParent(View v){
        // Android lets a view have only one parent, so the view is removed from any current parent
        // before the adapter gets it.
        if (v.getParent() != null){
            ((ViewGroup)(v.getParent())).removeView(v);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each lifecycle method passes this presenter to the matching PageLifecycleHandlers call;
        // the annotations let a lifecycle observer registration invoke them.
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

}
