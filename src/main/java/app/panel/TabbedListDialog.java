/*
 * Builds a dialog fragment that shows a set of web-page tabs, both in a pager under a tab strip
 * and as a four-column grid. Callers set tabPayloads, host, callback, initialTab and fallbackUrl
 * before onCreate, which parses each payload into TabItem2 entries and passes each one to addTab.
 * addTab pairs every entry with a LiveWebFragment whose callbacks forward page events to the
 * AbstractLiveChatFragment held by the owner callback. JSON messages from a page are handled on
 * the main thread through mainHandler, where they switch tabs, prompt about notifications or open
 * a recharge dialog. selectTab either moves the pager or falls back to a pay dialog and dismisses,
 * and onDestroy drops any pending handler work.
 */
package app.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.PagerView;
import app.widget.RemoteImageView;

import app.session.UserManager;

import app.countdown.TabStripView;

import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.AbstractLiveChatFragment.PlaceholderListener;
import app.livechat.GiftSendTask;

import app.share.LiveWebFragment;

import app.main.GameItem;

import app.listeners.FinishCallback;

import app.ui.recharge.GoldRechargeDialog;

import app.dialog6.PermissionHelper;

import app.ui.subscription.GuestSubscriptionActivity;

import app.ui8.ShareFragment;

import app.util.CryptoTables;

import app.tabs.TabItem2;
import app.tabs.TabPageFactory;
import app.tabs.TabPagerAdapter;
import app.tabs.ConfirmClickListener;
import app.tabs.ShowProgressClickListener;
import app.tabs.HideProgressClickListener;

import app.dialog20.DialogFactory;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.core3.AppManager;

import app.gift.panel.GiftUtils;

import app.async.MainHandler;

import app.aitools.listeners.CallbackDispatcher;

import app.crypto.XorCodec;

import app.model5.FeedItem;

import app.live.ui.ResponseParser;

import app.progress.ProgressParser;

import app.support2.Preferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment holding the tab pager and grid; as a FinishCallback, its onFinish simply
 * dismisses it.
 */
public class TabbedListDialog extends LMDialogFragmentProxy implements FinishCallback {

    /**
     * Both static strings are produced by the static initializer below; separatorToken decides in
     * onCreate whether a type-24 description gets the dialog title and button appended.
     */
    public static final String keyCode;
    public static final String separatorToken;
    public TabStripView tabStripView;
    public PagerView viewPager;
    /**
     * Stays null until onCreate runs with non-null tabPayloads and builds it from tabs and
     * tabFragments.
     */
    public TabPagerAdapter pagerAdapter = null;
    public Dialog confirmDialog;
    public int dialogWidth;
    public Activity activity;
    /**
     * Parallel to tabFragments: addTab appends to both, so the tab at index i belongs to the
     * fragment at index i, and selectTab's index feeds straight into the pager.
     */
    public List<TabItem2> tabs = new ArrayList<>();
    public List<LiveWebFragment> tabFragments = new ArrayList<>();
    public ConstraintLayout rootLayout;
    public RecyclerView itemList;
    /**
     * Keys are payload types; onCreate handles only 14, 15 and 24 and skips null values, and when
     * the map is null no tabs, pager or grid are built.
     */
    public HashMap<Integer, JSONObject> tabPayloads;
    public GameItem host;
    public ShareFragment.ShareCallback dialogConfig;
    /**
     * Every use casts this to PlaceholderListener to reach its fragment, so any other
     * implementation would fail with ClassCastException at the first event that reaches a cast.
     */
    public OwnerCallback callback;
    /**
     * Bound to the main looper so posted work can touch views and dialogs; onDestroy removes
     * everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * initialTab is matched against TabItem2.id at the end of onCreate; fallbackUrl is opened in a
     * pay dialog when no tab matches.
     */
    public String initialTab, fallbackUrl;

    static {
        // Each byte is XORed with the key byte at the same position, and the key index wraps to 0
        // at the key's end, so a two-byte key alternates: bytes 0, 2, 4 use key[0] and bytes 1, 3,
        // 5 use key[1]. The result is read as UTF-8.
        byte[] codeBytes = {};
        byte[] codeKey = {-102, 8};
        for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
            if (k >= codeKey.length) {
                k = 0;
            }
            codeBytes[i] ^= codeKey[k];
        }
        keyCode = new String(codeBytes, StandardCharsets.UTF_8);

