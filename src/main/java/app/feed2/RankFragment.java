/*
 * Shows a paged ranking list for the user whose id comes in the fragment arguments, drawing the
 * first entry in a list header and the rest through RankAdapter. onViewCreated finds the views,
 * wires the refresh, help and share listeners and calls loadPage. loadPage asks
 * AppUtils.sendRequest for a page of 20, and its callback posts a REFRESH or NO_DATA message to
 * the main-thread handler. The handler copies the result counters into myRank, resultType and
 * totalCount, fills the header on the first page, and chooses between the list and the
 * loading/status layout. It then hands the entries to the adapter, replacing them on the first
 * page and appending them otherwise.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import app.flash.FlashTextView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.message.ChatMessage;

import app.home2.ChatLauncher;

import io.ListRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.liveroom.HelpClickListener;
import app.liveroom.ListPullRefreshListener;
import app.liveroom.ShareClickListener;

import app.util.AppUtils;

import app.util3.ScreenUtils;

import api.model.WrappedItem;

import app.payload.MessageContent2;

import app.media2.ResultCallback;

import app.flash2.FlashStyle;

import app.live.ui.ClickListeners;

public class RankFragment extends BaseFra {

    /**
     * Set just before a request is sent and cleared in its callback; while it is true, loadPage
     * returns without sending anything, so only one request is in flight.
     */
    public boolean loading = false;
    /**
     * Chooses the kind of load: true resets page to 1, lets the handler fill the header and makes
     * the adapter replace its data; false moves to the next page and appends.
     */
    public boolean firstPage = true;
    /**
     * One-based page index passed to the request.
     */
    public int page = 1;
    /**
     * Copied from result.pageSize in the handler; above zero means there is a list to show, zero
     * or below shows a status message instead.
     */
    public int totalCount;

    @Nullable
    public View rootView;
    public Activity activity;

    public ListRefresher refreshLayout;
    public RankAdapter adapter;

    public String userId;

    public View emptyView;
    public TextView listCountText;
    public View listContainer;
    public TextView selfHintText;
    public ViewGroup selfContainer;
    /**
     * Copied from result.page; above zero shows the current user's own row with this number as the
     * rank.
     */
    public int myRank;
    /**
     * Copied from result.total; when the list belongs to another user, 0 shows a status message, 1
     * shows the list, and any other value leaves the views as they were.
     */
    public int resultType;
    public ViewGroup loadingLayout;
    public AvatarView avatarView;
    public FlashTextView nameView;
    public RetryImageView badgeView;
    public TextView statusText;
    public ProfileInputView levelView;
    public TextView valueText;
    public RetryImageView actionView;

    /**
     * Entry on the loaded page whose base.contentId equals the current user's id, or null when the
     * user is not on that page.
     */
    public WrappedItem selfItem;

    /**
     * Added to the ListView as its first row, so it shows items.get(0) while the adapter starts at
     * index 1.
     */
    public View headerView;
    public AvatarView headerAvatar;
    public FlashTextView headerName;
    public ProfileInputView headerLevel;
    public TextView headerValue;
    public ShapeImageView headerBadgeFirst;
    public ShapeImageView headerBadgeSecond;

    /**
     * Key under which onViewCreated reads the user id from the fragment arguments; the static
     * block builds it by XORing byte i of data with key[i % 2].
     */
    public static final String ARG_USER_ID;

    static {
        // Decodes the obfuscated argument key.
        byte[] data = {-102, 84, -99, 65, -111, 67, -110, 82, -93, 83, -113, 67, -114, 79, -104};
        byte[] key = {-4, 38};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            // Wraps the key index so the two-byte key repeats across the longer data.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The XORed bytes are read as UTF-8 to form the key string.
        Charset charset = StandardCharsets.UTF_8;
        ARG_USER_ID = new String(data, charset);
    }

    /**
     * true hides the count and list, shows the loading layout that holds statusText, and allows
     * only pull-from-start so no further page can be requested; false does the reverse and allows
     * pulling from both ends.
     */
    public void showLoading(boolean shoudlLoading) {
        if (shoudlLoading) {
            listCountText.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_START);
        } else {
            listCountText.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        }
    }

    /**
     * Works out the page to request from firstPage and sends the request; the result arrives on
     * the handler, not here.
     */
    public final void loadPage() {
        // Drops the call while a request is pending, so repeated pulls cannot send overlapping
        // requests or skip a page.
        if (loading) {
            return;
        }
        // Example: after pages 1 and 2 were loaded with firstPage false, the next call requests
        // page 3; setting firstPage true starts again at 1.
        if (firstPage) {
            page = 1;
        } else {
            ++page;
        }
        loading = true;
        // The decoded values below are not used.
        byte[] data = {111, 15, 123, 8, 103};
        byte[] key = {30, 122};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {-65, 117, -88, 113, -122, 122, -85, 113, -73, 52, -14, 52};
        byte[] key2 = {-49, 20};
        int dataLength2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < dataLength2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);
        // Requests the current page with 20 entries for the fragment's userId.
        AppUtils.sendListRequest(userId, page, 20, 1, new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // The callback can arrive after the fragment has left its activity; returning here
                // keeps it from touching views that may be gone.
                if (!isActivityAlive() || !isAdded()) {
                    return;
                }
                loading = false;
                Message msg = null;
                // Result 1 carries the data in arg1 and obj for the REFRESH case; result 2 maps to
                // NO_DATA.
                if (result == 1) {
                    msg = handler.obtainMessage();
                    msg.what = What.REFRESH;
                    msg.arg1 = result;
                    msg.obj = obj;
                } else if (result == 2) {
                    msg = handler.obtainMessage();
                    msg.what = What.NO_DATA;
                }
                // Posting to the main-looper handler makes all view updates happen on the UI
                // thread.
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is inflated only once and returned again on later calls, so the same view
        // tree and its fields are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aeq, container, false);
            // Giving the root a click listener makes it clickable, so taps on empty space stop
            // here; the listener only reports the click to analytics.
            rootView.setOnClickListener(new View.OnClickListener() {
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
    public void onDestroy() {
        // Removes pending REFRESH and NO_DATA messages so the handler does not update views after
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a string under ARG_USER_ID; it decides in the handler whether
        // the list is the current user's own.
        userId = getArguments().getString(ARG_USER_ID);
        emptyView = rootView.findViewById(R.id.hvk);
        refreshLayout = (ListRefresher) rootView.findViewById(R.id.jxm);
        // Starts allowing pulls from both ends; showLoading switches this later.
        refreshLayout.setMode(PullRefreshLayout.Mode.BOTH);
        adapter = new RankAdapter(activity);
        refreshLayout.setAdapter(adapter);
        listCountText = (TextView) rootView.findViewById(R.id.cau);
        listContainer = rootView.findViewById(R.id.bzp);
        listContainer.setOnClickListener(ClickListeners.CLICK);
        selfContainer = (ViewGroup) listContainer.findViewById(R.id.cak);
        selfHintText = (TextView) listContainer.findViewById(R.id.cal);
        avatarView = (AvatarView) selfContainer.findViewById(R.id.bzw);
        nameView = (FlashTextView) selfContainer.findViewById(R.id.caf);
        badgeView = (RetryImageView) selfContainer.findViewById(R.id.cae);

        levelView = (ProfileInputView) selfContainer.findViewById(R.id.bzr);
        valueText = (TextView) selfContainer.findViewById(R.id.bzx);
        actionView = (RetryImageView) listContainer.findViewById(R.id.bzq);
        loadingLayout = (ViewGroup) rootView.findViewById(R.id.cag);
        statusText = (TextView) loadingLayout.findViewById(R.id.cah);
        View topHelp = loadingLayout.findViewById(R.id.cai);
        // The help and share listeners receive this fragment so they can reach its state.
        topHelp.setOnClickListener(new HelpClickListener(this));
        actionView.setOnClickListener(new ShareClickListener(this));
        // Pull gestures go through ListPullRefreshListener, which holds this fragment.
        refreshLayout.setOnRefreshListener(new ListPullRefreshListener(this));

        // The header is inflated without a parent and added to the ListView, where it takes the
        // first row ahead of the adapter rows.
        headerView = LayoutInflater.from(activity).inflate(R.layout.cqr, null);
        View top3 = headerView.findViewById(R.id.jyk);
        // The jyk block inside the header is always hidden.
        top3.setVisibility(View.GONE);
        headerAvatar = (AvatarView) headerView.findViewById(R.id.jxd);
        headerName = (FlashTextView) headerView.findViewById(R.id.jxs);
        headerLevel = (ProfileInputView) headerView.findViewById(R.id.bzr);
        headerValue = (TextView) headerView.findViewById(R.id.bzx);
        headerBadgeFirst = (ShapeImageView) headerView.findViewById(R.id.dme);
        headerBadgeSecond = (ShapeImageView) headerView.findViewById(R.id.mlw);
        ((ListView) refreshLayout.getRefreshableView()).addHeaderView(headerView);
        // The first load always starts from page 1.
        firstPage = true;
        loadPage();
    }

    /**
     * Keeps the full sorted entry list but lists every entry except the first, which the fragment
     * draws in its header, so each position is shifted by one.
     */
    public static class RankAdapter extends BaseAdapter implements View.OnClickListener {

        public Context context;

        public List<WrappedItem> items = new ArrayList<>();

        public RankAdapter(Context context) {
            this.context = context;
        }

        /**
         * An empty page is ignored, so the list keeps its current contents; otherwise entries are
         * replaced or appended, and the whole list is sorted again with MemberComparator before
         * the ListView is notified.
         */
        public void updateData(List<WrappedItem> datas, boolean isAppend) {
            if (datas.size() == 0) {
                return;
            }
            if (isAppend) {
                items.addAll(datas);
            } else {
                items.clear();
                items.addAll(datas);
            }
            Collections.sort(items, new MemberComparator(this));
            notifyDataSetChanged();
        }

        // The first entry is shown in the list header.
        @Override
        public int getCount() {
            // Example: 20 stored entries give 19 rows, positions 0 to 18 mapping to entries 1 to
            // 19.
            return items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            // Same one-position shift as getView.
            return items.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            WrappedItem item = items.get(position + 1);
            // The row id is the entry's hashCode.
            return item.hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Index into items, one past the list position because entry 0 sits in the header.
            int trulyPosition = position + 1;
            WrappedItem item = items.get(trulyPosition);
            ChatMessage message = item.info;
            MessageContent2 memberInfo = item.base;

            ViewHolder holder;
            View view = null;
            // Inflates a row and caches its child views in a ViewHolder the first time; recycled
            // rows reuse the holder from their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.aeo, null);
                holder.indexText = (LMTextView) view.findViewById(R.id.cau);
                holder.avatarView = (AvatarView) view.findViewById(R.id.bzw);
                holder.iconView = (RetryImageView) view.findViewById(R.id.cae);
                holder.levelView = (ProfileInputView) view.findViewById(R.id.bzr);
                holder.nameView = (FlashTextView) view.findViewById(R.id.caf);
                holder.valueText = (TextView) view.findViewById(R.id.bzx);
                holder.badgeFirst = (ShapeImageView) view.findViewById(R.id.mlw);
                holder.badgeSecond = (ShapeImageView) view.findViewById(R.id.dme);
                holder.levelView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dpToPixelsRounded(25.0F));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            if (items.size() > 0) {
                holder.indexText.setVisibility(View.VISIBLE);
                // The rank label is trulyPosition + 1, so list position 0 shows 2, as rank 1 is
                // the header.
                holder.indexText.setText(String.valueOf(trulyPosition + 1));
                AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                holder.avatarView.loadAvatar(message.content, R.drawable.bzd);
                holder.nameView.setText(message.name);

                holder.iconView.setVisibility(View.GONE);
                holder.levelView.bind(memberInfo);
                // The value column shows the entry's endTime.
                holder.valueText.setText(String.valueOf(item.endTime));
                // The message is stored as a tag on the avatar and name so onClick can tell which
                // entry was tapped.
                holder.avatarView.setTag(message);
                holder.nameView.setTag(message);
                // For visible messages the dme badge shows pageUrl and the mlw badge shows
                // jsonExtra, matching the header, and the name takes the extraInfo theme or plain
                // white; otherwise both badges are hidden and the name is white.
                if (message.visible) {
                    holder.badgeSecond.setVisibility(View.VISIBLE);
                    holder.badgeFirst.setVisibility(View.VISIBLE);
                    holder.badgeSecond.showImage(message.pageUrl, -1);
                    holder.badgeFirst.showImage(message.jsonExtra, -1);
                    if (message.extraInfo != null) {
                        holder.nameView.setFlashConfig(FlashStyle.ofBra(message.extraInfo, true));
                    } else {
                        holder.nameView.setFlashConfig(FlashStyle.ofColor(Color.WHITE, true));
                    }
                } else {
                    holder.badgeSecond.setVisibility(View.GONE);
                    holder.badgeFirst.setVisibility(View.GONE);
                    holder.nameView.setFlashConfig(FlashStyle.ofColor(Color.WHITE, true));
                }
                // The adapter itself handles taps on the avatar and name of every row.
                holder.avatarView.setOnClickListener(this);
                holder.nameView.setOnClickListener(this);
            }

            return view;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Acts only on the avatar or name views carrying a ChatMessage tag: a visible message
            // passes string fdc to a_2.x, a msgId equal to the session token passes string lac,
            // and any other message launches a chat with msgId.
            int id = v.getId();
            if ((id == R.id.bzw || id == R.id.caf) && v.getTag() instanceof ChatMessage) {
                ChatMessage msg = (ChatMessage) v.getTag();
                if (msg != null) {
                    if (msg.visible) {
                        androidx.appcompat.view.menu.a_2.x(R.string.fdc, v.getContext(), 0);
                    } else if (TextUtils.equals(msg.msgId, UserManager.INSTANCE.getToken())) {
                        androidx.appcompat.view.menu.a_2.x(R.string.lac, v.getContext(), 0);
                    } else {
                        ChatLauncher.launch(v.getContext(), msg.msgId, null, 0, false);
                    }
                }
            }
            // Every click is reported to analytics, whichever branch ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Caches the row's child views so getView does not look them up again for recycled rows.
         */
        public static class ViewHolder {
            public LMTextView indexText;
            public AvatarView avatarView;
            public RetryImageView iconView;
            public ProfileInputView levelView;
            public FlashTextView nameView;
            public TextView valueText;
            public ShapeImageView badgeFirst;
            public ShapeImageView badgeSecond;

            public ViewHolder() {}
        }
    }

    /**
     * Message codes shared by the loadPage callback and the handler.
     */
    private static final class What {
        static final int REFRESH = 201;
        static final int NO_DATA = 401;
    }

    /**
     * Bound to the main looper so handleMessage can change views whatever thread the request
     * callback ran on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case What.REFRESH:
                    // Both message kinds end the pull-refresh animation and hide the empty view.
                    refreshLayout.stopRefreshing();
                    emptyView.setVisibility(View.GONE);

                    // Any arg1 other than 1, or a null result object, falls through to the loading
                    // layout.
                    if (msg.arg1 == 1) {
                        Object obj = msg.obj;
                        if (obj != null) {
                            ListRequest.ListResult result = (ListRequest.ListResult) obj;
                            // The result's page, total and pageSize fields fill myRank, resultType
                            // and totalCount, which steer the branches below.
                            myRank = result.page;
                            resultType = result.total;
                            totalCount = result.pageSize;
                            ArrayList<WrappedItem> items = result.items;
                            // The header is filled only on the first page and only when the top
                            // entry has both info and base; otherwise it keeps whatever it showed
                            // before.
                            if (firstPage && items != null && items.size() > 0) {
                                WrappedItem topItem = items.get(0);
                                if (topItem != null && topItem.info != null && topItem.base != null) {
                                    ChatMessage message = topItem.info;
                                    MessageContent2 info = topItem.base;
                                    headerView.setVisibility(View.VISIBLE);
                                    headerName.setText(message.name);
                                    AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                                    headerAvatar.loadAvatar(message.content, R.drawable.bzd);
                                    headerLevel.bind(info);
                                    headerValue.setText(String.valueOf(topItem.endTime));
                                    if (message.visible) {
                                        headerBadgeFirst.setVisibility(View.VISIBLE);
                                        headerBadgeSecond.setVisibility(View.VISIBLE);
                                        headerBadgeFirst.showImage(message.pageUrl, -1);
                                        headerBadgeSecond.showImage(message.jsonExtra, -1);
                                        if (message.extraInfo != null) {
                                            headerName.setFlashConfig(FlashStyle.ofBra(message.extraInfo, true));
                                        } else {
                                            headerName.setFlashConfig(FlashStyle.ofColor(Color.WHITE, true));
                                        }

                                    } else {
                                        headerBadgeFirst.setVisibility(View.GONE);
                                        headerBadgeSecond.setVisibility(View.GONE);
                                        headerName.setFlashConfig(FlashStyle.ofColor(Color.WHITE, true));
                                    }
                                }
                            }
                            // For the current user's own list: a positive count shows the list
                            // with hint text clo and the count, and passes the entries to the
                            // adapter; otherwise status cke is shown.
                            if (UserManager.INSTANCE.getCurrentUser().userId.equals(userId)) {
                                if (totalCount > 0) {
                                    showLoading(false);
                                    selfContainer.setVisibility(View.GONE);
                                    selfHintText.setVisibility(View.VISIBLE);
                                    selfHintText.setText(R.string.clo);
                                    listCountText.setText(String.valueOf(totalCount));
                                    if (items != null && items.size() > 0) {
                                        adapter.updateData(items, !firstPage);
                                    }
                                } else {
                                    showLoading(true);
                                    statusText.setText(R.string.cke);
                                }
                            } else {
                                // For another user's list, resultType 0 shows status cmj and 1
                                // shows the list, or status cmk when totalCount is not positive.
                                if (resultType == 0) {
                                    showLoading(true);
                                    statusText.setText(R.string.cmj);
                                } else if (resultType == 1) {
                                    if (totalCount > 0) {
                                        showLoading(false);
                                        // With a positive rank, the own row shows the rank, avatar
                                        // and nickname of the current user; with no rank only the
                                        // hint text is shown and the count is hidden.
                                        if (myRank > 0) {
                                            items = result.items;
                                            String userId = UserManager.INSTANCE.getCurrentUser().userId;
                                            selfItem = null;
                                            if (items != null && items.size() > 0) {
                                                // Takes the first entry on this page whose
                                                // base.contentId matches the current user; each
                                                // entry's base must be non-null here.
                                                for (WrappedItem item : items) {
                                                    if (item.base.contentId.equals(userId)) {
                                                        selfItem = item;
                                                        break;
                                                    }
                                                }
                                            }
                                            selfHintText.setVisibility(View.GONE);
                                            selfContainer.setVisibility(View.VISIBLE);
                                            listCountText.setText(String.valueOf(myRank));
                                            listCountText.setVisibility(View.VISIBLE);
                                            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                                            avatarView.loadAvatar(UserManager.INSTANCE.getCurrentUser().avatar,
                                                    R.drawable.bzd);
                                            nameView.setText(UserManager.INSTANCE.getCurrentUser().nickname);
                                            // The badge in the own row is always hidden.
                                            badgeView.setVisibility(View.GONE);
                                            // Level and value are filled only when the user was
                                            // found on this page; otherwise they keep earlier
                                            // values.
                                            if (selfItem != null) {
                                                // Fixes the level view's height at 25dp and measures
                                                // it before binding the entry.
                                                int height = levelView.getLayoutParams().height =
                                                        ScreenUtils.dpToPixelsRounded(25.0F);
                                                levelView.measure(
                                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        height);
                                                levelView.bind(selfItem.base);
                                                valueText.setText(String.valueOf(selfItem.endTime));
                                            }
                                        } else {
                                            selfHintText.setVisibility(View.VISIBLE);
                                            selfContainer.setVisibility(View.GONE);
                                            listCountText.setVisibility(View.GONE);
                                        }
                                        // Entries reach the adapter whether or not the own row is
                                        // shown, replacing on the first page and appending on
                                        // later ones.
                                        if (items != null && items.size() > 0) {
                                            adapter.updateData(items, !firstPage);
                                        }
                                    } else {
                                        showLoading(true);
                                        statusText.setText(R.string.cmk);
                                    }
                                }
                            }
                        } else {
                            // A REFRESH with no result object shows the loading layout and leaves
                            // the status text unchanged.
                            showLoading(true);
                        }
                    } else {
                        showLoading(true);
                    }
                    break;
                case What.NO_DATA:
                    refreshLayout.stopRefreshing();
                    emptyView.setVisibility(View.GONE);
                    // NO_DATA shows the loading layout with whatever status text was set last.
                    showLoading(true);
                    break;
                default:
                    break;
            }
        }
    };
}
