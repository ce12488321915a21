/*
 * Builds the live room's audience dialog and keeps its lists in step with follow changes.
 * createDialogBuilder sizes the window from the screen orientation. initView creates the VIP and
 * normal audience fragments for roomId and mounts them in a tabbed ViewPager. It also registers
 * the dialog on the event bus so follow changes reach the open lists, and onRelease undoes
 * that registration. The public fields liveId, roomId, anchorId, showVipTab, callback and
 * selfUserId are read by initView and the event handler, so they must be set before the dialog
 * is shown.
 */
package com.beldetia.live.activity.audience.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.audience2.AudiencePageListener;
import app.audience2.NormalAudienceListener;
import app.audience2.VipAudienceListener;
import events.EventDispatcher;
import appcontext.App;
import app.model.PayloadHolder;
import liveroom.AudienceCallbackImpl;
import app.live.view2.LiveRoomView;
import app.gift2.ItemInfo;
import app.res.ResourceProvider;
import app.util.StatsReporter;
import app.countdown.TabStripView;
import app.util3.ScreenUtils;

import com.beldetia.live.activity.audience.view.fragment.NormalAudienceFragment;
import com.beldetia.live.activity.audience.view.fragment.VipAudienceFragment;
import com.beldetia.user.dialog.AudienceBaseDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class LiveAudienceDialog extends AudienceBaseDialog implements View.OnClickListener {

    // 解码字符串常量（结果未使用）
    static {
        byte[] data = {13, 61, 55, 49, 0, 33, 37, 61, 36, 58, 34, 49, 5, 61, 32, 56, 46, 51};
        byte[] key = {65, 84};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // The key index j wraps back to 0 past the last key byte, so the two-byte key repeats
            // across all eighteen data bytes.
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override
    public void showDialog(FragmentManager manager, String tag) {
        // Stats event 5022 is sent only after the base class has shown the dialog.
        super.showDialog(manager, tag);
        StatsReporter.report(5022, "");
    }

    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createDialogBuilder(Context context) {
        // Orientation is read from the application context, not from the context passed in; a null
        // configuration counts as portrait.
        Configuration configuration = App.getContext().getResources().getConfiguration();
        final boolean landscape = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Multiplication comes before integer division, so no fraction is lost early: a 1080-pixel
        // landscape height gives 1080*2/3 = 720, a 2400-pixel portrait height gives 2400*3/4 =
        // 1800, and a 1000-pixel landscape height gives 666 with the remainder dropped.
        final int height = landscape
                ? ScreenUtils.getScreenHeight() * 2 / 3
                : ScreenUtils.getScreenHeight() * 3 / 4;
        final com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<?> builder = new com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<>(context);
        // 解码对话框标识
        byte[] data = {7, 96, 34, 124, 35, 123, 37, 112, 10, 124, 53, 97};
        byte[] key = {70, 21};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // This is the same repeating-key XOR as the static block, here over twelve bytes, and the
        // result becomes the builder's tag.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(data, charset);
        // 设置dialog的布局文件
        builder.setLayout(R.layout.vi, ViewGroup.LayoutParams.MATCH_PARENT, height);
        return new com.lorbenix.lmdialogcomponent.Dialog2.DialogBuilder(builder, 2).build();
    }

    public TabStripView tabLayout;
    /**
     * Assigned in initView; the VIP fragment also reaches this pager through
     * VipAudienceListener.dialog when its first page comes back empty.
     */
    public ViewPager viewPager;
    public VipAudienceFragment vipFragment;
    public NormalAudienceFragment normalFragment;


    public String liveId;
    /**
     * roomId becomes each fragment's target id, and a null or empty roomId stops both fragments
     * from loading.
     */
    public String roomId;
    public String anchorId;
    /**
     * Copied into the VIP fragment's allowVipEntry in initView, so a change made after that no
     * longer reaches the fragment.
     */
    public boolean showVipTab;

    /**
     * Expected to be an AudienceCallbackImpl, because the event handler and both item listeners
     * cast it to that type.
     */
    public AudienceBaseDialog.AudienceCallback callback;
    /**
     * Follow changes on this user id update the lists but are not reported to stats.
     */
    public String selfUserId;

    @Override
    public void onDismiss() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 关注状态变化事件
    public void onEventMainThread(PayloadHolder holder) {
        ItemInfo content = holder.content;
        if (content == null) return;
        switch (holder.count) {
            case 1:
                if (null != normalFragment && null != normalFragment.adapter) {
                    normalFragment.adapter.updateFollowStatus(content);
                    normalFragment.adapter.notifyDataSetChanged();
                }
                break;
            case 0:
                if (null != vipFragment && null != vipFragment.adapter) {
                    vipFragment.adapter.updateFollowStatus(content);
                    vipFragment.adapter.notifyDataSetChanged();
                }
                break;
        }

        final boolean followed = content.isActive();
        AudienceBaseDialog.AudienceCallback callback = this.callback;
        if (callback != null) {
            // The room view is reached through the callback's host and is checked because it may
            // be null.
            LiveRoomView roomView = ((AudienceCallbackImpl) callback).host.roomView;
            if (roomView != null) {
                roomView.onFollowChanged(content.name, followed);
            }
        }
        String userId = content.name;
        // TextUtils.equals treats two nulls as equal, so with no selfUserId set, an item with a
        // null name is also skipped.
        if (TextUtils.equals(selfUserId, userId)) {
            return;
        }
        if (followed) {
            new StatsReporter().reportFollow(liveId, anchorId, userId);
        } else {
            new StatsReporter().reportUnfollow(liveId, anchorId, userId);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pairs with onRelease; without this registration onEventMainThread never receives
        // follow changes.
        EventDispatcher.getDefault().register(this);

        tabLayout = (TabStripView) findViewById2(R.id.ok);
        viewPager = (ViewPager) findViewById2(R.id.mec);

        //贵宾
        VipAudienceFragment vip = new VipAudienceFragment();
        Bundle vipArgs = new Bundle();
        // Both fragments read this argument in onViewCreated and skip loading when it is missing
        // or empty.
        vipArgs.putString(VipAudienceFragment.ARG_TARGET_ID, roomId);
        vip.setArguments(vipArgs);
        vipFragment = vip;
        vip.allowVipEntry = showVipTab;
        //观众
        NormalAudienceFragment normal = new NormalAudienceFragment();
        Bundle normalArgs = new Bundle();
        normalArgs.putString(NormalAudienceFragment.ARG_TARGET_ID, roomId);
        normal.setArguments(normalArgs);
        normalFragment = normal;
        // fragments and titles are filled in step, because the pager adapter reads both lists by
        // the same position.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(vipFragment);
        titles.add(ResourceProvider.getInstance().getString(R.string.ere));

        AudiencePagerAdapter adapter = new AudiencePagerAdapter(
                this.getFragmentManager(),
                fragments,
                titles);
        viewPager.setAdapter(adapter);
        // 设置viewpaper的最大缓存页
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // The page listener gets the same fragments list, so its positions match the adapter's.
        viewPager.addOnPageChangeListener(new AudiencePageListener(this, fragments));
        // Callbacks are set after the pager setup; the item listeners and the VIP empty-list path
        // read them and skip their dialog actions while they are null.
        vipFragment.callback = new VipAudienceListener(this);
        normalFragment.callback = new NormalAudienceListener(this);
    }

    @Override
    public void onRelease() {
        EventDispatcher.getDefault().unregister(this);
    }


    /**
     * Serves pages from two parallel lists; titles must be at least as long as fragments, or
     * getPageTitle throws for the extra positions.
     */
    public static class AudiencePagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        public AudiencePagerAdapter(FragmentManager fm, ArrayList<Fragment> fra, ArrayList<String> title) {
            super(fm);
            this.fragments = fra;
            this.titles = title;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
