/*
 * Hosts a two-page tab screen: the first page lists family groups (with recommendations or an
 * empty view as fallbacks) and the second lists kingdom items, both filled from network replies
 * and event-bus refreshes. onViewCreated reads the target id and page type from the arguments,
 * builds both child pages from the current cached lists and puts them in a pager under a tab
 * strip. It then either presets the readiness flags for another user's page or issues a profile
 * request and a group search. refreshLists does nothing useful until argsReady, prefetched and
 * viewReady are all true. It then writes filtered lists straight into the children's adapters. The
 * event handlers and resetState clear those flags to force a new load, and the member state held
 * in itemParams decides the header rows and the floating add button.
 */
package com.beldetia.user.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ScrollControlViewPager;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.letter.view.adapter.FamRecommendAdapter;
import com.beldetia.letter.view.adapter.NewGroupAdapter;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.dialog6.TextValidator;

import app.dialog9.SafeDialog;

import app.live.chat.RechargeDialogFragment;

import app.request13.GroupSearchRequest;
import app.request13.ProfileInfoRequest;

import app.dialog20.DialogButtonClickListener;
import app.dialog20.DialogDismissOnClickListener;

import app.chat8.GroupDetailActivity;

import app.ui.listeners2.ToastHelper;

import app.ui13.ChatNavigator;

import data.model2.ItemParams;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.core3.AppManager;

import app.session.UserManager;

import app.res.ResourceProvider;

import de.greenrobot.event.EventBus;

