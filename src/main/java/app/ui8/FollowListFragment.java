/*
 * Shows a paged, pull-to-refresh list of user cards fetched through LiveApi and lets the user
 * toggle a favorite mark on each card. Favorite ids are kept as one separator-joined string in a
 * key-value store named per session token. loadPage only forwards the callback result to the
 * handler as message 201, and the handler updates the adapter there. FollowAdapter holds the
 * cards, the favorite ids read at construction, and two toggle lists of ids favorited and
 * unfavorited during the visit, which onDestroyView turns into one reported code. A row click
 * opens a chat; a favorite-button click flips the icon, rewrites the store through updateStore and
 * notifies SelectListener.
 */
package app.ui8;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserManager;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.text.TextBuilder;
import app.crash.ViewUtils;
import app.home2.ChatLauncher;
import app.media2.ResultCallback;
import app.ui.listeners2.EventReporter;
import app.ui.listeners2.ToastHelper;
import kvstore.KvStore;
import ce.BVS;
import app.refresh.ListRefresher;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowListFragment extends BaseFra implements BVS.f_2 {
    /**
     * pageSize goes with every request. page is 1-based: it is set to 1 on first load and on
     * refresh, and pre-incremented for each next page.
     */
    public int pageSize = 20;
    public int page;
    public FollowAdapter adapter;
    public ListRefresher refreshLayout;
    public String userId;
    public View rootView;
    public View emptyView;
    public LMTextView tipView;
    public SelectListener selectListener;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment, so
     * results from the network callback reach the adapter on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    // Runs for every 201 message, whether or not the request succeeded, so the
                    // empty view made visible in onCreateView is hidden once any answer arrives.
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.m();
                    // arg1 carries resultCode from the callback; only 1 adds cards, and any other
                    // code leaves the current list untouched.
                    if (msg.arg1 == 1) {
                        List<CardInfo> cards = (List<CardInfo>) msg.obj;

                        if (null != cards) {
                            //new page  需要添量的话就不用 清空所有的数据
                            if (page == 1 && adapter.items != null) {
                                // Clearing on page 1 makes a refresh replace the list, while later
                                // pages append to it.
                                adapter.items.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // The tip shows only when the new page and the existing rows are both
                            // empty. Page 1 returning 0 cards gives 0 + 0 (the list was just
                            // cleared), so the tip is shown; page 3 returning 0 cards with 40 rows
                            // already shown gives 40, so it stays hidden.
                            boolean isempty = (cards.size() + adapter.getCount()) == 0;
                            if (isempty) {
                                tipView.setVisibility(View.VISIBLE);
                                tipView.setAppText(R.string.ctw);
                            } else {
                                // INVISIBLE rather than GONE keeps the tip's space in the layout.
                                tipView.setVisibility(View.INVISIBLE);
                            }
                            adapter.items.addAll(cards);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    static {
        // XOR-decoded at class load, result unused
        byte[] data = {};
        byte[] key = {-63, 87};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The page is passed in and the field is left unchanged. The callback only fills a pooled
     * Message with the result code and result object and posts it, so no views are touched on the
     * callback's thread.
     */
    public final void loadPage(int page) {
        LiveApi.fetchRoomList(2, userId, page, pageSize, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                Message msg = handler.obtainMessage(201);
                msg.arg1 = resultCode;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void x1(BVS refreshView) {
        // The field is advanced before the request is sent: after page 1, the next call requests
        // page 2.
        loadPage(++page);
    }

    @Override
    public void l5(BVS refreshView) {
        // Resetting to 1 is what makes the handler clear the old rows when this response arrives.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId holds the session token, which fetchRoomList receives as its second argument. It
        // is set here so that it is ready before onCreateView sends the first request.
        userId = UserManager.instance.getToken();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and the first page requested only once per fragment instance; later
        // onCreateView calls return the cached view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahy, container, false);
            refreshLayout = (ListRefresher) rootView.findViewById(R.id.clh);
            // With BOTH modes enabled, the refresh callbacks arrive at this fragment: l5 restarts
            // at page 1 and x1 loads the next page.
            refreshLayout.setMode(BVS.Mode.BOTH);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.requestDisallowInterceptTouchEvent(true);
            // The adapter reads the stored favorite ids in its constructor, so the session token
            // must already be set in UserManager at this point.
            adapter = new FollowAdapter(this.attachedActivity);
            // The listener is copied only here; setting selectListener after the view exists does
            // not reach the adapter.
            if (this.selectListener != null)
                adapter.listener = this.selectListener;

            ListView listView = (ListView) refreshLayout.getRefreshableView();
            listView.setAdapter(adapter);
            emptyView = rootView.findViewById(R.id.hvk);
            tipView = (LMTextView) rootView.findViewById(R.id.gzd);

            if (null != attachedActivity && attachedActivity instanceof ScheduleSettingsActivity) {
                ScheduleSettingsActivity fragmentListCallBack = (ScheduleSettingsActivity) attachedActivity;
            }
            // Stays visible until the first 201 message hides it.
            emptyView.setVisibility(View.VISIBLE);
            page = 1;
            loadPage(page);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消广播
        if (null != adapter)
            le0.c_2.c().q(adapter);
        // 获取取消多少 和 新增多少

        int postion1 = 999;
        // Turns the visit's toggles into one code: 3 if both lists have entries, 2 if only newIds
        // does, 1 if only cancelledIds does, otherwise 999 and nothing is reported. Favoriting A
        // and then unfavoriting it puts A in newIds on the first click and in cancelledIds on the
        // second, so the code is 3.
        if (0 < adapter.cancelledIds.size() && 0 < adapter.newIds.size()) {
            postion1 = 3;
        } else if (0 < adapter.newIds.size()) {
            postion1 = 2;
        } else if (0 < adapter.cancelledIds.size()) {
            postion1 = 1;
        }

        if (999 != postion1)
            EventReporter.reportNine(3, 2, 999, 999, 999, 999, 999, 999, postion1);

    }


    /**
     * selected is the favorite state of the clicked id before the click; count is the size of the
     * adapter's initialIds.
     */
    public interface SelectListener {
        void onSelectChanged(boolean selected, int count);
    }

    /**
     * The boolean argument is discarded; only itemId is kept, and onEventMainThread reads it.
     */
    public static class ItemSelectEvent {
        public ItemSelectEvent(boolean boo, String itemid) {
            this.itemId = itemid;
        }

        public String itemId;
    }


    /**
     * Each row's userId is stored in the tags of its root and button views, and one shared click
     * handler reads it back. Favorite state lives in favoriteIds in memory and in the store, which
     * updateStore rewrites after each toggle.
     */
    public static class FollowAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Both lists toggle membership per direction: an id is added if absent and removed if
         * present, so two favorite clicks on the same id in the same direction cancel out.
         */
        public ArrayList<String> cancelledIds = new ArrayList<>();
        public ArrayList<String> newIds = new ArrayList<>();

        public List<CardInfo> items = new ArrayList<>();
        public SelectListener listener;
        public Context context;

        public KvStore prefs;
        /**
         * Guarded with synchronized wherever getView and onClick read or change it;
         * onEventMainThread replaces it with a new list.
         */
        public ArrayList<String> favoriteIds; // 初始数据集
        /**
         * Starts empty here. Its size is what the listener receives, and state 3 of updateStore
         * rebuilds the favorites from it.
         */
        public List<String> initialIds;

        public FollowAdapter(Context context) {
            this.context = context;
            //获取初始集合
            String adTypePrefixList = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            // The store name is a decoded prefix plus the session token, so each token has its own
            // store of favorite ids.
            prefs = KvStore.openNamed(context, adTypePrefixList + UserManager.instance.getToken());
            String ids_follow = prefs.mmkv.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
            String begin = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            String end = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            String[] array = ids_follow.split(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            favoriteIds = new ArrayList<>();
            favoriteIds.clear();
            initialIds = new ArrayList<>();
            // Splitting an empty stored string yields one empty element, so this check turns an
            // empty store into no ids instead of one empty id.
            if (array != null && array.length > 0 && !TextUtils.isEmpty(array[0])) {
                for (int i = 0; i < array.length; i++) {
                    favoriteIds.add(array[i]);
                }
            }
            // The adapter registers itself here, and onDestroyView passes the same adapter to q.
            le0.c_2.c().o(this);
            AppManager.application.getApplicationContext();
            // With no network connection, a toast is shown at construction time; loading still
            // goes on.
            if (!NetworkUtil.isConnected()) {
                byte[] message = {};
                byte[] key = {-105, -32};
                int i = 0;
                int j = 0;
                while (i < 3) {
                    if (j >= 2) {
                        j = 0;
                    }
                    message[i] ^= key[j];
                    i++;
                    j++;
                }
                ToastHelper.showTimedToast(new String(message, StandardCharsets.UTF_8));
            }
        }

        /**
         * Reads the stored id string, changes it according to state and writes the result back
         * under the same key. State 1 merges ids into it, state 2 removes one id, and state 3
         * resets it to initialIds plus one fixed entry. If no branch builds sb (for example, state
         * 2 with an empty stored string, or a state other than 1 to 3), an empty string is
         * written, which clears the key.
         */
        public final void updateStore(int state, @Nullable String adToken) {
            String ids_follow = prefs.mmkv.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
            String begin = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            String end = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            String[] array = ids_follow.split(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            ArrayList<String> mArray = new ArrayList<>();
            mArray.clear();
            if (array != null && array.length > 0 && !TextUtils.isEmpty(array[0])) {
                for (int i = 0; i < array.length; i++) {
                    mArray.add(array[i]);
                }
            }
            StringBuilder sb = new StringBuilder();
            // The HashSet drops duplicate ids and does not keep insertion order, so the stored
            // order may change with each rewrite.
            HashSet<String> set = new HashSet<String>(mArray);
            if (1 == state) {

                // onClick passes an empty adToken, so the whole in-memory list is merged in.
                // Stored a and b with favoriteIds [a, b, c] gives the set {a, b, c}, and each id
                // is passed with a trailing separator to appendAndCopy together with sb.
                if (!adToken.isEmpty()) {
                    set.add(adToken); //重复的数据只会留下一个。
                } else {
                    set.addAll(favoriteIds);
                }

                if (set.size() > 0) {
                    for (String str : set) {
                        StringBuilder sb2 = TextBuilder.newBuilderWith(str);
                        byte[] separator = {-51};
                        byte[] key = {-31, 64};
                        int i = 0;
                        int j = 0;
                        while (i < separator.length) {
                            if (j >= key.length) {
                                j = 0;
                            }
                            separator[i] ^= key[j];
                            i++;
                            j++;
                        }
                        ViewUtils.appendAndCopy(sb2, new String(separator, StandardCharsets.UTF_8), sb);
                    }
                }
            } else if (2 == state) {
                // Removes the id together with its trailing separator from the raw stored string,
                // then removes a second decoded pattern; the edited string becomes the new value.
                if (!adToken.isEmpty() && !TextUtils.isEmpty(ids_follow)) {

                    StringBuilder sb2 = TextBuilder.newBuilderWith(adToken);
                    byte[] separator = {-39};
                    byte[] key = {-11, -84};
                    int i = 0;
                    int j = 0;
                    while (i < separator.length) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        separator[i] ^= key[j];
                        i++;
                        j++;
                    }
                    String change = ids_follow.replaceAll(sb2.append(new String(separator, StandardCharsets.UTF_8)).toString(), "");
                    byte[] rest = {};
                    byte[] restKey = {30, 30};
                    int k = 0;
                    int n = 0;
                    while (k < rest.length) {
                        if (n >= restKey.length) {
                            n = 0;
                        }
                        rest[k] ^= restKey[n];
                        k++;
                        n++;
                    }
                    change = change.replaceAll(new String(rest, StandardCharsets.UTF_8), "");
                    sb = new StringBuilder(change);
                }
            } else if (3 == state) {// 把数数据重置
                // Besides rewriting the store, this state also replaces favoriteIds with the same
                // set, so the icons follow the reset on the next redraw.
                if (null != initialIds) {
                    set.clear();
                    set.addAll(initialIds);
                    byte[] entry = {-109, 20};
                    byte[] key = {-66, 37};
                    int i = 0;
                    int j = 0;
                    while (i < entry.length) {
                        if (j >= key.length) {
                            j = 0;
                        }
                        entry[i] ^= key[j];
                        i++;
                        j++;
                    }
                    set.add(new String(entry, StandardCharsets.UTF_8));
                    if (set.size() > 0) {
                        synchronized (set) {
                            for (String str : set) {
                                StringBuilder sb2 = new StringBuilder().append(str);
                                byte[] separator = {-38};
                                byte[] separatorKey = {-10, -68};
                                int k = 0;
                                int n = 0;
                                while (k < separator.length) {
                                    if (n >= separatorKey.length) {
                                        n = 0;
                                    }
                                    separator[k] ^= separatorKey[n];
                                    k++;
                                    n++;
                                }
                                sb.append(sb2.append(new String(separator, StandardCharsets.UTF_8)).toString());
                            }
                        }
                    }
                    favoriteIds.clear();
                    favoriteIds.addAll(set);
                }

            }

            String begin2 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            String end2 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            // All states end here. apply() on a SharedPreferences.Editor queues the write without
            // waiting for it to finish.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sb.toString());
            edit.apply();
        }

        @Override
        public int getCount() {
            // Null-safe, so the list shows no rows when items is null.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int postion) {
            return items.get(postion);
        }

        @Override
        public long getItemId(int position) {
            // Derived from the userId's hashCode, so two different users can share an id.
            return items.get(position).user.userId.hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            final CardInfo rc = items.get(position);

            // Views are inflated and the click listener attached only for new rows; a recycled row
            // reuses its holder from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cik, null);
                holder = new ViewHolder2();
                holder.root = convertView.findViewById(R.id.fpx);
                holder.root.setOnClickListener(this);
                holder.avatar = (ShapeImageView) convertView.findViewById(R.id.lss);
                holder.cover = convertView.findViewById(R.id.lst);
                holder.nameView = (LMTextView) convertView.findViewById(R.id.lta);
                holder.infoView = (LMTextView) convertView.findViewById(R.id.lsj);
                holder.descView = (LMTextView) convertView.findViewById(R.id.ltg);
                holder.extraView = convertView.findViewById(R.id.har);
                holder.favoriteButton = (BitmapGuardImageView) convertView.findViewById(R.id.hav);
                holder.favoriteButton.setOnClickListener(this);
                holder.divider = convertView.findViewById(R.id.dzj);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // A recycled view that carries no holder tag is returned unchanged.
            if (null == holder) {
                return convertView;
            }
            if (null == rc) {
                return convertView;
            }

            holder.avatar.setVirefiedType(rc.user.verifiedType);
            holder.avatar.loadImage(rc.user.avatar, R.drawable.bzd);
            // The row's userId is stored in the tags on each bind, so a recycled row always
            // carries its current card's id for onClick.
            holder.avatar.setTag(rc.user.userId);

            holder.root.setTag(rc.user.userId);
            holder.favoriteButton.setTag(rc.user.userId);
            holder.nameView.setAppText(rc.user.nickname);
            holder.descView.setText(rc.user.description);

            TextHelper.setBuilderTextView(new StringBuilder(), rc.user.extraInfo == null ? null : rc.user.extraInfo.extra, "", holder.infoView);

            // The icon is recomputed from favoriteIds on every bind, so recycled rows do not keep
            // another card's state.
            boolean fav = false;
            if (null != favoriteIds) {
                synchronized (favoriteIds) {
                    fav = favoriteIds.contains(rc.user.userId);
                }
            }

            if (!fav) {
                holder.favoriteButton.setImageResource(R.drawable.btt);
            } else {
                holder.favoriteButton.setImageResource(R.drawable.bts);
            }
            //最后一个的时候 赶人把线隐藏
            if (position == items.size() - 1) {
                // Hides the divider only under the last row.
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public static class ViewHolder2 {
            public ShapeImageView avatar;
            public View cover;
            public View extraView;
            public LMTextView nameView;
            public TextView infoView;
            public TextView descView;
            public BitmapGuardImageView favoriteButton;
            public View divider;
            public View root;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Dispatches by view id: the favorite button toggles the mark, and the row root opens
            // a chat.
            if (R.id.hav == v.getId()) {
                if (v instanceof BitmapGuardImageView) {
                    BitmapGuardImageView iv = (BitmapGuardImageView) v;
                    String token = (String) iv.getTag();

                    boolean fav = false;
                    if (null != favoriteIds) {
                        synchronized (favoriteIds) {
                            fav = favoriteIds.contains(token);
                        }
                    }

                    // The icon is flipped to the new state at once, before the lists and the store
                    // are updated.
                    if (fav) {
                        iv.setImageResource(R.drawable.btt);
                    } else {
                        iv.setImageResource(R.drawable.bts);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        if (fav) {
                            if (null != favoriteIds && favoriteIds.size() > 0) {
                                synchronized (favoriteIds) {
                                    favoriteIds.remove(token);
                                }

                                // State 2 removes only this token's entry from the stored string.
                                updateStore(2, token);
                            }

                            if (cancelledIds.contains(token))
                                cancelledIds.remove(token);
                            else
                                cancelledIds.add(token);
                        } else {
                            if (null == favoriteIds) {
                                favoriteIds = new ArrayList<>();
                            }
                            synchronized (favoriteIds) {
                                favoriteIds.add(token);
                            }
                            // State 1 with an empty token merges the whole favoriteIds list, which
                            // already holds the new token, into the store.
                            updateStore(1, "");
                            if (newIds.contains(token))
                                newIds.remove(token);
                            else
                                newIds.add(token);
                        }
                    }
                    // The listener receives the state before the click: true after unfavoriting,
                    // false after favoriting.
                    if (fav && null != listener) {
                        int size = initialIds.size();
                        listener.onSelectChanged(true, size);
                    } else if (!fav && null != listener) {
                        int size = initialIds.size();
                        listener.onSelectChanged(false, size);
                    }
                }
            } else if (R.id.fpx == v.getId()) {

                // The tag is the userId set in getView, passed on to ChatLauncher.
                Object tag = v.getTag();
                if (null != tag)
                    ChatLauncher.launch(context, tag.toString(), null, 0, true);
            }
            // Runs after both branches, so every click on these views is tracked.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Reloads favoriteIds from the store, adds the event's id, merges the result back with
         * state 1, notifies the listener and redraws every row. An id already present appears
         * twice in the list, but the HashSet in updateStore keeps one copy in the stored string.
         */
        public void onEventMainThread(ItemSelectEvent event) {
            byte[] keyName = {};
            byte[] key = {-100, -39};
            int i = 0;
            int j = 0;
            while (i < 16) {
                if (j >= 2) {
                    j = 0;
                }
                keyName[i] ^= key[j];
                i++;
                j++;
            }
            String ids_follow = prefs.mmkv.getString(new String(keyName, StandardCharsets.UTF_8), "");
            byte[] separator = {-74};
            byte[] separatorKey = {-102, -118};
            int k = 0;
            int n = 0;
            while (k < 1) {
                if (n >= 2) {
                    n = 0;
                }
                separator[k] ^= separatorKey[n];
                k++;
                n++;
            }
            String[] array = ids_follow.split(new String(separator, StandardCharsets.UTF_8));
            favoriteIds = new ArrayList<String>();
            favoriteIds.clear();
            if (array != null && array.length > 0 && !TextUtils.isEmpty(array[0])) {
                for (int index = 0; index < array.length; index++) {
                    favoriteIds.add(array[index]);
                }
            }
            favoriteIds.add(event.itemId);
            updateStore(1, "");
            // listener is called without a null check, so this event expects a SelectListener to
            // be set.
            listener.onSelectChanged(false, initialIds.size());
            notifyDataSetChanged();
        }
    }
}
