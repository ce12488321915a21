/*
 * Supplies the pages of a tabbed pager, one page per tag in a list copied at construction, and
 * picks the fragment type for each page from the tag's content string. The pager calls getItem to
 * build a page. instantiateItem then records any HomeTabBaseFragment it gets back in a
 * position-keyed cache, and destroyItem puts null back into that slot. Page titles come from each
 * tag's label, and the page count is the size of the copied tag list.
 */
package com.beldetia.user.lable.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.home.HomeFeedFragment;
import app.home.HomeStaggeredFragment;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.lable.LabelSubAllFragment;
import com.beldetia.user.lable.LabelSubCommonFragment;
import com.beldetia.user.lable.LabelSubNewFragment;
import com.beldetia.user.social.fragment.PKVideoListFra;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import app.util.AppUtils;

import app.res.ResourceProvider;

public class LabelMainAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    /**
     * Pages keyed by pager position. Only fragments extending HomeTabBaseFragment are stored, and
     * a slot holds null once destroyItem has run for that position.
     */
    public SparseArray<HomeTabBaseFragment> fragments = new SparseArray<>();
    public List<UpDrareLiaDataTag> tags;

    public LabelMainAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull List<UpDrareLiaDataTag> tags) {
        super(fragmentManager);
        // Copying the caller's list means later changes to that list do not alter getCount or the
        // pages built.
        this.tags = new ArrayList<>();
        this.context = context;
        this.tags.clear();
        // Null or empty input leaves an empty list, which gives a pager with zero pages.
        if (tags != null && tags.size() > 0) {
            this.tags.addAll(tags);
        }
    }

    /**
     * 获取对应位置缓存的Fragment
     */
    public HomeTabBaseFragment getCachedFragment(int position) {
        // The position is checked against the number of entries in the sparse array, and slots
        // cleared by destroyItem still count. A position outside that range, or a cleared slot,
        // returns null.
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    /**
     * Returns null for positions at or past the end of the tag list instead of throwing.
     */
    @Nullable
    public UpDrareLiaDataTag getTag(int position) {
        if (position < tags.size()) {
            return tags.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        super.destroyItem(container, position, object);
        // Runs after the superclass removes the fragment, so getCachedFragment returns null for
        // this position rather than a destroyed page.
        fragments.put(position, null);
    }


    @Override
    public int getCount() {
        return tags.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each branch compares the tag's content with a fixed string from the shared codec, and
        // the first match picks the page type. A tag matching none becomes a
        // LabelSubCommonFragment that receives the tag itself.
        UpDrareLiaDataTag tag = tags.get(position);
        XorCodec codec = AppUtils.codec;
        Fragment fragment;
        if (TextUtils.equals(tag.content, codec.decode(new byte[]{}, new byte[]{}))) {
            fragment = new LabelSubAllFragment();
        } else if (TextUtils.equals(tag.content, codec.decode(new byte[]{}, new byte[]{}))) {
            fragment = new LabelSubNewFragment();
        } else if (TextUtils.equals(tag.content, codec.decode(new byte[]{}, new byte[]{}))) {
            fragment = new PKVideoListFra();
        } else if (TextUtils.equals(tag.content, codec.decode(new byte[]{}, new byte[]{}))) {
            // The feed page gets a page key from a string resource plus one integer argument set
            // to 0.
            String pageKey = ResourceProvider.getInstance().getString(R.string.cyg);
            fragment = new HomeFeedFragment();
            Bundle bundle = new Bundle();
            // XOR-decode the argument key
            byte[] nameBytes = {};
            byte[] mask = {-72, -82};
            int index = 0;
            int maskIndex = 0;
            while (index < 5) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                nameBytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bundle.putInt(new String(nameBytes, charset), 0);
            bundle.putString(HomeFeedFragment.ARG_PAGE_KEY, pageKey);
            fragment.setArguments(bundle);
        } else if (TextUtils.equals(tag.content, codec.decode(new byte[]{}, new byte[]{}))) {
            fragment = new HomeStaggeredFragment();
        } else {
            fragment = new LabelSubCommonFragment();
            Bundle bundle = new Bundle();
            // Only this generic page receives the whole tag as a Parcelable argument; the
            // specialised pages above get no tag.
            bundle.putParcelable(LabelSubCommonFragment.tagArgKey, tag);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // The title is the label of the tag at that position.
        return tags.get(position).label;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass either restores an existing fragment or calls getItem. Fragments that do
        // not extend HomeTabBaseFragment are returned but never cached.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof HomeTabBaseFragment) {
            fragments.append(position, (HomeTabBaseFragment) fragment);
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
