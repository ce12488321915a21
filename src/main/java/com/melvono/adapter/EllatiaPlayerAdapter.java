/*
 * Supplies one EllatiaPlayerFragment per episode to a ViewPager2 and remembers each created
 * fragment by position, so callers can reach it through getFragment. episodes and options must be
 * set before the pager asks for pages; while episodes is null, getItemCount returns 0. The
 * fragment cache is emptied when the adapter leaves its RecyclerView.
 */
package com.melvono.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melvono.data.EllatiaEachData;
import com.melvono.fragment.EllatiaPlayerFragment;

import java.util.ArrayList;

public class EllatiaPlayerAdapter extends FragmentStateAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public ArrayList<EllatiaEachData> episodes;
    public PlayerOptions options;

    public EllatiaPlayerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Return a NEW fragment instance in createFragment(int)
        EllatiaPlayerFragment fragment = new EllatiaPlayerFragment(episodes.get(position), position);
        // Every fragment gets an ItemRemoveHandler that drops it from the cache when its view goes,
        // and the adapter's options object is passed through as infoFragment.
        fragment.adapterCallback = new ItemRemoveHandler(this);
        fragment.infoFragment = options;
        // Caching by position overwrites any older fragment made for the same page, so getFragment
        // returns the newest one, or null for a page that was never created.
        fragmentCache.put(position, fragment);
        return fragment;

    }

    @Override
    public int getItemCount() {
        if (episodes == null) {
            return 0;
        }
        return episodes.size();
    }

    public Fragment getFragment(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing the item animator stops RecyclerView change animations while the pager swaps
        // pages.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        fragmentCache.clear();//清空缓存
    }

    //===========回调

    /** A page's way to leave the adapter's cache. */
    public static class ItemRemoveHandler implements EllatiaPlayerFragment.ItemRemoveListener {
        public final EllatiaPlayerAdapter adapter;

        public ItemRemoveHandler(EllatiaPlayerAdapter adapter) {
            this.adapter = adapter;
        }
    }

    public interface PlayerCallback {
        void onCloseGuideShown();

        void onPause2();

        void onFinished();

        void onEpisodeSelected(EllatiaEachData episode);

    }

    public interface PlayerOptions {

    }
}