        byte[] separatorBytes = {};
        byte[] separatorKey = {89, -116};
        for (int i = 0, k = 0; i < separatorBytes.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separatorBytes[i] ^= separatorKey[k];
        }
        separatorToken = new String(separatorBytes, StandardCharsets.UTF_8);
    }

    /**
     * The game item is kept so each tab's web fragment can read it through its dataProvider.
     */
    public TabbedListDialog(GameItem gameItem) {
        host = gameItem;
    }

    /**
     * Called by onCreate for each parsed entry before the pager adapter is created; it builds one
     * web fragment per tab from the tab's desc and title and wires all of its listeners to this
     * dialog.
     */
    public final void addTab(TabItem2 tabItem2) {
        tabs.add(tabItem2);
        LiveWebFragment liveWeb = LiveWebFragment.newInstance(true, tabItem2.desc, true, tabItem2.title, true, 0, this);
        liveWeb.dataProvider = new LiveWebFragment.DataProvider() {
            @Override
            public GameItem getData() {
                return host;
            }
        };
        liveWeb.extraListener = new CallbackDispatcher(this, 3);
        liveWeb.pageCallback = new LiveWebFragment.PageCallback() {
            @Override
            public void onMessage(String msg) {
                // Every page callback returns early while callback is null, so events that arrive
                // before the owner is set are dropped.
                if (callback != null)
                    AbstractLiveChatFragment.showMessageOrToast(((PlaceholderListener)callback).fragment, msg);
            }

            @Override
            public void onStart() {
                if (callback == null) {
                    return;
                }
                // The watch presenter takes priority: subscribe is called when it exists,
                // otherwise the plain presenter refreshes, and nothing happens when both are null.
                AbstractLiveChatFragment fragment = ((PlaceholderListener) callback).fragment;
                if (fragment.anchorSubscriptionWatchPresenter != null) {
                    fragment.anchorSubscriptionWatchPresenter.subscribe();
                } else if (fragment.anchorSubscriptionPresenter != null) {
                    fragment.anchorSubscriptionPresenter.refreshSubscription();
                }
            }

            @Override
            public void onProgress(int index) {
                if (callback == null) {
                    return;
                }
                var l = (PlaceholderListener)callback;
                // Anchors, and users muted under the current session token, get the R.string.vo
                // toast instead of the requested screen; onEnd applies the same rule.
                if (l.fragment.isAnchor ||
                        l.fragment.isUserMuted(UserManager.instance.getToken()))
                {
                    ToastUtils.showToast(AppManager.application, R.string.vo, 0);
                    return;
                }
                AbstractLiveChatFragment.openActivityByType(((PlaceholderListener)callback).fragment, index);
            }

            @Override
            public void onEnd() {
                if (callback == null) {
                    return;
                }
                if (((PlaceholderListener)callback).fragment.isAnchor ||
                        ((PlaceholderListener) callback).fragment.isUserMuted(
                            UserManager.instance.getToken()))
                {
                    ToastUtils.showToast(AppManager.application, R.string.vo, 0);
                    return;
                }
                // Starts the subscription screen from the application context, not from the
                // dialog's activity.
                GuestSubscriptionActivity.start(AppManager.application);
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    // A message is acted on only when it is non-empty and the parsed pair has a
                    // non-empty second value; the GiftSendTask then runs later through
                    // MainHandler.
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    Pair<Integer, String> pair = GiftUtils.parseGiftResult(msg);
                    if (pair == null || TextUtils.isEmpty(pair.second)) {
                        return;
                    }
                    MainHandler.post(new GiftSendTask((PlaceholderListener) callback, pair));
                }
            }
        };
        liveWeb.jsListener = new LiveWebFragment.StringCallback() {
            @Override
            public void onValue(String result) {
                // Empty results are ignored; anything else must be a JSON object, and a parse
                // failure lands in the catch below.
                if (result.isEmpty()) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    // The field name for the action is built with the same wrapping XOR loop as
                    // the static initializer.
                    byte[] actionBytes = {};
                    byte[] actionKey = {-128, -36};
                    for (int i = 0, k = 0; i < actionBytes.length; i++, k++) {
                        if (k >= actionKey.length) {
                            k = 0;
                        }
                        actionBytes[i] ^= actionKey[k];
                    }
                    String opjHolder = new String(actionBytes, StandardCharsets.UTF_8);
                    String action = obj.optString(opjHolder);
                    // Handling is posted to the main thread because every branch opens dialogs or
                    // changes the pager; obj and action are captured for the runnable.
                    mainHandler.post(new Runnable() {
                        @Override public void run() {
                            XorCodec codec = CryptoTables.codec;
                            // First action: reads a category id and a URL from the message and
                            // hands both to selectTab, which switches tabs or falls back to the
                            // URL.
                            if (TextUtils.equals(action, codec.decode(new byte[] {}, new byte[] {}))) {
                                String keyCategory = obj.optString(codec.decode(new byte[] {}, new byte[] {}));
                                String keyUrl = codec.decode(new byte[] {}, new byte[] {});
                                keyUrl = obj.optString(keyUrl);
                                selectTab(keyCategory, keyUrl);
                            } else if (TextUtils.equals(action, codec.decode(new byte[] {}, new byte[] {}))) {
                                boolean enabled = PermissionHelper.areNotificationsEnabled2();
                                byte[] firstBytes = {};
                                byte[] firstKey = {-69, -25};
                                for (int i = 0, k = 0; i < 3; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    firstBytes[i] ^= firstKey[k];
                                }
                                new String(firstBytes, StandardCharsets.UTF_8);
                                byte[] secondBytes = {};
                                byte[] secondKey = {93, 113};
                                for (int i = 0, k = 0; i < 52; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    secondBytes[i] ^= secondKey[k];
                                }
                                new String(secondBytes, StandardCharsets.UTF_8);
                                // The prompt appears at most once: only when notifications are off
                                // and the tip flag is unset, and the flag is written before show
                                // so later messages skip it.
                                if (!enabled && !Preferences.from(context).hasShownTip()) {
                                    confirmDialog = DialogFactory.createRetryDialog(1, activity, new ConfirmClickListener(TabbedListDialog.this));
                                    Preferences.from(context).putBoolean(Preferences.KEY_SHOWN_TIP, true);
                                    confirmDialog.show();
                                }

                            } else if (TextUtils.equals(action, codec.decode(new byte[] {}, new byte[] {}))) {
                                // Third action: the whole message object is parsed into a FeedItem
                                // that the recharge dialog is opened with.
                                FeedItem item = FeedItem.parseItem(obj);
                                new GoldRechargeDialog(context, item).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the message has no effect.
                    e.printStackTrace();
                }
            }
        };
        tabFragments.add(liveWeb);
    }

    /**
     * Linear search by id, so with duplicate ids the first wins. With tab ids [a, b, c], "b" calls
     * setCurrentItem(1). With "x", a non-null callback and a non-empty fallbackUrl, the pay dialog
     * opens and the dialog is dismissed. viewPager must already be set, which onCreate does first.
     */
    public final void selectTab(String itemId, String fallbackUrl) {
        boolean success = false;
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(tabs.get(i).id, itemId)) {
                    viewPager.setCurrentItem(i);
                    success = true;
                    break;
                }
            }
        } else {
            dismiss();
        }

        if (!success && callback != null &&
                !TextUtils.isEmpty(fallbackUrl)) {
            ((PlaceholderListener)callback).fragment.showPayDialog(fallbackUrl, true, false);
            // Dismissal is posted rather than called directly, so it runs after showPayDialog and
            // the current call have finished.
            mainHandler.post(new Runnable() {
                @Override public void run() {
                    dismiss();
                }
            });
        }
    }

    /**
     * Grid adapter; the constructor copies the list, so tabs added afterwards do not appear in the
     * grid, and a null list gives an empty grid.
     */
    public static class TabAdapter extends RecyclerView.Adapter {

        public List<TabItem2> items = new ArrayList<>();
        public ItemClickListener listener;
        public LayoutInflater inflater;

        public TabAdapter(Context context, List<TabItem2> items) {
            inflater = LayoutInflater.from(context);
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            TabViewHolder itemHolder = (TabViewHolder) holder;
            final TabItem2 item = items.get(position);
            itemHolder.avatarView.loadImage(item.imageUrl, R.drawable.dg);
            itemHolder.titleView.setAppText(item.title);
            itemHolder.titleView.setSelected(true);
            // A new listener is created on every bind so it carries this row's position and item.
            itemHolder.itemView.setOnClickListener(new TabClickListener(this, position, item));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.cs, parent, false);
            return new TabViewHolder(view);
        }

        /**
         * Caches the avatar and title views of one grid cell so binding does no lookups.
         */
        public static class TabViewHolder extends RecyclerView.ViewHolder {

            public RemoteImageView avatarView;
            public LMTextView titleView;

            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.dja);
                titleView = itemView.findViewById(R.id.dje);
            }
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Uses 80% of the screen height; for a 2000 px screen this gives 1600, passed to setLayout
        // with -1 for the other dimension.
        dialogWidth = (int) (ScreenUtils.getScreenHeight() * 0.80);
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        Dialog2.DialogBuilder config = new Dialog2.DialogBuilder(builder, 2);
        config.blurBackground = false;
        // The dialog id is built with the same wrapping XOR loop as the static strings.
        byte[] idBytes = {};
        byte[] idKey = {-23, -9};
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        config.id = new String(idBytes, StandardCharsets.UTF_8);
        config.setLayout(R.layout.cq, -1, dialogWidth);

        return config.build();
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These views come from R.layout.cq, the layout set in createDialog.
        tabStripView = (TabStripView) findViewById2(R.id.dx);
        viewPager = (PagerView) findViewById2(R.id.med);
        rootLayout = (ConstraintLayout) findViewById2(R.id.ih);
        itemList = (RecyclerView) findViewById2(R.id.ii);

        // Both buttons get listeners that hold this dialog; R.id.ie's visibility is set later from
        // the tab count.
        findViewById2(R.id.ie).setOnClickListener(new ShowProgressClickListener(this));
        findViewById2(R.id.ig).setOnClickListener(new HideProgressClickListener(this));

        if (tabPayloads != null && tabPayloads != null) {
            for (Map.Entry<Integer, JSONObject> entry : tabPayloads.entrySet()) {
                JSONObject data = entry.getValue();
                if (data == null) {
                    continue;
                }
                int type = entry.getKey();
                // continue inside a case skips to the next map entry, not past the switch, so one
                // bad payload does not stop the others.
                switch (type) {
                    case 14: {
                        // Type 14 yields a list; entries that are null or have an empty title are
                        // skipped, and the rest map field for field onto TabItem2.
                        Pair<Integer, List<ProgressParser.ProgressHolder>> pair = ProgressParser.parse(data.toString());
                        List<ProgressParser.ProgressHolder> list = pair.second;
                        if (list != null) {
                            for (ProgressParser.ProgressHolder item : list) {
                                if (item == null || TextUtils.isEmpty(item.title)) {
                                    continue;
                                }

                                TabItem2 item2 = new TabItem2();
                                item2.id = item.id;
                                item2.title = item.title;
                                item2.desc = item.desc;
                                item2.imageUrl = item.imageUrl;
                                addTab(item2);
                            }
                        }
                    }
                    break;

                    case 15: {
                        // Type 15 yields at most one tab, mapped note to id, extra to title, url
                        // to desc and footer to imageUrl; a missing item or empty extra skips the
                        // entry.
                        kotlin.Pair<Integer, ResponseParser.ItemInfo> pair = ResponseParser.parseResponse(data.toString());
                        ResponseParser.ItemInfo item = pair.getSecond();
                        if (item == null || TextUtils.isEmpty(item.getExtra())) {
                            continue;
                        }

                        TabItem2 item2 = new TabItem2();
                        item2.id = item.getNote();
                        item2.title = item.getExtra();
                        item2.desc = item.getUrl();
                        item2.imageUrl = item.getFooter();
                        addTab(item2);
                    }
                    break;

                    case 24: {
                        XorCodec codec = CryptoTables.codec;
                        // Type 24 carries a JSON string nested in an object, which is parsed again
                        // into an item array and an optional dialog section.
                        String dataStr = data.optJSONObject(codec.decode(new byte[] {}, new byte[] {}))
                                .optString(codec.decode(new byte[] {}, new byte[] {}));
                        try {
                            JSONObject obj = new JSONObject(dataStr);
                            JSONArray array = obj.optJSONArray(
                                    codec.decode(new byte[] {}, new byte[] {}));
                            JSONObject dialogConfig = obj.optJSONObject(
                                    codec.decode(new byte[] {}, new byte[] {}));
                            String dialogTitle = "";
                            String dialogButton = "";
                            if (dialogConfig != null) {
                                dialogTitle = dialogConfig.optString(codec.decode(new byte[] {}, new byte[] {}));
                                dialogButton = dialogConfig.optString(codec.decode(new byte[] {}, new byte[] {}));
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                String item2Id = item.optString(codec.decode(new byte[] {}, new byte[] {-110, 120}));
                                String item2Title = item.optString(codec.decode(new byte[] {}, new byte[] {}));
                                String item2Desc = item.optString(codec.decode(new byte[] {}, new byte[] {}));
                                String item2Icon = item.optString(codec.decode(new byte[] {}, new byte[] {}));
                                if (TextUtils.isEmpty(item2Title)) {
                                    continue;
                                }

                                TabItem2 item2 = new TabItem2();
                                item2.id = item2Id;
                                item2.title = item2Title;
                                item2.imageUrl = item2Icon;
                                // The description is extended with the dialog title and button
                                // only when all three strings are non-empty and the description
                                // contains separatorToken; otherwise it is kept as is.
                                if (!TextUtils.isEmpty(dialogTitle) &&
                                        !TextUtils.isEmpty(dialogButton) && !TextUtils.isEmpty(item2Desc) &&
                                        item2Desc.contains(separatorToken)) {
                                    item2.desc = item2Desc + codec.decode(new byte[] {}, new byte[] {}) + dialogTitle + codec.decode(new byte[] {}, new byte[] {}) + dialogButton;
                                } else {
                                    item2.desc = item2Desc;
                                }

                                addTab(item2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            // Built only after all payloads are parsed, so the pager receives every tab; the strip
            // gets its tab factory and pager after the adapter is set, then the initial tab is
            // selected.
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), tabs, tabFragments);
            viewPager.setAdapter(pagerAdapter);
            tabStripView.setCustomTabView(new TabPageFactory(this));
            tabStripView.setViewPager(viewPager);
            selectTab(initialTab, fallbackUrl);

            // Four columns with 30 dp spacing, kept equal by the item decoration.
            itemList.setLayoutManager(new GridLayoutManager(context, 4));
            int space = ScreenUtils.dpToPixelsRounded(30.0F);
            itemList.addItemDecoration(new EquallyItemOffsetDecoration2(4, space));
            TabAdapter adapter = new TabAdapter(context, tabs);
            itemList.setAdapter(adapter);
            // Set after setAdapter; cells bound before this would have no listener, which is
            // harmless because binding happens later, during layout.
            adapter.listener = new PanelSlotImpl(this);
            // Shown only with three or more tabs: with two it becomes INVISIBLE, which keeps its
            // space in the layout, unlike GONE.
            if (tabs.size() >= 3) {
                findViewById2(R.id.ie).setVisibility(View.VISIBLE);
            } else {
                findViewById2(R.id.ie).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Has no members; the code only ever uses it by casting to PlaceholderListener.
     */
    public interface OwnerCallback {
    }

    /** Told when the dialog is dismissed. */
    public interface OnDismissListener {
    }

    /**
     * Has no members; onCreate assigns a PanelSlotImpl to the grid adapter's listener.
     */
    public interface ItemClickListener {
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable and message, so a queued dismiss or dialog
        // does not run after destruction.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
    }
}
