/*
 * Invite panel of a private-pay live room. Its pages are the recommended users, the gift list
 * (only while private pay is on), the invited users and the exclusive list; TabPageChangeListener
 * keeps currentPage, the tab row and the action bar in step with the pager. The action button
 * sends an invite for every user marked pending in ExclusiveListFragment, and each reply comes
 * back through SubmitResultCallback.
 */
package app.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listeners.TabPageChangeListener;
import app.main.GameItem;
import app.util.CryptoTables;
import app.vcall.invite.InviteRequest;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class BonusDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final String TAG = "BonusDialog";

    public GameItem roomItem;
    public boolean hasGiftTab;
    public int currentPage;
    /**
     * Set once the dialog is destroyed; replies that arrive later leave the views alone.
     */
    public boolean released;
    /**
     * Whether the invites last sent carried a chosen guide gift; picks the stats event on success.
     */
    public boolean optionSelected;
    public LinearLayout tabLayout;
    public View actionView;
    public View actionButton;
    public RecommendListFragment firstListFragment;
    public PrivateGiftFragment giftFragment;
    public InviteListFragment secondListFragment;
    public ExclusiveListFragment exclusiveFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            roomItem = args.getParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            hasGiftTab = args.getBoolean(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public Dialog2 createDialog(Context c) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);
        builder.id = TAG;
        builder.setLayoutRes(R.layout.dialog_bonus);
        builder.viewBinder = new Dialog2.ViewBinder() {
            @Override
            public void bindView(Dialog2 dialog, View root) {
                bindViews(root);
            }
        };
        return builder.build();
    }

    public void bindViews(View root) {
        tabLayout = root.findViewById(R.id.bonus_tabs);
        actionView = root.findViewById(R.id.bonus_action);
        actionButton = root.findViewById(R.id.bonus_send);
        actionButton.setOnClickListener(this);

        firstListFragment = new RecommendListFragment();
        secondListFragment = new InviteListFragment();
        exclusiveFragment = new ExclusiveListFragment();
        final List<Fragment> pages = new ArrayList<>();
        List<Integer> titles = new ArrayList<>();
        if (hasGiftTab) {
            giftFragment = new PrivateGiftFragment();
            pages.add(firstListFragment);
            titles.add(R.string.bonus_tab_recommend);
            pages.add(giftFragment);
            titles.add(R.string.bonus_tab_gift);
            pages.add(secondListFragment);
            titles.add(R.string.bonus_tab_invite);
            pages.add(exclusiveFragment);
            titles.add(R.string.bonus_tab_exclusive);
        } else {
            pages.add(exclusiveFragment);
            titles.add(R.string.bonus_tab_exclusive);
            pages.add(firstListFragment);
            titles.add(R.string.bonus_tab_recommend);
            pages.add(secondListFragment);
            titles.add(R.string.bonus_tab_invite);
        }

        final ViewPager pager = root.findViewById(R.id.bonus_pager);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(root.getContext());
            tab.setText(titles.get(i));
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new FragmentPagerAdapter(fragment.getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }
        });
        TabPageChangeListener pageListener = new TabPageChangeListener(this);
        pager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(currentPage);
        pager.setCurrentItem(currentPage);
    }

    public void updateTabs() {
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton && roomItem != null && !ExclusiveListFragment.pendingUserIds.isEmpty()) {
            optionSelected = !ExclusiveListFragment.guideInvites.isEmpty();
            actionButton.setEnabled(false);
            for (String userId : new ArrayList<>(ExclusiveListFragment.pendingUserIds)) {
                InviteRequest request = new InviteRequest(userId, 2, roomItem.gameId, new SubmitResultCallback(this));
                HttpManager.getInstance().enqueue(request);
            }
        }
    }

    /**
     * The pending users are now invited: they leave the pending selection and every list redraws.
     */
    public void onClaimSuccess() {
        ExclusiveListFragment.invitedUserIds.addAll(ExclusiveListFragment.pendingUserIds);
        ExclusiveListFragment.pendingUserIds.clear();
        ExclusiveListFragment.guideInvites.clear();
        firstListFragment.refreshAdapter();
        secondListFragment.refreshAdapter();
        if (exclusiveFragment.adapter != null) {
            exclusiveFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        released = true;
    }
}
