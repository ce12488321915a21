/*
 * Pages a set of social tabs, one page per TabItem2, each titled with the tab's name. The
 * fragments list mirrors the pages the pager holds: instantiateItem fills it in and destroyItem
 * clears it slot by slot, so callers can reach live fragments by position. getItem logs the
 * request, then maps the tab's number to one of four fragment classes. A number that matches none
 * of them gets DebugTabFragment with argument 2, and a position outside the tab list gets it with
 * argument 1.
 */
package com.beldetia.user.social.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldetia.user.social.SocialTabProvider;
import com.beldetia.user.social.fragment.MultiBeamListFra;
import com.beldetia.user.social.fragment.PKVideoListFra;
import com.beldetia.user.social.fragment.SubSocialFragment;

import app.home2.AudioListFragment;
import app.home2.DebugTabFragment;

import java.util.List;
import java.util.Objects;

import app.home.tab.ConfigHolder;
import app.home.tab.TabItem2;

import tab.TabProvider;

import app.connection.FileLogger;

import app.codec.Codecs;
import app.crypto.XorCodec;

import app.text.TextBuilder;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by page position; a slot is null while its fragment is destroyed or not yet created.
     */
    public List<Fragment> fragments;
    public List<TabItem2> tabs;

    public SocialFragmentAdapter(@NonNull FragmentManager fragmentManager, List<Fragment> fragments, List<TabItem2> tabs) {
        super(fragmentManager);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Only the slot is cleared, not removed, so later positions keep their indexes.
        fragments.set(position, null);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Super returns either the fragment restored by the FragmentManager or a new one from
        // getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set does not throw; with two slots and position 4, three nulls are
        // added before slot 4 is set.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null tab list yields no pages.
        if(tabs != null) {
            return tabs.size();
        }else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(tabs != null) {
            // Expects position within the tab list; a null list gives an empty title.
            return tabs.get(position).getTabName();
        }else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabProvider provider = (TabProvider) ConfigHolder.getInstance().secondary;
        List<TabItem2> list = tabs;
        // Throws a NullPointerException when no secondary provider is configured, and the casts
        // throw if the provider is not a SocialTabProvider.
        Objects.requireNonNull((SocialTabProvider) provider);
        String tag = SocialTabProvider.TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        XorCodec codec = Codecs.xorCodec;
        TextBuilder.appendDecoded(codec, data, new byte[]{-127, 108}, builder, position);
        // Logs the position and the whole tab list under SocialTabProvider.TAG before any fragment
        // is created.
        FileLogger.logEvent(tag, builder.append(codec.decode(new byte[]{}, new byte[]{})).append(list).toString());
        Fragment fragment = null;
        // Positions outside the list skip the lookup and fall to DebugTabFragment with argument 1.
        if (list != null && position >= 0 && position <= list.size() - 1) {
            String number = list.get(position).getTabNumber();
            // Switch on the tab number, matched by hash code and then by value
            int index = -1;
            // The hash code only narrows the case; equals must also match, and index stays -1
            // otherwise.
            switch (number.hashCode()) {
                case 1630:
                    if (number.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case 1631:
                    if (number.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                case 1632:
                    if (number.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 1633:
                    if (number.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    fragment = new SubSocialFragment();
                    break;
                case 1:
                    fragment = new PKVideoListFra();
                    break;
                case 2:
                    fragment = new MultiBeamListFra();
                    break;
                case 3:
                    fragment = new AudioListFragment();
                    break;
                default:
                    // Records the unmatched tab number in the log before falling back.
                    FileLogger.logEvent(tag, TextBuilder.buildDecoded(codec, new byte[]{}, new byte[]{}, new StringBuilder(), number));
                    fragment = DebugTabFragment.newInstance(2);
                    break;
            }
        } else {
            fragment = DebugTabFragment.newInstance(1);
        }
        return fragment;
    }
}
