/*
 * Shows category tabs over a pager of video list fragments, all sharing one YouTubeVideoManager.
 * createDialog builds the dialog shell from a layout, and initView then finds the views, sizes the
 * card, attaches the pager and tabs, and restores the chosen category. MyPagerAdapter makes one
 * list fragment per category entry, each backed by the manager's page for that key. onRelease
 * trims the manager's page map down to the chosen category's page.
 */
package com.galvatix.video.chat.youtube.uplive.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.json.parser.KeyValuePair;
import app.countdown.TabStripView;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import videolist.DialogCloseListener;
import videolist.DialogDismissListener;
import videolist.PageChangeListener;
import videolist.SearchToggleListener;
import app.widget.PagerView;
import app.widget.RemoteImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoManager;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoPageData;
import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoListFragment;
import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoSearchListFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YouTubeVideoListDialog extends LMDialogFragmentProxy {
    /**
     * Reset to false every time initView runs.
     */
    public boolean tabSwitched;
    /**
     * The shared manager whose categories feed the pager and whose page map onRelease prunes.
     */
    public YouTubeVideoManager controller;
    public RemoteImageView searchButton;
    public TabStripView tabs;
    public RemoteImageView tabLayout;
    public PagerView viewPager;
    public YouTubeVideoSearchListFragment searchFragment;

    static {
        // XOR-decodes an obfuscated string; the result is not used
        byte[] data = {};
        byte[] key = {-10, -62};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length)
                keyIndex = 0;
            data[i] ^= key[keyIndex];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public YouTubeVideoListDialog(YouTubeVideoManager controller) {
        this.controller = controller;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        // XOR-decodes the obfuscated dialog id
        byte[] id = {};
        byte[] key = {-67, -65};
        int keyIndex = 0;
        for (int i = 0; i < id.length; i++, keyIndex++) {
            if (keyIndex >= key.length)
                keyIndex = 0;
            id[i] ^= key[keyIndex];
        }
        // The id is set on the base builder before the layout and the dialog builder flags.
        baseBuilder.id = new String(id, StandardCharsets.UTF_8);
        baseBuilder.setLayoutRes(R.layout.adj);
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // Turns off the builder's background flag and lets a tap outside the dialog cancel it.
        builder.background = false;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The card is set to 80% of the screen height; for example, a 2000 px tall display gives
        // 1600 px.
        findViewById2(R.id.azk)
                .getLayoutParams().height = (int) (ScreenUtils.displayMetrics.heightPixels * 0.8f);
        tabLayout = (RemoteImageView) findViewById2(R.id.itj);
        searchButton = (RemoteImageView) findViewById2(R.id.aud);
        tabs = (TabStripView) findViewById2(R.id.exk);
        viewPager = (PagerView) findViewById2(R.id.exl);
        tabSwitched = false;
        // The adapter holds the manager's categories list, so the page count and titles come from
        // it.
        viewPager.setAdapter(new MyPagerAdapter(getFragmentManager(), controller));
        // Tabs are bound only after the pager has an adapter.
        tabs.setViewPager(viewPager);
        // Keeps one neighbouring page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        tabs.setOnPageChangeListener(new PageChangeListener(this));
        // Returns to the previously chosen category. A result of -1, meaning no key or a key not
        // in the list, leaves the pager where it is.
        int index = controller.getCategoryIndex();
        if (index != -1)
            viewPager.setCurrentItem(index);
        findViewById2(R.id.inr).setOnClickListener(new DialogDismissListener(this));
        tabLayout.setOnClickListener(new SearchToggleListener(this));
        searchButton.setOnClickListener(new DialogCloseListener(this));
        // Reports the open event.
        StatsReporter.report(13002, "");
    }

    @Override
    public void onRelease() {
        // With no category chosen, every cached page is dropped, including the search page.
        if (controller.selectedCategoryKey == null) {
            controller.pages.clear();
            return;
        }
        // An explicit iterator is used so entries can be removed during the walk. Calling
        // Map.remove inside a for-each loop would throw ConcurrentModificationException.
        Iterator iterator = controller.pages.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, YouTubeVideoPageData> next = (Map.Entry<String, YouTubeVideoPageData>) iterator.next();
            if (!next.getKey().equals(controller.selectedCategoryKey))
                iterator.remove();
        }
    }

    /**
     * Captures the manager's categories list object once. If the manager's field later points to a
     * different list, this adapter keeps reading the old one.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        public List<KeyValuePair> categories;
        public YouTubeVideoManager controller;

        public MyPagerAdapter(@NonNull FragmentManager fm, YouTubeVideoManager controller) {
            super(fm);
            this.controller = controller;
            categories = controller.categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int index) {
            KeyValuePair item = categories.get(index);
            // getPage creates a missing page, so each fragment gets a page. A fragment rebuilt for
            // the same position reuses the page object kept in the map.
            YouTubeVideoPageData selectedPage = controller.getPage(item.key);
            return new YouTubeVideoListFragment(controller, selectedPage);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).value;
        }
    }
}
