/*
 * Shows a paged list made of a header row with the user's fan-group status, an optional count row,
 * and member entries loaded from the server. onViewCreated wires the RecyclerView, adapter and
 * default header, then calls reload, which restarts paging at page 1. requestFeed guards itself
 * with the shared loading, firstPage and pageIndex fields and handles results on the main thread:
 * page 1 rebuilds the whole list, and later pages are appended. FeedAdapter picks a view type and
 * holder from each element's class. Clicks on the header's buttons come back to onClick here,
 * which opens a FanGroupNameDialog whose callbacks can replace the header.
 */
package app.feed2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.RetryImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;
import app.live.widget.PullRecyclerView;

import app.refresh.PullRefreshLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.beldetia.letter.data.UserInfo;

import app.chat.listener.PinClickListener;

import api.model.StatsInfo;
import api.model.WrappedItem;

import app.util.AppUtils;
import app.util.ActivityLauncher;
import app.util.Cancelable;
import app.util.CountdownTimer;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.live.chat.RechargeActivity;

import app.media2.ResultCallback;

import app.liveroom.PullRefreshListener;

import io.ListRequest;
import io.WrapperRequest;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

import app.im.bridge.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class FeedFragment extends BaseFra implements View.OnClickListener {
    /**
     * Bundle key for the tab type, read in onCreate. It is built once in the static block below.
     */
    public static final String TAG = "FeedFragment";
    public static final String argKey;
    public View rootView;
    public View loadingView;
    public PullRecyclerView refreshLayout;

    public FeedAdapter adapter;

    /**
     * True from the moment a request is sent until its posted result runs. While it is true,
     * requestFeed returns at once, so a repeated pull cannot advance pageIndex twice.
     */
    public boolean loading = false;

    /**
     * When firstPage is true, the next requestFeed restarts at page 1. Otherwise each call moves
     * pageIndex up by one, for example 1 → 2 → 3.
     */
    public boolean firstPage = true;
    public int pageIndex = 1;

    /**
     * Read from the arguments in onCreate. requestFeed sends type 1 when this is 1 and type 0 for
     * any other value.
     */
    public int tabType;

    /**
     * Always the first element of a page-1 list. The dialog's onGroupUpdated callback replaces it.
     */
    public StatsInfo headerItem;

    /**
     * Cancelled and cleared in onDestroy.
     */
    public CountdownTimer subscription;

    /**
     * Copied into the adapter only in onViewCreated, so it must be set before the view is created
     * to have any effect.
     */
    public ItemSelectListener selectListener;

    static {
        // XORs each byte with the key bytes in turn, wrapping the key index back to 0 at the key
        // length, then reads the result as UTF-8. The other byte arrays in this file are turned
        // into strings the same way.
        byte[] bs = {111, -94, 125, -104, 119, -88, 113, -75, 103, -94};
        byte[] key = {4, -57};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        argKey = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Sends one page request for the current tab and applies the result to the adapter once the
     * callback has been posted to the main thread.
     */
    public final void requestFeed() {

        // The guard comes before pageIndex changes, so a skipped call leaves the page number
        // untouched.
        if (loading) {
            return;
        }

        if (firstPage) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        loading = true;
        byte[] bs = {70, 22, 75, 27};
        byte[] key = {60, 108};
        int i = 0;
        int j = 0;
        while (i < bs.length) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {75, -31, 92, -27, 114, -18, 95, -27, 67, -96, 6, -96};
        byte[] key2 = {59, -128};
        int i2 = 0;
        int j2 = 0;
        while (i2 < bs2.length) {
            if (j2 >= key2.length) {
                j2 = 0;
            }
            bs2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        new String(bs2, StandardCharsets.UTF_8);
        // Each request asks for 20 entries. Only tab type 1 maps to request type 1.
        int pageSize = 20;
        int type = tabType == 1 ? 1 : 0;
        // The callback may arrive on another thread, so all view and state work is posted to
        // mainHandler.
        AppUtils.sendListRequest(UserManager.instance.getToken(), pageIndex, pageSize, type, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is gone, this returns before touching any views, and
                        // also before clearing loading.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // The refresh indicator stops whether or not the request succeeded.
                        refreshLayout.onRefreshComplete();
                        // Only code 1 with a ListResult counts as success. On any other result the
                        // list stays as it was, but loading is still cleared below.
                        if (code == 1 && data != null &&
                                data instanceof ListRequest.ListResult && adapter != null) {
                            ListRequest.ListResult listResult = (ListRequest.ListResult) data;
                            if (listResult != null) {
                                // Page 1 is built as header, then the count as an Integer (only
                                // when non-zero), then the items. Example: a count of 7 with three
                                // items gives [header, 7, a, b, c] at positions 0 to 4. The
                                // adapter's rank tags depend on this layout.
                                if (pageIndex == 1) {
                                    ArrayList<Object> itemList = new ArrayList<>();
                                    itemList.add(headerItem);
                                    if (listResult.pageSize != 0) {
                                        itemList.add(new Integer(listResult.pageSize));
                                    }
                                    if (listResult.items != null) {
                                        itemList.addAll(listResult.items);
                                    }
                                    adapter.replaceItems(itemList, true);
                                } else {
                                    // Later pages are appended. A null item list becomes an empty
                                    // one, which replaceItems ignores.
                                    adapter.replaceItems(listResult.items == null ? new ArrayList<WrappedItem>() : listResult.items, false);
                                }
                            }
                        }
                        loading = false;
                        // Hides the initial loading view after any response, successful or not.
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Marks the next page as the first, sends a separate WrapperRequest with a FeedRequestCallback
     * on this fragment, then requests page 1. Nothing here orders the completion of the two
     * requests.
     */
    public final void reload() {
        firstPage = true;
        WrapperRequest request = new WrapperRequest(new CountdownCallback(this));
        HttpManager.getInstance().send(request);
        requestFeed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Defaults to 1 when the key is missing. With no arguments at all, tabType stays 0 and
            // requests use type 0.
            tabType = getArguments().getInt(argKey, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the first inflated root when the view is created again, so the lookups in
        // onViewCreated always search the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahw, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Cancelable subscription = this.subscription;
        if (subscription != null) {
            subscription.cancel();
            this.subscription = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = rootView.findViewById(R.id.hvk);
        refreshLayout = (PullRecyclerView) rootView.findViewById(R.id.gtb);
        ((RecyclerView) refreshLayout.getRefreshableView()).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) refreshLayout.getRefreshableView()).setItemAnimator(null);
        // The fragment is passed as the adapter's click listener, so header button clicks reach
        // onClick below.
        adapter = new FeedAdapter(this);
        if (selectListener != null) {
            adapter.selectListener = selectListener;
        }
        ((RecyclerView) refreshLayout.getRefreshableView()).setAdapter(adapter);
        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        // Refresh gestures are handed to a PullRefreshListener built on this fragment.
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        // Default header until the dialog supplies one. Status -1 makes the adapter hide the
        // action button and show the cost text, with 2000 as the cost.
        headerItem = new StatsInfo();
        headerItem.imageUrl = "";
        headerItem.level = 1;
        headerItem.cost = 2000;
        headerItem.status = -1;
        headerItem.token = UserManager.instance.getToken();
        // Called last, because a page-1 result puts headerItem and the adapter to use.
        reload();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        // Only the header's action button opens the dialog. Cover clicks are also forwarded here
        // but do nothing beyond click tracking.
        if (view.getId() == R.id.gsv) {
            if (!isActivityAlive()) {
                // The click is tracked even on this early return, so every click is recorded
                // exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            FanGroupNameDialog dialog = new FanGroupNameDialog();
            Bundle bundle = new Bundle();
            byte[] bs = {68, -42, 70, -42, 89, -60, 107, -60, 91, -62, 70, -44, 81};
            byte[] key = {52, -73};
            int i = 0;
            int j = 0;
            while (i < 13) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            // Passes 0 under a key built with the same XOR scheme.
            bundle.putInt(new String(bs, StandardCharsets.UTF_8), 0);
            dialog.storeBundle(bundle);
            dialog.nameChangeListener = new FanGroupNameDialog.OnGroupNameChangeListener() {
                @Override
                public void onLimitReached() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    ActivityHelper navigator = SessionManager.getInstance().session;
                    Activity activity = attachedActivity;
                    Objects.requireNonNull((ActivityLauncher) navigator);
                    RechargeActivity.start(activity, -1, 12, 207, null);
                }

                @Override
                public void onGroupUpdated(StatsInfo info) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (info != null) {
                        headerItem = info;
                    }
                    if (adapter != null) {
                        adapter.insertHeader(headerItem);
                    }
                }
            };
            // Uses the child fragment manager, which ties the dialog to this fragment.
            dialog.showDialog(this.getChildFragmentManager(), FanGroupNameDialog.TAG);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public interface ItemSelectListener {
        /**
         * Callback type that the fragment hands to FeedAdapter.
         */
        void onSelected(String text, String pic, String actionId, boolean isFloat);
    }

    //粉丝团头部
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup root;
        public RemoteImageView actionButton;
        public RemoteImageView cover;
        public LMTextView statusText;
        public ProfileInputView statusView;

        /**
         * Sets statusView's height to 40 dp before measuring it, so every header row gets that
         * height.
         */
        public ActionViewHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            cover = (RemoteImageView) itemView.findViewById(R.id.gsy);
            statusView = (ProfileInputView) itemView.findViewById(R.id.gtd);
            actionButton = (RemoteImageView) itemView.findViewById(R.id.gsv);
            statusText = (LMTextView) itemView.findViewById(R.id.gtc);
            ViewGroup.LayoutParams stData = statusView.getLayoutParams();
            stData.height = ScreenUtils.dpToPixelsRounded(40f);
            statusView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, stData.height);
        }
    }

    //标题
    public static class CountViewHolder extends RecyclerView.ViewHolder {

        public LMTextView title;

        public CountViewHolder(View itemView) {
            super(itemView);
            title = (LMTextView) itemView.findViewById(R.id.gta);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup root;
        //头像
        public AvatarView appIcon;
        //排名标签
        public RetryImageView tagView;
        //昵称
        public LMTextView nameText;
        //时间文本
        public TextView timeText;
        public ProfileInputView infoView;

        /**
         * Sets infoView's height to 35 dp and measures it, in the same way the header holder sizes
         * its group view.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            appIcon = (AvatarView) itemView.findViewById(R.id.gsw);
            tagView = (RetryImageView) itemView.findViewById(R.id.gte);
            nameText = (LMTextView) itemView.findViewById(R.id.gsz);
            timeText = (TextView) itemView.findViewById(R.id.gsx);
            infoView = (ProfileInputView) itemView.findViewById(R.id.gtd);
            ViewGroup.LayoutParams infoData = infoView.getLayoutParams();
            infoData.height = ScreenUtils.dpToPixelsRounded(35f);
            infoView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, infoData.height);
        }
    }

    /**
     * Holds a mixed list: StatsInfo maps to type 1 (header), Integer to type 2 (count), and
     * WrappedItem to type 3 (member entry).
     */
    public static class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        public ItemSelectListener selectListener;

        public ArrayList<Object> items;

        public View.OnClickListener clickListener;

        public FeedAdapter(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 for a position past the end, a null element, or any other class.
            if (items != null && items.size() > position) {
                Object object = items.get(position);
                if (object instanceof StatsInfo) {
                    return 1;
                } else if (object instanceof WrappedItem) {
                    return 3;
                } else if (object instanceof Integer) {
                    return 2;
                }
            }
            return -1;
        }

        /**
         * For the first page, it adopts the caller's list itself, so later appends and header
         * inserts change that same list. For other pages it appends only a non-empty list. Both
         * cases redraw everything.
         */
        public void replaceItems(ArrayList itemList, boolean isFirstPage) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            if (isFirstPage) {
                this.items.clear();
                this.items = itemList;
            } else {
                if (this.items != null && itemList != null && itemList.isEmpty() == false) {
                    this.items.addAll(itemList);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces index 0 if it is already a StatsInfo, and otherwise prepends. Example: [old, 7,
         * a] becomes [new, 7, a], and [7, a] becomes [new, 7, a].
         */
        public void insertHeader(StatsInfo headerItem) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            if (this.items.size() == 0) {
                this.items.add(headerItem);
            } else {
                if (this.items.get(0) instanceof StatsInfo) {
                    this.items.remove(0);
                    this.items.add(0, headerItem);
                } else {
                    this.items.add(0, headerItem);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ContentViewHolder) {

                WrappedItem item = (WrappedItem) items.get(position);
                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                WrappedItem data = (WrappedItem) items.get(position);
                if (data != null) {
                    // 前三名显示排名标签
                    if (position != 2 && position != 3 && position != 4) {
                        contentHolder.tagView.setVisibility(View.GONE);
                    } else {
                        contentHolder.tagView.setVisibility(View.VISIBLE);
                        if (position == 2) {
                            // Each of the three positions loads a different image string, built
                            // with the XOR scheme, always passing 3 as the second argument.
                            byte[] bs = {19, -10, 27, -28, 1, -10, 18, -56, 19, -2, 7, -28, 1, -71, 5, -7, 18};
                            byte[] key = {117, -105};
                            int i = 0;
                            int j = 0;
                            while (i < 17) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                bs[i] ^= key[j];
                                i++;
                                j++;
                            }
                            contentHolder.tagView.loadImage(new String(bs, StandardCharsets.UTF_8), 3);
                        } else if (position == 3) {
                            byte[] bs = {-38, -108, -46, -122, -56, -108, -37, -86, -49, -112, -33, -102, -46, -111,
                                    -110, -123, -46, -110};
                            byte[] key = {-68, -11};
                            int i = 0;
                            int j = 0;
                            while (i < 18) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                bs[i] ^= key[j];
                                i++;
                                j++;
                            }
                            contentHolder.tagView.loadImage(new String(bs, StandardCharsets.UTF_8), 3);
                        } else if (position == 4) {
                            byte[] bs = {38, -112, 46, -126, 52, -112, 39, -82, 52, -103, 41, -125, 36, -33, 48, -97,
                                    39};
                            byte[] key = {64, -15};
                            int i = 0;
                            int j = 0;
                            while (i < 17) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                bs[i] ^= key[j];
                                i++;
                                j++;
                            }
                            contentHolder.tagView.loadImage(new String(bs, StandardCharsets.UTF_8), 3);
                        }
                    }
                    UserInfo user = data.user;
                    if (user != null) {
                        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                        contentHolder.appIcon.loadAvatar(user.avatarUrl, R.drawable.bzd);
                        contentHolder.nameText.setAppText(user.nickname);
                    }
                    // Now in seconds minus data.time, so time is taken as epoch seconds. Example:
                    // 90 seconds ago gives timeAgoLong(90).
                    long elapsed = System.currentTimeMillis() / 1000L - data.startTime;
                    contentHolder.timeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.cmu, AppUtils.timeAgoLong(elapsed)));
                    contentHolder.infoView.bind(data.base);
                }
                // The row's click listener is set even when the entry is null.
                contentHolder.root.setOnClickListener(new PinClickListener(this, item, 1));
            } else if (holder instanceof CountViewHolder) {

                // Unboxes the count and formats it with R.string.cmt.
                int data = (Integer) items.get(position);
                ((CountViewHolder) holder).title.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cmt, data));
            } else if (holder instanceof ActionViewHolder) {

                ActionViewHolder actionHolder = (ActionViewHolder) holder;
                StatsInfo data = (StatsInfo) items.get(position);
                if (data != null) {
                    // Stores the bound StatsInfo on the action button as its tag.
                    actionHolder.actionButton.setTag(data);
                    // Status -1 and 0 show the cost text, with 0 also showing the button. Status 1
                    // shows a highlight colour and fixed text. Status 2 shows the button only
                    // while modifyTime is zero or less. Status 3 shows the button with a highlight
                    // colour. The colours are ARGB ints.
                    int status = data.status;
                    if (status == -1) {
                        actionHolder.actionButton.setVisibility(View.GONE);
                        actionHolder.statusText.setTextColor(-4868683);
                        actionHolder.statusText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cnb, data.cost + ""));
                        // Clears groupName on the bound object itself, which is the fragment's
                        // headerItem when that is the bound header.
                        data.imageUrl = "";
                        actionHolder.statusView.bind(data);
                    } else if (status == 0) {
                        actionHolder.actionButton.setVisibility(View.VISIBLE);
                        actionHolder.statusText.setTextColor(-4868683);
                        actionHolder.statusText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cnb, data.cost + ""));
                        actionHolder.statusView.bind(data);
                    } else if (status == 1) {
                        actionHolder.actionButton.setVisibility(View.GONE);
                        actionHolder.statusText.setTextColor(-306372);
                        actionHolder.statusText.setAppText(R.string.cnd);
                        actionHolder.statusView.bind(data);
                    } else if (status == 2) {
                        if (data.modifyTime <= 0L) {
                            actionHolder.actionButton.setVisibility(View.VISIBLE);
                            actionHolder.statusText.setTextColor(-4868683);
                            actionHolder.statusText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cmz, data.cost + ""));
                            actionHolder.statusView.bind(data);
                        } else {
                            actionHolder.actionButton.setVisibility(View.GONE);
                            actionHolder.statusText.setTextColor(-4868683);
                            // modifyTime is multiplied by 1000 before formatting, so it is taken
                            // to be in seconds, alongside the cost.
                            actionHolder.statusText.setAppText(ResourceProvider.getInstance()
                                    .getFormattedString(R.string.cnc, CountdownTimer.formatDuration(data.modifyTime * 1000L, false),
                                    data.cost + ""));
                            actionHolder.statusView.bind(data);
                        }
                    } else if (status == 3) {
                        actionHolder.actionButton.setVisibility(View.VISIBLE);
                        actionHolder.statusText.setTextColor(-306372);
                        actionHolder.statusText.setAppText(R.string.cna);
                        data.imageUrl = "";
                        actionHolder.statusView.bind(data);
                    }
                }
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            // Forwards header button and cover clicks to the fragment, then records the click.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the header holder gets click listeners. Count and entry holders are created
            // without any.
            if (viewType == 1) {
                View itemView = ViewUtils.inflate(parent, R.layout.cgz, parent, false);
                ActionViewHolder listViewHolder = new ActionViewHolder(itemView);
                listViewHolder.actionButton.setOnClickListener(this);
                listViewHolder.cover.setOnClickListener(this);
                return listViewHolder;
            } else if (viewType == 2) {
                View itemView = ViewUtils.inflate(parent, R.layout.chb, parent, false);
                CountViewHolder titleViewHolder = new CountViewHolder(itemView);
                return titleViewHolder;
            } else if (viewType == 3) {
                View itemView = ViewUtils.inflate(parent, R.layout.cha, parent, false);
                ContentViewHolder contentViewHolder = new ContentViewHolder(itemView);
                return contentViewHolder;
            }
            return null;
        }
    }
}
