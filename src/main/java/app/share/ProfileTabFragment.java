/*
 * Shows a user's ranking and contribution pages as tabs in a ViewPager, under a title bar and the
 * user's avatar. onCreateView inflates the root once and keeps it. onViewCreated reads the user
 * id, nickname, avatar URL, page type and flag from the arguments, fills the title, builds the tab
 * list and only then sets the pager adapter that turns each tab type into a child fragment.
 * setPanelVisible shows or hides the panel and tells the host activity, stored in onAttach, to
 * disable or restore its own controls.
 */
package app.share;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.StageActivity;

import java.nio.charset.StandardCharsets;

import room.LiveRoomActivity;

import app.ui11.FragmentContainerActivity;

import app.util.CryptoTables;
import app.util.DeviceChecks;

import app.feed2.RankFragment;

import app.crypto.XorCodec;

import config.ConfigStore;

import ui.statusbar.StatusBarHelper;

import app.session.LiveApi;

import app.listeners.DismissOnClickListener;

import app.res.ResourceProvider;

public class ProfileTabFragment extends BaseFra implements View.OnClickListener {
    /**
     * These argument keys are decoded once at class load by CryptoTables.codec; onViewCreated
     * reads its arguments under them, so callers must store values under the same keys.
     */
    public static final java.lang.String KEY_ID;
    public static final java.lang.String KEY_NICKNAME;
    public static final java.lang.String KEY_AVATAR_URL;
    public static final java.lang.String KEY_PAGE_TYPE;
    public static final java.lang.String KEY_FLAG;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public int pageType;
    public boolean showFlag;
    public android.app.Activity activity;
    public android.view.View rootView;
    public androidx.viewpager.widget.ViewPager viewPager;
    public TabStripView tabIndicator;
    public ShapeImageView avatarView;
    public com.lorbenix.lmviewcomponent.textview.LMTextView titleView;
    public java.util.ArrayList<ProfileTabFragment.TabItem2> tabs;
    public ProfileTabFragment.OnTabListener listener = new ProfileTabFragment.OnTabListener() {

    };

    static {
        byte[] keyBytes = {};
        XorCodec codec = CryptoTables.codec;
        KEY_ID = codec.decode(keyBytes, new byte[]{});
        KEY_NICKNAME = codec.decode(new byte[]{},
                new byte[]{});
        KEY_AVATAR_URL = codec.decode(new byte[]{}, new byte[]{});
        KEY_PAGE_TYPE = codec.decode(new byte[]{},
                new byte[]{});
        KEY_FLAG = codec.decode(new byte[]{},
                new byte[]{});
    }

