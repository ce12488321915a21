/*
 * Shows a paged list of cards for the single item passed in the launch intent, topped by a header
 * whose text can hold clickable links. launch puts the item, a position and, optionally, the id of
 * a registered HomePageRequester into the intent. onCreate restores them and builds the
 * URL-encoded name that keys every request and listener registration. It then wires the list,
 * adapter and header and calls requestData. Replies arrive as messages on the handler, which fills
 * the header, sets the adapter mode and shows the empty view. onDestroy unregisters the adapter
 * and clears the shared page data once no listener for that name is left.
 */
package app.listdetail;

import app.topic.ui.ActivityClickListener;
import app.topic.ui.FinishClickListener;
import app.topic.ui.HomeCardAdapter;
import app.topic.ui.HostCallbackListener;
import app.topic.ui.ScrollStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.widget.BitmapGuardImageView;

import app.session.LiveApi;
import app.session.UserManager;

import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.LiveRoomActivity;
import app.main.ReportType;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.LiveRoomFragment;
import app.live.room.BaseActivity;

import app.crypto.XorCodec;
import app.codec.Codecs;

import app.ui.listeners2.ToastHelper;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.navigation.GotoNavigator;
import app.navigation2.BannerEntry;
import app.navigation2.BaseListAdapter;
import app.navigation2.SplashTarget;

import app.model23.StatusMessage;

import app.res.ResourceProvider;

import app.core3.AppManager;

