/*
 * Delivers a finished request result to one of five screens, chosen by type. Type 0 loads topics
 * into LivePrepareFragment, 1 stores nobility info for MainActivity, 2 fills BubbleListActivity, 3
 * updates WhisperChatFragment's pay view, and any other value fills CsMessageDispatcher's user
 * search. run() casts target to the class its type implies, so a mismatched pair throws
 * ClassCastException. Every case reads data only when flag equals 1, and cases 1 to 3 and the
 * default also check its class first.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.bubble.BubbleListActivity;
import app.bubble.model.BubblesConfig;
import app.core3.AppManager;
import app.dialog.swipe.DelegatingListener;
import app.group.CsMessageDispatcher;
import app.main.MainActivity;
import app.navigation2.TopicListAdapter;
import app.request13.StatusRequest3.StatusInfo;
import app.request17.TopicInfoRequest;
import app.res.ResourceProvider;
import app.session.LiveApi.UserListResult;
import app.session.LiveApi.UserBrief;
import app.session.UserManager.AccountManager2;
import app.share.LivePrepareFragment;
import app.share.LivePrepareFragment.TopicResultCallback;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.widget.FlowTagLayout;

import chat.input.WhisperChatFragment;

import com.app.stranger.adapter.BubblesListAdapter;
import com.app.stranger.bean.BubblesItemBean;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.nvip.bean.NobilityDialogInfoBean;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;

import kvstore.KvStore;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultTask
        implements Runnable {

    /**
     * Selects the switch case in run(); values other than 0 to 3 fall to the CsMessageDispatcher
     * case.
     */
    public final int type;
    /**
     * The receiver of the result; its required class depends on type.
     */
    public final Object target;
    /**
     * Equal to 1 when the request succeeded and data holds its payload.
     */
    public final int flag;
    public final Object data;

    /**
     * The parameter order differs from the field order: type comes last here.
     */
    public ResultTask(Object target, int flag, Object data, int type) {
        this.type = type;
        this.target = target;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                TopicResultCallback callback = (TopicResultCallback) target;
                int flag = this.flag;
                Object data = this.data;
                // If the fragment's view is gone, nothing runs, and topicsLoading is left as it
                // was.
                if (callback.owner.isViewAlive()) {
                    LivePrepareFragment fragment = callback.owner;
                    // Cleared before either branch, so the flag != 1 path below passes false to
                    // setTopicData.
                    fragment.topicsLoading = false;

                    // Any flag other than 1 redisplays the topicList already held instead of
                    // reading data.
                    if (flag != 1) {
                        if (fragment.topicPanel != null) {
                            callback.owner.prepareTopicPanel();
                            LivePrepareFragment fragment1 = callback.owner;
                            fragment1.topicPanel.setTopicData(fragment1.topicList, fragment1.selectedTopics, fragment1.customTopic, false, fragment1.maxTopicCount);
                        }
                        LivePrepareFragment fragment1 = callback.owner;
                        fragment1.showTopicList(fragment1.topicList);
                    } else {
                        TopicInfoRequest.TopicResult result = (TopicInfoRequest.TopicResult) data;
                        List<VideoTopicInfo> topics = result.topics;
                        // result.code is the topic limit. It is stored on the fragment and in the
                        // static topicLimit.
                        fragment.maxTopicCount = result.code;
                        LivePrepareFragment.topicLimit = result.code;
                        // Topics are added only when the list is empty, so a second successful
                        // result does not duplicate entries.
                        if (fragment.topicList.size() == 0) {
                            callback.owner.topicList.addAll(topics);
                            Iterator<VideoTopicInfo> iterator = callback.owner.topicList.iterator();
                            while (iterator.hasNext()) {
                                VideoTopicInfo topic;
                                topic = iterator.next();
                                // Only the first default topic is moved into defaultTopic and
                                // removed from the list; the break leaves any later default topics
                                // in place.
                                if (topic.isDefault) {
                                    callback.owner.defaultTopic = topic;
                                    iterator.remove();
                                    break;
                                }
                            }
                            LivePrepareFragment fragment1 = callback.owner;
                            if (fragment1.topicPanel != null) {
                                fragment1.prepareTopicPanel();
                                LivePrepareFragment fragment2 = callback.owner;
                                fragment2.topicPanel.setTopicData(fragment2.topicList, fragment2.selectedTopics, fragment2.customTopic, fragment2.topicsLoading, fragment2.maxTopicCount);
                            }
                        }
                        LivePrepareFragment fragment1 = callback.owner;
                        // These lists are created on demand because the restore below adds to
                        // them.
                        if (fragment1.shownTopics == null) {
                            fragment1.shownTopics = new ArrayList<>();
                        }
                        LivePrepareFragment fragment2 = callback.owner;
                        if (fragment2.savedOtherTopics == null) {
                            fragment2.savedOtherTopics = new ArrayList<>();
                        }
                        LivePrepareFragment fragment3 = callback.owner;
                        if (fragment3.savedShownTopics == null) {
                            fragment3.savedShownTopics = new ArrayList<>();
                        }
                        // Seeds shownTopics with at most the first three topics. With 5 topics,
                        // indices 0 to 2 are added; with 2 topics, indices 0 and 1.
                        if (callback.owner.shownTopics.size() == 0 && callback.owner.topicList.size() > 0) {
                            int sel = callback.owner.topicList.size() > 3 ? 3 : callback.owner.topicList.size();
                            int idx = 0;
                            while (idx < sel) {
                                {
                                    LivePrepareFragment fragment4 = callback.owner;
                                    fragment4.shownTopics.add(fragment4.topicList.get(idx));
                                    idx += 1;
                                }
                            }
                            LivePrepareFragment fragment4 = callback.owner;
                            Objects.requireNonNull(fragment4);
                            // The saved topic JSON is read from the default KvStore under a key
                            // built by the XOR loop. An empty default means nothing is restored.
                            KvStore kv = KvStore.openDefault();
                            byte[] x1 = {};
                            byte[] k1 = {116, -29,};
                            int i1 = 0;
                            int ki1 = 0;
                            while (i1 < 19) {
                                if (ki1 >= 2){
                                    ki1= 0;
                                }
                                int c = x1[i1];
                                c = c ^ k1[ki1];
                                x1[i1] = (byte) c;
                                i1++;
                                ki1+= 1;
                            }

                            Charset cs = StandardCharsets.UTF_8;

                            String json= kv.mmkv.getString(new String(x1, cs),  "");
                            // Each saved entry is rebuilt with its id, type and name, plus style
                            // fields from an optional nested object. It is kept only if topicList
                            // contains it. Kept entries go to savedShownTopics when shownTopics
                            // also contains them, and to savedOtherTopics otherwise.
                            if (!TextUtils.isEmpty(json)) {
                                JSONArray array;
                                try {
                                    array = new JSONArray(json);
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            VideoTopicInfo info = new VideoTopicInfo();

                                            byte[] input29 = { };
                                            byte[] input30 = {61 ,-14};

                                            info.id = object.optInt(CryptoTables.tableL.decode(input29, input30), 0);

                                            info.type = object.optInt(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }), 0);
                                            info.name = object.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }), "");

                                            JSONObject rl = object.optJSONObject(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                                            if (rl != null) {
                                                info.iconUrl = rl.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                                                info.textColor = rl.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                                                info.bgColor = rl.optString(CryptoTables.tableL.decode(new byte[]{ }, new byte[]{ }));
                                            }
                                            if (fragment4.topicList != null
                                                    && fragment4.topicList.contains(info)) {

                                                if (fragment4.shownTopics != null && fragment4.shownTopics
                                                        .contains(info)) {

                                                    fragment4.savedShownTopics.add(info);

                                                } else {
                                                    fragment4.savedOtherTopics.add(info);
                                                }
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    // On malformed JSON, entries parsed before the error stay in
                                    // the saved lists and the rest are dropped.
                                    e.printStackTrace();
                                }
                            }

                            LivePrepareFragment fragment5 = callback.owner;
                            FlowTagLayout tl = fragment5.topicTagLayout;
                            // Tag-layout setup is skipped when the layout has not been created.
                            if (tl != null && fragment5.shownTopics != null) {
                                tl.setTagCheckedMode(2);
                                fragment5.setupTagLayout();
                                fragment5.topicTagLayout.setMaxCheckedLimitToast(ResourceProvider.getInstance()
                                        .getFormattedString(R.string.dzb, fragment5.maxTopicCount));
                                fragment5.topicTagLayout.setSingleLine(true);

                                FlowTagLayout tl5 = fragment5.topicTagLayout;
                                tl5.changeTypeface = true;
                                tl5.checkedViewId = R.id.lrj;
                                FragmentActivity act = fragment5.getActivity();
                                List<VideoTopicInfo> tlst = fragment5.shownTopics;
                                FlowTagLayout tagLayout = fragment5.topicTagLayout;
                                // The adapter is kept on the fragment so later code can reach the
                                // same instance.
                                TopicListAdapter adapter = fragment5.topicAdapter = new TopicListAdapter(act, tlst, tagLayout);
                                fragment5.topicTagLayout.setAdapter(adapter);
                                fragment5.topicTagLayout.setOnTagSelectListener(new DelegatingListener(fragment5, 28));
                                fragment5.topicAdapter.notifyDataSetChanged();
                                // getTopicSelection turns the restored shown topics into two
                                // strings, which the adapter uses as its initial selection.
                                String[] p = fragment5.getTopicSelection(fragment5.savedShownTopics);
                                fragment5.topicAdapter.selectTopics(p[0], p[1]);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                int flag = this.flag;
                Object data = this.data;

                Objects.requireNonNull(activity);
                // Only a successful result carrying a NobilityDialogInfoBean is handled; anything
                // else does nothing.
                if (flag == 1 && data instanceof NobilityDialogInfoBean) {
                    NobilityDialogInfoBean bean = (NobilityDialogInfoBean) data;
                    JSONObject object = new JSONObject();
                    try {


                        byte[] key1 = {};

                        byte[] key2 = {125, 40};

                        int i1 = 0;
                        int ki1 = 0;
                        while (i1 < 11) {
                            if (ki1 >= 2){
                                ki1= 0;
                            }
                            int c = key1[i1];
                            c = c ^ key2[ki1];
                            key1[i1] = (byte) c;
                            i1++;
                            ki1+= 1;
                        }

                        Charset cs = StandardCharsets.UTF_8;

                        // The bean's JSON is wrapped under a single key and stored under
                        // KEY_NOBILITY_INFO. Then showMsgFragment gets the user id and the current
                        // time, and the turntable data loads.
                        object.put(new String(key1, cs), bean
                                .toJson());
                        Preferences.getInstance(AppManager.application)
                                .putString(Preferences.KEY_NOBILITY_INFO, object.toString());
                        Preferences.getInstance(activity).showMsgFragment(AccountManager2
                                .getUserId(), System.currentTimeMillis());
                        activity.loadLuckyTurntableData();
                    } catch (JSONException e) {
                        // If put throws, the preference write and the later calls in the try block
                        // are skipped.
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                BubbleListActivity activity = (BubbleListActivity) target;
                int flag = this.flag;
                Object data = this.data;
                // The loading dialog and the refresh spinner are stopped whatever the result.
                if (activity.isLoadingShowing()) {
                    activity.dismissLoading();
                }
                if (activity.swipeRefresh != null && activity.swipeRefresh.isRefreshing()) {
                    activity.swipeRefresh.setRefreshing(false);
                }
                if (flag == 1 && data instanceof BubblesConfig) {
                    BubblesConfig bc = (BubblesConfig) data;
                    // timeMillis becomes lastId, and visible becomes loading, which in turn
                    // decides whether the adapter shows its load-more row.
                    activity.lastId = bc.timeMillis;
                    activity.loading = bc.visible;
                    activity.bubblesAdapter.showLoadMore = activity.loading;
                    activity.bubblesAdapter.notifyDataSetChanged();
                    final List<BubblesItemBean> list = bc.bubbles;
                    if (list != null && list.size() > 0) {
                        // With hasMore set, the items replace the adapter's list and
                        // setLoadingState(false) is called; otherwise they are appended.
                        if (activity.hasMore) {
                            BubblesListAdapter adapter = activity.bubblesAdapter;
                            adapter.items.clear();
                            adapter.items.addAll(list);
                            adapter.notifyDataSetChanged();
                            activity.setLoadingState(false);
                        } else {
                            activity.bubblesAdapter.items.addAll(list);
                            activity.bubblesAdapter.notifyDataSetChanged();
                        }
                    } else if (activity.hasMore) {
                        activity.setLoadingState(true);
                    }
                } else if (activity.hasMore) {
                    activity.setLoadingState(true);
                }
                break;
            }
            case 3: {
                WhisperChatFragment fragment = (WhisperChatFragment) target;
                int flag = this.flag;
                Object data = this.data;
                Objects.requireNonNull(fragment);
                // Nothing changes unless the result succeeded, carries StatusInfo and the
                // fragment's view is active.
                if (flag != 1 || !(data instanceof StatusInfo) || !fragment.isViewActive()) {
                    break;
                }
                fragment.payInfo = (StatusInfo) data;
                // rank and level are replaced with the current account's values before the pay
                // view is refreshed.
                fragment.payInfo.rank = AccountManager2.getAccount().rank;
                fragment.payInfo.level = AccountManager2.getAccount().levelValue;
                fragment.refreshPayView();
                break;
            }
            default: {
                CsMessageDispatcher dispatcher = (CsMessageDispatcher) target;
                int flag = this.flag;
                Object data = this.data;
                Objects.requireNonNull(dispatcher);
                // Only a successful UserListResult is handled.
                if (flag != 1 || !(data instanceof UserListResult)) {
                    break;
                }
                // The cursor is reset to "" on every success, even when no profiles come back.
                dispatcher.owner.cursor = "";
                List<UserBrief> profiles = ((UserListResult) data)
                        .profiles;
                // Null profiles are skipped, and extra is set to null on each copy. The search
                // list is cleared and refilled only when profiles is non-empty; otherwise it keeps
                // its old contents.
                if (profiles != null && profiles.size() > 0) {
                    ArrayList<UserInfo> ulist = new ArrayList<>();
                    int pidx = 0;
                    while (pidx < profiles.size()) {
                        UserBrief profile = profiles.get(pidx);
                        if (profile != null) {
                            UserInfo user = new UserInfo();
                            user.uid = profile.uid;
                            user.avatar = profile.avatar;
                            user.level = profile.level;
                            user.nickname = profile.nickname;
                            user.gender = profile.gender;
                            user.vipLevel = profile.vipLevel;
                            user.extra = null;
                            ulist.add(user);
                        }
                        pidx++;
                    }
                    dispatcher.owner.searchAdapter.clear();
                    dispatcher.owner.searchAdapter.addUsers(ulist);
                    break;
                }
            }
        }
    }
}