    public interface OnTabListener {
    }


    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        // Kept for the instanceof checks in setPanelVisible and in the pager adapter, which test
        // the host activity.
        this.activity = activity;
    }

    /**
     * One tab entry: type picks the page fragment in MyPagerAdapter.getItem, and title is shown by
     * the tab strip through getPageTitle.
     */
    public static class TabItem2 {
        public int type;
        public java.lang.String title;

        public TabItem2(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    public static class StringPair {
        public java.lang.String first;
        public java.lang.String second;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View v) {
        // Only reports the click to Sensors Data tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPanelVisible(boolean b) {
        // Showing always makes the root visible, but hiding leaves it visible inside a
        // FragmentContainerActivity, where closing is done by onBackPressed below instead.
        if (rootView != null) {
            if (b) {
                rootView.setVisibility(View.VISIBLE);
            } else {
                if (!(activity instanceof FragmentContainerActivity)) {
                    rootView.setVisibility(View.GONE);
                }
            }
        }

        if (activity != null) {
            // While the panel is shown, a live room disables its current fragment's controls and
            // interaction and a stage disables itself; hiding re-enables them, then calls
            // onPanelClosed or closeFragment respectively.
            if (activity instanceof LiveRoomActivity) {
                ((LiveRoomActivity) activity).currentFragment.setControlsEnabled(!b);
                ((LiveRoomActivity) activity).currentFragment.setInteractionEnabled(!b);
                if (!b) {
                    ((LiveRoomActivity) activity).currentFragment.onPanelClosed();
                }
            } else if (activity instanceof StageActivity) {
                ((StageActivity) activity).setStageEnabled(!b);
                if (!b) {
                    ((StageActivity) activity).closeFragment();
                }
            } else if (activity instanceof FragmentContainerActivity && !b) {
                activity.onBackPressed();
            }
        }

        // visibleFlag records the last requested state.
        visibleFlag = b;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The root view is inflated only the first time, and later calls return the same view
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ank, container, false);
            // Setting a click listener makes the root clickable, so taps on its empty areas are
            // consumed here rather than passing to views behind the panel.
            rootView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the fields keep their previous values, initially null, 0 and false.
        android.os.Bundle arg = getArguments();
        if (arg != null) {
            userId = arg.getString(KEY_ID);
            nickname = arg.getString(KEY_NICKNAME);
            avatarUrl = arg.getString(KEY_AVATAR_URL);
            pageType = arg.getInt(KEY_PAGE_TYPE, 0);
            showFlag = arg.getBoolean(KEY_FLAG);
        }

        // 标题栏
        android.view.View titleBar = rootView.findViewById(R.id.jur);
        titleBar.setBackgroundResource(R.color.aby);

        // Only outside a live room or stage does the fragment make the status bar translucent and
        // push the title bar down by the status bar height, and only when the title bar has
        // RelativeLayout params.
        if ((!(getActivity() instanceof LiveRoomActivity)) && (!(getActivity() instanceof StageActivity))) {
            StatusBarHelper.setTranslucentStatusBar(getActivity(), false, 0);
            android.view.ViewGroup.LayoutParams lp = titleBar.getLayoutParams();

            if (lp instanceof android.widget.RelativeLayout.LayoutParams) {
                ((android.widget.RelativeLayout.LayoutParams) lp).topMargin = StatusBarHelper.getStatusBarHeight(getActivity());
            }
        }
        rootView.findViewById(R.id.fjm).setOnClickListener(new DismissOnClickListener(this));
        ((BitmapGuardImageView) rootView.findViewById(R.id.drq)).setImageResource(R.drawable.fps);

        com.lorbenix.lmviewcomponent.textview.LMTextView tipView = rootView.findViewById(R.id.jvn);
        titleView = rootView.findViewById(R.id.jvy);

        tipView.setVisibility(View.GONE);
        // With a nickname the title is formatted from it at once; otherwise it starts empty and
        // room details for userId are requested, with TitleUpdateCallback holding this fragment.
        if (!android.text.TextUtils.isEmpty(nickname)) {
            titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jzq, nickname));
            titleView.setTextColor(Color.WHITE);
        } else {
            titleView.setAppText("");
            LiveApi.fetchRoomDetail(userId, 0, new TitleUpdateCallback(this));
        }
        titleView.setVisibility(View.VISIBLE);

        com.lorbenix.lmviewcomponent.textview.LMTextView fillView = rootView.findViewById(R.id.jvu);
        fillView.setVisibility(View.GONE);

        if (pageType == 2 || pageType == 1) {
            ((ShapeImageView) rootView.findViewById(R.id.drq)).setRotateDirector(false);
        }

        viewPager = rootView.findViewById(R.id.jzh);
        tabIndicator = rootView.findViewById(R.id.jyz);
        avatarView = rootView.findViewById(R.id.dgx);

        // Called here so that the host activity disables its controls as soon as the panel's view
        // exists.
        setPanelVisible(true);

        // Indices 0 to 3 are always types 5, 1, 2 and 7; primary and secondary builds then add
        // type 3 at index 4, type 8 when enabled, type 4, and type 6 last when the config check
        // passes.
        tabs = new java.util.ArrayList<>();
        tabs.add(new ProfileTabFragment.TabItem2(5, ResourceProvider.getInstance().getString(R.string.icp)));
        tabs.add(new ProfileTabFragment.TabItem2(1, ResourceProvider.getInstance().getString(R.string.hyn)));
        tabs.add(new ProfileTabFragment.TabItem2(2, ResourceProvider.getInstance().getString(R.string.hys)));
        tabs.add(new ProfileTabFragment.TabItem2(7, ResourceProvider.getInstance().getString(R.string.hyq)));
        if (CommonsSDK.isPrimaryBuild() || CommonsSDK.isSecondaryBuild()) {
            tabs.add(new ProfileTabFragment.TabItem2(3, ResourceProvider.getInstance().getString(R.string.hyr)));
            if (DeviceChecks.isExtraRankTabEnabled()) {
                tabs.add(new ProfileTabFragment.TabItem2(8, ResourceProvider.getInstance().getString(R.string.bnp)));
            }
            tabs.add(new ProfileTabFragment.TabItem2(4, ResourceProvider.getInstance().getString(R.string.hyp)));

            // Each string below is XOR-decoded with a two-byte key repeated over its bytes.
            byte[] firstArgBytes = {};
            byte[] firstArgKey = {24, -84};
            int pos = 0;
            int keyPos = 0;
            while (pos < 16) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                firstArgBytes[pos] ^= firstArgKey[keyPos];
                pos++;
                keyPos++;
            }
            String firstArg = new String(firstArgBytes, StandardCharsets.UTF_8);
            byte[] secondArgBytes = {};
            byte[] secondArgKey = {-124, -123};
            int secondPos = 0;
            int secondKeyPos = 0;
            while (secondPos < 13) {
                if (secondKeyPos >= 2) {
                    secondKeyPos = 0;
                }
                secondArgBytes[secondPos] ^= secondArgKey[secondKeyPos];
                secondPos++;
                secondKeyPos++;
            }

            // Type 6 is added only when ConfigStore.getInt returns 1 for the two decoded strings,
            // with 1 passed as the last argument.
            if (ConfigStore.getInt(firstArg, new String(secondArgBytes, StandardCharsets.UTF_8), 1) == 1) {
                tabs.add(new ProfileTabFragment.TabItem2(6, ResourceProvider.getInstance().getString(R.string.jsn)));
            }
        }

        avatarView.displayImage(avatarUrl, R.drawable.bzd);

        // The adapter is created only after tabs is complete, because getCount and getItem read
        // that list.
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        androidx.viewpager.widget.PagerAdapter adapter = new ProfileTabFragment.MyPagerAdapter(childFragmentManager);

        viewPager.setAdapter(adapter);
        // A limit equal to the tab count makes the pager create and keep every page instead of
        // rebuilding pages on swipes.
        viewPager.setOffscreenPageLimit(tabs.size());
        // The pager opens on index 1, the type 1 tab; page type 2 then moves to index 3, the type
        // 7 tab, and page type 3 moves to index 4, the type 3 tab that only primary and secondary
        // builds add.
        viewPager.setCurrentItem(1);

        int typeArg = tabs.get(1).type;

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new PageChangeHandler(this));

        // selected type
        if (pageType == 2) {
            viewPager.setCurrentItem(3, true);
        } else if (pageType == 3) {
            viewPager.setCurrentItem(4, true);
        }
    }

    /**
     * Builds one child fragment per tab through the child fragment manager, so each page belongs
     * to this fragment.
     */
    public class MyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public MyPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            ProfileTabFragment.TabItem2 item = tabs != null && !tabs.isEmpty() && tabs.size() > position ? tabs.get(position) : null;

            int type = item != null ? item.type : 0;
            // Type 4 tabs get a RankFragment that receives only the user id.
            if (type == 4) {
                Fragment fragment = new RankFragment();
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString(RankFragment.ARG_USER_ID, userId);
                fragment.setArguments(bundle);
                return fragment;
            }
            int tabType = tabs.get(position).type;
            // showRank is true only when the host is a StageActivity or LiveRoomActivity; each
            // value is set both on fields and in the arguments bundle, and only the bundle is
            // restored when the system recreates the fragment.
            boolean flag = ProfileTabFragment.this.activity instanceof StageActivity || ProfileTabFragment.this.activity instanceof LiveRoomActivity;
            ContributionFragment fragment = new ContributionFragment();
            fragment.targetUid = userId;
            fragment.pageType = tabType;
            fragment.showRank = flag;
            fragment.hasFooter = showFlag;
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString(ContributionFragment.ARG_TARGET_UID, userId);
            bundle.putString(ContributionFragment.ARG_EXTRA_1, nickname);
            bundle.putString(ContributionFragment.ARG_EXTRA_2, avatarUrl);
            bundle.putInt(ContributionFragment.ARG_PAGE_TYPE, tabType);
            bundle.putBoolean(ContributionFragment.ARG_SHOW_RANK, flag);
            bundle.putBoolean(ContributionFragment.ARG_HAS_FOOTER, showFlag);
            fragment.setArguments(bundle);
            ProfileTabFragment.OnTabListener tabListener = listener;
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public java.lang.CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }
}