import zalbero.GroupActionClickListener;
import zalbero.GroupFamInfoCallback;
import zalbero.GroupListRefreshEvent;
import zalbero.GroupMessageSender;
import zalbero.GroupProfileChangedEvent;
import zalbero.GroupRefreshSender;
import zalbero.PageChangeListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GroupFra extends GroupBaseFrg {

    /**
     * Used as the tag for the offline tip in showJoinDialog; it is built once when the class
     * loads.
     */
    public static final String logTag;

    /**
     * Bundle key for the page type: newInstance writes it and onViewCreated reads it back.
     */
    public static final String pageTypeArg;

    // the string constants are stored XOR-encoded
    static {
        // Each byte is XORed with the key byte at the same index modulo the key length, since j
        // wraps to 0 once it reaches the key length, and the result is read as UTF-8.
        byte[] tagBytes = {-36, -126, -12, -123, -21, -74, -23, -111};
        byte[] tagKey = {-101, -16};
        for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);

        byte[] argBytes = {-38, 111, -51, 107, -11, 104, -40, 97, -57};
        byte[] argKey = {-86, 14};
        for (int i = 0, j = 0; i < argBytes.length; i++, j++) {
            if (j >= argKey.length) {
                j = 0;
            }
            argBytes[i] ^= argKey[j];
        }
        pageTypeArg = new String(argBytes, StandardCharsets.UTF_8);
    }

    /**
     * Compared with TextValidator.PageType.ME.ordinal() in refreshLists; it stays 0 when no
     * arguments are present.
     */
    public int pageType = 0;
    public View rootView;
    public TabStripView tabBar;
    public ScrollControlViewPager viewPager;

    public GroupListFra groupListFragment;
    public KingdomListFrg kingdomListFragment;
    public CustomAlertDialog securityUtil;

    public RechargeDialogFragment loadingHelper;
    /**
     * Shown only for a member on the first page (see updateAddButton); while it is visible,
     * refreshLists adds bottom padding to both lists of the first page.
     */
    public View floatingButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle) {
        // The hierarchy is inflated once and kept, so a view recreated after onDestroyView returns
        // the same views with their earlier state.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.ahe, viewGroup, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Unregistered only in onDestroy, so the onEventMainThread handlers keep receiving events
        // while only the view is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs titles and fragments by index; getCount uses the title count, so the fragment list
     * needs at least as many entries or getItem throws.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public List<String> titles;
        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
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

    /**
     * The target id key string is rebuilt separately in onViewCreated from other bytes, so both
     * byte arrays and keys must produce the same string or the id is lost.
     */
    public static GroupFra newInstance(String targetId, int pageType) {
        GroupFra fragment = new GroupFra();
        Bundle args = new Bundle();
        byte[] keyBytes = {90, 76, 80, 96, 66, 76, 82, 77, 104, 86, 83};
        byte[] key = {55, 63};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            keyBytes[i] ^= key[j];
        }
        args.putString(new String(keyBytes, StandardCharsets.UTF_8), targetId);
        args.putInt(pageTypeArg, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        Bundle args = getArguments();
        if (args != null) {
            byte[] keyBytes = {-21, 121, -31, 85, -13, 121, -29, 120, -39, 99, -30};
            byte[] key = {-122, 10};
            // The bounds 11 and 2 are fixed literals that match the array lengths, so changing
            // either array means updating them too.
            for (int i = 0, j = 0; i < 11; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= key[j];
            }
            targetId = args.getString(new String(keyBytes, StandardCharsets.UTF_8));
            pageType = args.getInt(pageTypeArg);
        }

        // Views are found through rootView, the same object onCreateView returned as the view
        // parameter.
        tabBar = rootView.findViewById(R.id.dbb);
        viewPager = rootView.findViewById(R.id.mec);
        viewPager.setPagingEnabled(false);
        floatingButton = rootView.findViewById(R.id.bby);
        progressBar = rootView.findViewById(R.id.hvk);

        floatingButton.setOnClickListener(new GroupActionClickListener(this));

        List<String> titleList = new ArrayList<>();
        titleList.add(ResourceProvider.getInstance().getString(R.string.deh));
        titleList.add(ResourceProvider.getInstance().getString(R.string.gve));

        List<Fragment> fragmentList = new ArrayList<>();

        // Each child gets a snapshot of familyItems or kingdomItems as it is now; later data
        // reaches the children only through refreshLists writing into their adapters.
        int kind = TextValidator.PageKind.FAMILY.ordinal();
        ArrayList<MyFamInfo> myFamList = familyItems;
        GroupListFra groupFragment = new GroupListFra();
        Bundle groupArg = new Bundle();
        groupArg.putInt(GroupListFra.pageKindArg, kind);
        groupArg.putParcelableArrayList(GroupListFra.famListArg, myFamList);
        groupFragment.setArguments(groupArg);
        groupListFragment = groupFragment;
        // Routes clicks from the child's adapter to itemListener here.
        groupFragment.parentListener = this.itemListener;

        fragmentList.add(groupFragment);

        ArrayList<MyFamInfo> kingdomList = kingdomItems;
        KingdomListFrg kingdomFragment = new KingdomListFrg();
        Bundle kingdomArg = new Bundle();
        kingdomArg.putParcelableArrayList(KingdomListFrg.familyListKey, kingdomList);
        kingdomFragment.setArguments(kingdomArg);
        kingdomListFragment = kingdomFragment;

        fragmentList.add(kingdomFragment);

        // The child fragment manager ties both pages to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fm, titleList, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabBar.setViewPager(viewPager);

        // Stays on until refreshLists passes its readiness check and calls setListLoading(false).
        setListLoading(true);
        // Another user's page needs a non-empty targetId different from the current token. An
        // empty targetId, or one equal to the token, takes the own-page branch.
        boolean otherUser = !TextUtils.isEmpty(targetId) && !targetId.equals(UserManager.instance.getToken());
        if (otherUser) {
            // Here the readiness flags are set directly and no profile or search request is sent;
            // only checkLogin runs.
            argsReady = true;
            viewReady = true;
            visible = true;
            checkLogin();
        } else {
            HttpManager.getInstance().execute(new ProfileInfoRequest(new GroupRefreshSender(this)));
            checkLogin();

            // Falls back to the current token when targetId is null or empty, so the search always
            // has an id.
            String searchId = targetId != null && !TextUtils.isEmpty(targetId) ? targetId
                    : UserManager.instance.getToken();
            GroupSearchRequest request = new GroupSearchRequest(searchId, new GroupMessageSender(this));
            HttpManager.getInstance().execute(request);

            onPrefetch();
        }
    }

    @Override
    public void refreshLists() {
        // fetchData runs at most once per load cycle, because prefetched stays true until an event
        // handler or resetState clears it.
        if (!prefetched && visible && loaded) {
            fetchData();
            prefetched = true;
        }

        // If any flag is still false the method ends here and the loading indicator stays shown.
        if (argsReady && prefetched && viewReady) {
            setListLoading(false);
            ArrayList<MyFamInfo> myFamList = filterItems(familySource);

            ArrayList<MyFamInfo> finalList = new ArrayList<>();

            // Example: three families on the ME page with itemParams.offset 2 give a list of four,
            // with an itemType 5 header at index 0.
            if (!myFamList.isEmpty()) {
                finalList.addAll(myFamList);
                if (pageType == TextValidator.PageType.ME.ordinal()) {
                    ItemParams params = this.itemParams;
                    if (params != null && params.offset > 0) {
                        MyFamInfo header = new MyFamInfo();
                        header.itemType = 5;
                        finalList.add(0, header);
                    }
                }

            } else {
                // isMember also updates the adapters' header state as a side effect. On the ME
                // page a non-member gets a single itemType 4 row carrying itemParams, so the list
                // is not empty.
                boolean familyOwner = isMember();
                if (pageType == TextValidator.PageType.ME.ordinal() && !familyOwner) {
                    MyFamInfo empty = new MyFamInfo();
                    empty.itemType = 4;
                    empty.params = this.itemParams;
                    finalList.add(empty);
                }
            }

            this.familyItems = finalList;
            this.kingdomItems = filterItems(kingdomSource);
            // Reached only when nothing survived filtering and no itemType 4 row was added, that
            // is off the ME page or for a member.
            if (this.familyItems != null && this.familyItems.size() == 0) {
                GroupListFra fragment = groupListFragment;
                List<GroupDetailBo> recommends = this.recommendItems;
                fragment.listView.setVisibility(View.GONE);
                RecyclerView.Adapter groupAdapter = fragment.groupAdapter;
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                if (recommends != null && recommends.size() > 0) {
                    fragment.setEmptyVisible(false);
                    fragment.recommendList.setVisibility(View.VISIBLE);
                    // a placeholder item heads the recommendations, inserted only once
                    if (!fragment.headerAdded) {
                        // The placeholder goes into recommendItems itself, while the flag lives on
                        // the child. If recommendItems is replaced with headerAdded still true,
                        // the new list has no placeholder.
                        recommends.add(0, new GroupDetailBo());
                        fragment.headerAdded = true;
                    }
                    FamRecommendAdapter recommendAdapter = fragment.recommendAdapter;
                    recommendAdapter.groups = recommends;
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    fragment.setEmptyVisible(true);
                }
            } else {
                GroupListFra fragment = groupListFragment;
                if (fragment != null) {
                    ArrayList<MyFamInfo> datas = this.familyItems;
                    // The child gets its own copy, so the later in-place removal of header rows in
                    // setHeaderVisible never touches familyItems.
                    fragment.famList = new ArrayList<>();
                    fragment.recommendList.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    if (datas != null) {
                        fragment.famList.addAll(datas);
                    }
                    NewGroupAdapter groupAdapter = fragment.groupAdapter;
                    if (groupAdapter != null) {
                        groupAdapter.groups = fragment.famList;
                        groupAdapter.notifyDataSetChanged();
                    }
                    // Uses the adapter's count after the swap, so the empty layout follows what
                    // the list actually shows.
                    fragment.setEmptyVisible(fragment.groupAdapter.getItemCount() <= 0);
                    Fragment parent = fragment.getParentFragment();
                    if (parent instanceof GroupFra) {
                        View button = ((GroupFra) parent).floatingButton;
                        // keep the lists clear of the floating button
                        if (button != null && button.getVisibility() == View.VISIBLE) {
                            ViewGroup listView = fragment.listView;
                            if (listView != null) {
                                // 80 dp is converted to whole pixels for the current screen
                                // density.
                                listView.setPadding(0, 0, 0, ScreenUtils.dpToPixelsRounded(80.0F));
                            }
                            ViewGroup recommendList = fragment.recommendList;
                            if (recommendList != null) {
                                recommendList.setPadding(0, 0, 0, ScreenUtils.dpToPixelsRounded(80.0F));
                            }
                        }
                    }
                }

                // Called only when the family list has content; the empty and recommendation path
                // skips it.
                finishUpdate();
            }

            // The kingdom page is refreshed on both paths, after familyItems is settled.
            if (kingdomListFragment != null) {
                kingdomListFragment.updateList(kingdomItems);
            }
        }
    }

    /**
     * Returns false, with no side effects, when itemParams is null. Otherwise it first sets the
     * header state from offset > 0 and refreshes both adapters, then reports membership for state
     * 1, state 2 with non-empty text, or state 0 with mode 1. Example: state 2 with empty text
     * gives false, and state 0 with mode 2 gives false.
     */
    public final boolean isMember() {
        boolean isMemberValue = false;
        if (itemParams != null) {
            boolean headerVisible = false;
            if (itemParams.offset > 0) {
                headerVisible = true;
            }

            this.setHeaderVisible(headerVisible);
            this.notifyAdapters();

            boolean f = false;
            if (itemParams.posA == 1
                    || (itemParams.posA == 2 && !TextUtils.isEmpty(itemParams.text))) {
                f = true;
            } else if (itemParams.posA == 0) {
                if (itemParams.extraH == 1) {
                    f = true;
                }
            }

            isMemberValue = f;
        }
        return isMemberValue;
    }

    @Override
    public void updateAddButton() {
        // Example: a member looking at page 1 still gets GONE, because the button belongs to page
        // 0 only.
        boolean isMember = isMember();
        int targetPosition = this.viewPager.getCurrentItem();
        if (floatingButton != null) {
            boolean visible = isMember && targetPosition == 0;
            floatingButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void notifyAdapters() {
        // Either child may not have created its view or adapter yet, hence the null checks.
        if (groupListFragment != null) {
            NewGroupAdapter adapter = groupListFragment.groupAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (kingdomListFragment != null) {
            RecyclerView.Adapter adapter = kingdomListFragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A profile change also clears argsReady, so refreshLists stays blocked until argsReady is set
     * again after the new profile request.
     */
    public void onEventMainThread(GroupProfileChangedEvent event) {
        argsReady = false;
        prefetched = false;
        loaded = false;
        HttpManager.getInstance().execute(new ProfileInfoRequest(new GroupRefreshSender(this)));
        checkLogin();
    }

    /**
     * Keeps argsReady, so only the list data is fetched again.
     */
    public void onEventMainThread(GroupListRefreshEvent event) {
        prefetched = false;
        loaded = false;
        checkLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resetState runs both here and in onDestroyView. Both the view teardown and the fragment
        // teardown drop the flags, itemParams and the caches.
        resetState();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    @Override
        public void onResume() {
                super.onResume();
                // pendingPrefetch is set by openGroupChat and applyToGroup before they leave this
                // screen, so onPrefetch runs once on the next resume.
                if (pendingPrefetch) {
                        pendingPrefetch = false;
                        onPrefetch();
                }
        }

    /**
     * With itemParams null, isMember returns false until new data arrives. The caches are cleared
     * in place, not replaced.
     */
    public final void resetState() {
        argsReady = false;
        loaded = false;
        visible = false;
        prefetched = false;
        itemParams = null;
        if (userCache != null) {
            userCache.clear();
        }

        if (recommendCache != null) {
            recommendCache.clear();
        }
    }

    /**
     * Sets the adapter's editable flag. When false, it removes itemType 5 rows from adapter.groups
     * in place. When true, it adds nothing, because header rows are inserted only by refreshLists.
     * adapter.groups must be non-null and modifiable.
     */
    public final void setHeaderVisible(boolean visible) {
        if (groupListFragment != null) {
            NewGroupAdapter adapter = groupListFragment.groupAdapter;
            if (adapter != null) {
                adapter.editable = visible;
                if (!visible) {
                    List<MyFamInfo> filteredList = new ArrayList<>();
                    for (int index = 0; index < adapter.groups.size(); index++) {
                        boolean isHeader = adapter.groups.get(index).itemType == 5;
                        if (!isHeader) {
                            filteredList.add((MyFamInfo) adapter.groups.get(index));
                        }
                    }
                    adapter.groups.clear();
                    adapter.groups.addAll(filteredList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the three adapter callbacks to the static helpers below, passing this fragment.
     */
    public NewGroupAdapter.OnGroupActionListener itemListener = new NewGroupAdapter.OnGroupActionListener() {
        @Override
        public void onGroupClick(GroupDetailBo bo) {
            openGroupChat(GroupFra.this, bo);
        }

        @Override
        public void onGroupEdit(GroupDetailBo bo) {
            applyToGroup(GroupFra.this, bo);
        }

        @Override
        public void onMemberClick(MyFamInfo info) {
            showJoinDialog(GroupFra.this, info);
        }
    };

    /**
     * Does nothing if the activity is not alive. A negative joinStatus on another user's page
     * opens the detail screen with type 1. In every other case it edits the item's UserInfo in
     * place and opens the chat. Example: joinStatus -1 with an empty targetId still opens the
     * chat.
     */
    public static void openGroupChat(GroupFra ctx, GroupDetailBo item) {
        if (ctx.isActivityAlive()) {
            ctx.pendingPrefetch = true;
            int joinStatus = item.joinStatus;
            if (joinStatus < 0) {
                String targetId = ctx.targetId;
                if (targetId != null && !TextUtils.isEmpty(targetId)
                        && !ctx.targetId.equals(UserManager.instance.getToken())) {
                    GroupDetailActivity.launch(ctx.attachedActivity, item.getUserInfo().userId, 1);
                    return;
                }
            }

            UserInfo info = item.getUserInfo();
            info.rank = 4;
            info.maxCount = item.maxCount;
            info.groupCount = item.groupCount;
            info.province = item.province;
            ChatNavigator.launchChat(ctx.getActivity(), 201, info, 3, false);
        }
    }

    /**
     * Always opens the detail screen with type 5 for the item's user, if the activity is alive.
     */
    public static void applyToGroup(GroupFra ctx, GroupDetailBo item) {
        if (ctx.isActivityAlive()) {
            ctx.pendingPrefetch = true;
            int type = 5;
            GroupDetailActivity.launch(ctx.attachedActivity, item.getUserInfo().userId, type);
        }
    }

    /**
     * Group state 500 unchecks the member, refreshes the lists and shows a toast without any
     * dialog. With no connection it shows a tip. Otherwise it builds a new confirmation dialog on
     * each call, and its join button hands off to GroupFamInfoCallback.
     */
    public static void showJoinDialog(GroupFra ctx, MyFamInfo member) {
        if (member.groupInfo.state == 500) {
            member.checked = false;
            ctx.notifyAdapters();
            String tip = ResourceProvider.getInstance().getString(R.string.chf);
            ToastUtils.showToastText(AppManager.application, tip, Toast.LENGTH_SHORT);
        } else {
            boolean ready = AppManager.ready;
            if (!NetworkUtil.isConnected()) {
                String[] messages = new String[1];
                // The one-byte message is decoded the same way as the static constants, with the
                // index wrapping at 2.
                byte[] messageBytes = {-8};
                byte[] messageKey = {-56, -3};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    messageBytes[i] ^= messageKey[j];
                }
                messages[0] = new String(messageBytes, StandardCharsets.UTF_8);
                ToastHelper.showTip(logTag, messages);
            } else {
                FragmentActivity activity = ctx.getActivity();
                String name = member.groupInfo.owner.name;
                GroupFamInfoCallback callback = new GroupFamInfoCallback(ctx, member);
                final SafeDialog dialog = new SafeDialog(activity, R.style.no);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sj);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                // Zero offsets combined with center gravity keep the dialog centered; it is 303 dp
                // wide and wraps its content in height.
                lp.x = 0;
                lp.y = 0;
                lp.width = ScreenUtils.dpToPixelsRounded(303.0F);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                LMTextView desc = dialog.findViewById(R.id.los);
                TextView joinButton = dialog.findViewById(R.id.lmo);
                TextView dismissButton = dialog.findViewById(R.id.lil);
                desc.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jye, name));
                dismissButton.setOnClickListener(new DialogDismissOnClickListener(dialog));
                joinButton.setOnClickListener(new DialogButtonClickListener(dialog, callback));
                dialog.show();
            }
        }
    }
}