public class ListDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra keys, assigned once in the static initializer; launch writes and onCreate reads
     * under these same constants, so both sides use identical keys.
     */
    public static final String EXTRA_ITEM;
    public static final String EXTRA_POSITION;
    public static final String EXTRA_DATA_ID;
    /**
     * Item whose name titles the screen and keys the requests; onCreate replaces a missing extra
     * with an empty instance, so it is not null afterwards.
     */
    public DeviceInfo2 item;
    public HomeCardAdapter adapter;
    /**
     * Source of list pages: a fresh HomePageLoader unless onCreate recovers a requester handed
     * over through EXTRA_DATA_ID, which then replaces it.
     */
    public HomePageRequester dataManager;
    public ListRefresher listView;
    public View placeholderView;
    public View headerView;
    public LMTextView headerText;
    public View progressView;
    /**
     * Trimmed, URL-encoded item name, used as the key for the page index lookup, data requests,
     * adapter registration and clearing; set to an empty string when encoding fails.
     */
    public String encodedName;
    public BitmapGuardImageView actionButton;
    public View emptyContainer;
    public LMTextView emptyText;
    /**
     * True only when the last successful reply had total equal to 1; it picks adapter mode 0 over
     * mode 1.
     */
    public boolean hasMore;
    /**
     * Guards requestData against overlapping requests: set before each request and cleared by the
     * handler when a reply of code 201 arrives.
     */
    public boolean loading;
    /**
     * True when the current request is for page 1; a failed reply shows a toast only in that case.
     */
    public boolean isRecent;
    public BaseListAdapter.ItemListener listener;
    /**
     * Receives the data manager's replies on the main thread and turns them into header, adapter
     * and empty-view updates.
     */
    public Handler handler;

    static {
        byte[] bs = {-71, 57};
        XorCodec codec = Codecs.xor;
        codec.decode(bs, new byte[]{});
        EXTRA_ITEM = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_POSITION = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_DATA_ID = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Fields set here exist before onCreate, so the card listener and the handler can already be
     * handed to the adapter and the data manager there.
     */
    public ListDetailActivity() {
        super();
        this.loading = false;
        this.isRecent = true;
        this.actionButton = null;
        this.hasMore = false;
        this.listener = new CardClickListener(this);
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                super.handleMessage(message);
                // Replies that arrive after the activity started finishing or was destroyed are
                // dropped, so no view is touched after teardown.
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                if (message == null) {
                    return;
                }
                // Only message code 201 is handled here; every other what value is ignored without
                // clearing the loading flag.
                if (message.what != 201) {
                    return;
                }
                // The loading flag is cleared before the result is inspected, so the next request
                // can go out whether this one succeeded or failed.
                ListDetailActivity.this.loading = false;
                ListDetailActivity.this.listView.completeRefresh();
                ListDetailActivity.this.progressView.setVisibility(8);
                // arg1 equal to 1 marks a successful reply; any other value takes the failure
                // branch at the end.
                if (message.arg1 == 1) {
                    // A missing obj, or one of another type, is replaced by an empty result, so
                    // the code below can read its fields without a null check on the result
                    // itself.
                    final LiveApi.UserListResult userListResult = (message.obj != null && message.obj instanceof LiveApi.UserListResult) ? (LiveApi.UserListResult) message.obj : new LiveApi.UserListResult();
                    ListDetailActivity.this.hasMore = (userListResult.total == 1);
                    // A non-empty cursor is shown as header text; an empty one hides the header
                    // and also detaches it from the list.
                    if (!TextUtils.isEmpty(userListResult.cursor)) {
                        ListDetailActivity.this.headerView.setVisibility(0);
                        final String cursor = userListResult.cursor;
                        final List<LiveApi.ProfileData> users = userListResult.users;
                        SpannableString text;
                        try {
                            byte[] bytes = {};
                            byte[] key = {-51, -94};
                            int keyIndex = 0;
                            int pos = 0;
                            while (pos < 5) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bytes[pos] ^= key[keyIndex];
                                pos++;
                                keyIndex++;
                            }
                            // The URL-decoded cursor becomes the spannable header text that the
                            // links are set on.
                            final String s = URLDecoder.decode(cursor, new String(bytes, StandardCharsets.UTF_8));
                            text = new SpannableString(s);
                            // Links are only added when the cursor is not a single space and the
                            // user list is neither null nor empty.
                            if (!" ".equals(cursor)) {
                                if (users != null) {
                                    if (users.size() != 0) {
                                        for (int i = 0; i < users.size(); ++i) {
                                            final LiveApi.ProfileData profileData = users.get(i);
                                            byte[] textBytes = {};
                                            byte[] textKey = {47, 2};
                                            int textKeyIndex = 0;
                                            int textPos = 0;
                                            while (textPos < 5) {
                                                if (textKeyIndex >= 2) {
                                                    textKeyIndex = 0;
                                                }
                                                textBytes[textPos] ^= textKey[textKeyIndex];
                                                textPos++;
                                                textKeyIndex++;
                                            }
                                            // Each profile's text is URL-decoded and looked up in
                                            // the cursor; a match becomes a LinkSpan that carries
                                            // that profile's data.
                                            final String linkText = URLDecoder.decode(profileData.text, new String(textBytes, StandardCharsets.UTF_8));
                                            if (!" ".equals(linkText)) {
                                                boolean b = false;
                                                int index = 0;
                                                // Every start offset is tried and the last match
                                                // wins, so text that occurs twice is linked at its
                                                // final occurrence; for example linkText "ab" in
                                                // cursor "ab-ab" is found at 0 and at 3, and index
                                                // ends as 3.
                                                for (int n = 0; linkText.length() + n <= cursor.length(); ++n) {
                                                    if (linkText.equals(cursor.substring(n, linkText.length() + n))) {
                                                        index = n;
                                                        b = true;
                                                    }
                                                }
                                                int n = index;
                                                if (!b) {
                                                    n = -1;
                                                }
                                                // The first profile whose text is not found ends the
                                                // loop, so later profiles get no link even when
                                                // their text is present.
                                                if (n == -1) {
                                                    break;
                                                }
                                                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted
                                                // at either edge of the range does not become part
                                                // of the link.
                                                text.setSpan(new LinkSpan(profileData, ListDetailActivity.this), n, n + linkText.length(), 33);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException cause) {
                            // If decoding fails, the raw cursor is shown as plain text with no
                            // links.
                            cause.printStackTrace();
                            text = new SpannableString(cursor);
                        }
                        ListDetailActivity.this.headerText.setAppText(text);
                        // LinkMovementMethod is what lets taps on the header reach the
                        // ClickableSpans set above.
                        ListDetailActivity.this.headerText.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // Without a cursor the header is hidden and removed from the ListView, so
                        // it takes no row at the top.
                        ListDetailActivity.this.headerView.setVisibility(8);
                        ((ListView) ListDetailActivity.this.listView.getRefreshableView()).removeHeaderView(ListDetailActivity.this.headerView);
                    }
                    // The mode only changes when resultCode is 2 and the reply's msg equals this
                    // screen's item name; it becomes 0 while more pages are expected and 1
                    // otherwise.
                    if (userListResult.resultCode == 2 && TextUtils.equals(ListDetailActivity.this.item.name, userListResult.msg)) {
                        ListDetailActivity.this.adapter.mode = (ListDetailActivity.this.hasMore ? 0 : 1);
                        ListDetailActivity.this.adapter.notifyDataSetChanged();
                    }
                    // n2 is 1 when the adapter holds no rows; then, if the activity is not
                    // destroyed and the action button exists, the empty view is shown with a
                    // message formatted from the item name.
                    final int n2 = (ListDetailActivity.this.adapter.getCount() == 0) ? 1 : 0;
                    if (!ListDetailActivity.this.destroyed) {
                        if (ListDetailActivity.this.actionButton != null) {
                            if (n2 != 0) {
                                ListDetailActivity.this.emptyContainer.setVisibility(0);
                                ListDetailActivity.this.emptyText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.list_detail_empty, new Object[] { ListDetailActivity.this.item.name }));
                            }
                        }
                    }
                } else {
                    // On failure the adapter goes to mode 2, and a toast appears only if the
                    // failed request was for the first page.
                    ListDetailActivity.this.adapter.mode = 2;
                    if (ListDetailActivity.this.isRecent) {
                        byte[] bytes = {-6, 80};
                        byte[] key = {-72, 30};
                        int pos = 0;
                        int keyIndex = 0;
                        while (pos < 2) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            bytes[pos] ^= key[keyIndex];
                            pos++;
                            keyIndex++;
                        }
                        ToastHelper.show(new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
        };
    }

    /**
     * Requests the next page of 10 items for encodedName. The page index is read from the shared
     * HomePageDataMgr singleton by name, and index 1 marks the request as recent. A call made
     * while a request is still pending returns at once, so repeated scroll callbacks cannot stack
     * up requests.
     */
    public final void requestData() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        final int pageIndex = HomePageDataMgr.Holder.INSTANCE.getPageIndex(this.encodedName);
        this.isRecent = (pageIndex == 1);
        this.dataManager.requestTagTab(this.handler, this.isRecent, this.encodedName, pageIndex, 10);
    }

    /**
     * Starts this screen for deviceInfo2. It returns silently when context is null or the item
     * name is empty; deviceInfo2 itself must not be null. A given requester is registered, and
     * only the int id it returns travels in the intent, to be taken back in onCreate.
     */
    public static void launch(final Context context, final DeviceInfo2 deviceInfo2, final int intExtra, final HomePageRequester homePageRequester) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo2.name)) {
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(context, ListDetailActivity.class);
        intent.putExtra(ListDetailActivity.EXTRA_POSITION, intExtra);
        intent.putExtra(ListDetailActivity.EXTRA_ITEM, deviceInfo2);
        if (homePageRequester != null) {
            intent.putExtra(ListDetailActivity.EXTRA_DATA_ID, homePageRequester.registerInstance());
        }
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a context that is not an Activity.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_list_detail);
        this.dataManager = new HomePageLoader();
        // The id defaults to 0 when no requester was passed; when takeInstance returns null, the
        // HomePageLoader created just above is kept.
        final HomePageRequester homePageRequester = HomePageRequester.takeInstance(this.getIntent().getIntExtra(ListDetailActivity.EXTRA_DATA_ID, 0));
        if (homePageRequester != null) {
            this.dataManager = homePageRequester;
        }
        final Intent intent = this.getIntent();
        if (intent != null) {
            this.item = (DeviceInfo2) intent.getParcelableExtra(ListDetailActivity.EXTRA_ITEM);
            intent.getIntExtra(ListDetailActivity.EXTRA_POSITION, 0);
        }
        // A missing item becomes an empty one so later field reads work; with neither a name nor
        // an id, no request is made at the end of onCreate.
        if (this.item == null) {
            this.item = new DeviceInfo2();
        }
        // A non-empty name that does not start with the expected prefix gets a fixed string
        // prepended, and the title, the adapter and the request key below all use that changed
        // name.
        if (!TextUtils.isEmpty(this.item.name)) {
            final String name = this.item.name;
            byte[] prefixBytes = {-20};
            byte[] prefixKey = {-49, -74};
            int pos = 0;
            int keyIndex = 0;
            while (pos < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                prefixBytes[pos] ^= prefixKey[keyIndex];
                pos++;
                keyIndex++;
            }
            if (!name.startsWith(new String(prefixBytes, StandardCharsets.UTF_8))) {
                final DeviceInfo2 item = this.item;
                final StringBuilder sb = new StringBuilder();
                byte[] addedBytes = {93};
                byte[] addedKey = {126, 88};
                int addedPos = 0;
                int addedKeyIndex = 0;
                while (addedPos < 1) {
                    if (addedKeyIndex >= 2) {
                        addedKeyIndex = 0;
                    }
                    addedBytes[addedPos] ^= addedKey[addedKeyIndex];
                    addedPos++;
                    addedKeyIndex++;
                }
                sb.append(new String(addedBytes, StandardCharsets.UTF_8));
                sb.append(this.item.name);
                item.name = sb.toString();
            }
        }
        // The name is trimmed and URL-encoded into encodedName; if encoding throws, the key
        // becomes an empty string and setup continues with it.
        try {
            final String s = this.item.name.trim();
            byte[] bytes = {};
            byte[] key = {-52, -125};
            int pos = 0;
            int keyIndex = 0;
            while (pos < 5) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bytes[pos] ^= key[keyIndex];
                pos++;
                keyIndex++;
            }
            this.encodedName = URLEncoder.encode(s, new String(bytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException cause) {
            cause.printStackTrace();
            this.encodedName = "";
        }
        this.findViewById(R.id.title_back).setOnClickListener(new ActivityClickListener(this));
        this.findViewById(R.id.title_action).setOnClickListener(new FinishClickListener(this));
        ((LMTextView) this.findViewById(R.id.title_left_text)).setVisibility(8);
        final LMTextView lmTextView = (LMTextView) this.findViewById(R.id.title_text);
        lmTextView.setVisibility(0);
        lmTextView.setAppText(this.item.name);
        // -1 is the ARGB value 0xFFFFFFFF, so the title is drawn white.
        lmTextView.setTextColor(-1);
        this.findViewById(R.id.title_right_text).setVisibility(8);
        this.listView = (ListRefresher) this.findViewById(R.id.refresh_list);
        this.listView.setOnScrollListener(new ScrollStateListener(this));
        // The pull gesture is turned off; further pages are requested through the listener
        // registered with setOnLastItemVisibleListener.
        this.listView.setMode(PullRefreshLayout.Mode.DISABLED);
        // The adapter gets the card listener and the data manager as its callback, so the cards it
        // draws can act through both.
        this.adapter = new HomeCardAdapter(this, this.item.name);
        this.adapter.listener = this.listener;
        this.adapter.bnCallback = this.dataManager;
        // The header is added before setAdapter is called; older ListView versions reject
        // addHeaderView once an adapter is set.
        this.headerView = LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.list_detail_header, null);
        this.headerText = (LMTextView) this.headerView.findViewById(R.id.header_text);
        ((ListView) this.listView.getRefreshableView()).addHeaderView(this.headerView);
        // Registering the adapter under encodedName lets the data manager deliver loaded rows to
        // it; onDestroy removes the same pair.
        this.dataManager.addListener(this.encodedName, this.adapter);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLastItemVisibleListener(new HostCallbackListener(this));
        this.placeholderView = this.findViewById(R.id.placeholder_view);
        this.progressView = this.findViewById(R.id.progress_view);
        (this.actionButton = (BitmapGuardImageView) this.findViewById(R.id.action_button)).setImageResource(R.drawable.action_button_icon);
        this.actionButton.setOnTouchListener(this);
        this.emptyContainer = this.findViewById(R.id.empty_container);
        this.emptyText = (LMTextView) this.findViewById(R.id.empty_text);
        // item is not null at this point; the first request is made only when the item has a name
        // or an id.
        if (this.item != null && (!TextUtils.isEmpty(this.item.name) || !TextUtils.isEmpty(this.item.id))) {
            this.requestData();
        }
    }

    @Override
    public void onDestroy() {
        // Removes this adapter from encodedName. Once no listeners remain for that name, the
        // shared page data for it is cleared, so the next screen for the same name starts again
        // from the first page, and the adapter is told its data changed.
        if (this.dataManager != null) {
            this.dataManager.removeListener(this.encodedName, this.adapter);
            if (HomePageRequester.getListeners(this.encodedName) == null) {
                HomePageDataMgr.Holder.INSTANCE.clear(this.encodedName);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                byte[] bs = {};
                XorCodec codec = Codecs.xor;
                codec.decode(bs, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
            }
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // Finishes the activity only for a click on title_left_text; the click is passed to the
        // analytics tracker in every case.
        final int id = view.getId();
        final int n = R.id.title_left_text;
        if (id == n) {
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Press feedback for the action button. On ACTION_DOWN (0) its alpha drops to 0.8. On
        // ACTION_UP (1) alpha returns to 1 and the live room screen opens with a one-element list
        // holding the item name. A hidden button does nothing. Returning true consumes every
        // event, so a click listener on the button would not fire.
        if (view.getId() == R.id.action_button) {
            final int action = motionEvent.getAction();
            if (action != 0) {
                if (action == 1) {
                    if (this.actionButton.getVisibility() != 0) {
                        return true;
                    }
                    this.actionButton.setAlpha(1.0f);
                    final ArrayList<String> list = new ArrayList<>();
                    list.add(this.item.name);
                    LiveRoomActivity.start(this, list, 1);
                }
            } else if (this.actionButton.getVisibility() == 0) {
                this.actionButton.setAlpha(0.8f);
            }
        }
        return true;
    }

    /**
     * Clickable range in the header text, tied to one profile entry. It copies the profile's name,
     * icon, type and url when built and holds the activity only through a WeakReference, so a span
     * kept by the text view does not keep a destroyed activity alive.
     */
    public class LinkSpan extends ClickableSpan
    {
        public WeakReference<Activity> activityRef;
        public String targetId;
        public String linkValue;
        /**
         * Chooses the click target: 2, 5, 6, 7 and 13 each open something different, -1 only
         * records the click, and any other value does nothing.
         */
        public int type;
        public String url;

        public LinkSpan(final LiveApi.ProfileData profileData, final Activity referent) {
            this.activityRef = new WeakReference<>(referent);
            this.targetId = profileData.name;
            this.linkValue = profileData.icon;
            this.type = profileData.type;
            this.url = profileData.url;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View view) {
            // A type of -1 marks an entry that only records the click and opens nothing.
            if (this.type == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Navigation runs only while the activity is still referenced and is neither finishing
            // nor destroyed; the click is still recorded at the end in every case.
            if (this.activityRef != null) {
                if (this.activityRef.get() != null) {
                    final Activity activity = this.activityRef.get();
                    if (!activity.isFinishing()) {
                        if (!activity.isDestroyed()) {
                            final String token = UserManager.instance.getToken();
                            // A type 5 link whose target equals the current user's token is
                            // handled as type 2; the field itself is overwritten, so later clicks
                            // on this span take the type 2 path directly.
                            if (this.type == 5 && token.equals(this.targetId)) {
                                this.type = 2;
                            }
                            final int type = this.type;
                            // Branch order: type 2 opens a status target with code 2 and an empty
                            // value, 13 opens the url as a banner target, 5 opens the target id, 6
                            // reports the icon value first, and 7 opens the url as a status target
                            // with code 0.
                            if (type != 2) {
                                if (type != 13) {
                                    if (type != 5) {
                                        if (type != 6) {
                                            if (type == 7) {
                                                if (!" ".equals(this.url)) {
                                                    final StatusMessage model = new StatusMessage(0, this.url);
                                                    GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new SplashTarget(model), model);
                                                }
                                            }
                                        }
                                        else if (!" ".equals(this.linkValue)) {
                                            // Type 6 navigates only from the success callback; a
                                            // failure is ignored. The activity is checked again
                                            // there because it can finish before the reply comes
                                            // back.
                                            ReportType.report(this.linkValue, 0, new ReportType.ReportCallback() {
                                                    @Override
                                                    public void onSuccess(final ReportType.ReportResult reportResult) {
                                                        if (activity == null) {
                                                            return;
                                                        }
                                                        if (activity.isFinishing()) {
                                                            return;
                                                        }
                                                        if (activity.isDestroyed()) {
                                                            return;
                                                        }
                                                        final BannerItemData navigationTarget = new BannerItemData();
                                                        byte[] typeBytes = {-38};
                                                        byte[] typeKey = {-24, 52};
                                                        int typePos = 0;
                                                        int typeKeyIndex = 0;
                                                        while (typePos < typeBytes.length) {
                                                            if (typeKeyIndex >= typeKey.length) {
                                                                typeKeyIndex = 0;
                                                            }
                                                            typeBytes[typePos] ^= typeKey[typeKeyIndex];
                                                            typePos++;
                                                            typeKeyIndex++;
                                                        }
                                                        navigationTarget.type = new String(typeBytes, StandardCharsets.UTF_8);
                                                        byte[] urlBytes = {-113};
                                                        byte[] urlKey = {-71, -78};
                                                        int urlPos = 0;
                                                        int urlKeyIndex = 0;
                                                        while (urlPos < urlBytes.length) {
                                                            if (urlKeyIndex >= urlKey.length) {
                                                                urlKeyIndex = 0;
                                                            }
                                                            urlBytes[urlPos] ^= urlKey[urlKeyIndex];
                                                            urlPos++;
                                                            urlKeyIndex++;
                                                        }
                                                        navigationTarget.url = new String(urlBytes, StandardCharsets.UTF_8);
                                                        navigationTarget.title = LinkSpan.this.linkValue;
                                                        // A navigable payload opens the banner target built
                                                        // above; a live-room payload opens the running live
                                                        // room with the link value as its title; any other
                                                        // payload leads nowhere.
                                                        if (reportResult.payload.isNavigable()) {
                                                            GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new BannerEntry(navigationTarget), navigationTarget);
                                                        }
                                                        else if (reportResult.payload.isLiveRoom()) {
                                                            final Intent intent = new Intent();
                                                            LiveRoomFragment.addLaunchExtras(intent, navigationTarget.title, 8, false);
                                                            LiveRoomFragment.openRunningLiveRoom(activity, intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(final Exception ex) {
                                                    }
                                                }, null);
                                        }
                                    }
                                    else if (!" ".equals(this.targetId)) {
                                        // Type 5 with a target id that is not a single space opens
                                        // a status target with code 1 and that id.
                                        final StatusMessage model = new StatusMessage(1, this.targetId);
                                        GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new SplashTarget(model), model);
                                    }
                                }
                                else if (!" ".equals(this.url)) {
                                    // Type 13 with a url that is not a single space opens a banner
                                    // target that carries the url unchanged.
                                    final BannerItemData navigationTarget2 = new BannerItemData();
                                    byte[] typeBytes = {57};
                                    byte[] typeKey = {8, -93};
                                    int typePos = 0;
                                    int typeKeyIndex = 0;
                                    while (typePos < typeBytes.length) {
                                        if (typeKeyIndex >= typeKey.length) {
                                            typeKeyIndex = 0;
                                        }
                                        typeBytes[typePos] ^= typeKey[typeKeyIndex];
                                        typePos++;
                                        typeKeyIndex++;
                                    }
                                    navigationTarget2.type = new String(typeBytes, StandardCharsets.UTF_8);
                                    navigationTarget2.url = this.url;
                                    GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new BannerEntry(navigationTarget2), navigationTarget2);
                                }
                            }
                            else {
                                // Type 2, including a type 5 link to the current user, opens a
                                // status target with code 2 and an empty value; null is passed in
                                // place of the model.
                                final StatusMessage model2 = new StatusMessage(2, "");
                                GotoNavigator.InstanceHolder.INSTANCE.navigate(activity, new SplashTarget(model2), null);
                            }
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * Lets the default link styling run first, then sets the color to -1 (white), so the link
         * keeps the underline from super but loses the default link color.
         */
        @Override
        public void updateDrawState(final TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(-1);
        }
    }

    // Click listener of the list's cards: the adapter opens a clicked card through this activity.
    public static class CardClickListener implements BaseListAdapter.ItemListener {
        /**
         * Strong reference to the owning activity, held as long as the adapter keeps this
         * listener.
         */
        public final ListDetailActivity activity;

        public CardClickListener(ListDetailActivity activity) {
            this.activity = activity;
        }
    }
}
