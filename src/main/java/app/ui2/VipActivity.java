/*
 * Runs the VIP membership page: a horizontally scrolling row of tab cards sits above a fragment
 * container, and the view model's currentBanner LiveData decides which fragment, background and
 * status line are shown. onCreate builds the tab list from intent extras, draws the cards,
 * registers observers and then asks the view model to load data for the starting tab. Card clicks
 * and scroll position both go through viewModel.setCurrentBanner, and the currentBanner observer
 * reacts to that change. A bottom sheet of three display switches sends requests through
 * updateSwitch, which on success writes the new state into the current user's decor. Views must be
 * found in onCreate before renderItems and the observers touch them.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.ShopStatus;
import app.session.UserManager;
import app.session.UserProfile;

import app.checklist.SwitchClickListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.vip.data.VipBaseInfo;
import com.beldetia.live.activity.vip.data.VipRightsInfo;
import com.beldetia.live.activity.vip.fra.BaseVipFragment;
import com.beldetia.live.activity.vip.fra.GoldVipFragment;
import com.beldetia.live.activity.vip.fra.NormalVipFragment;
import com.beldetia.live.activity.vip.vm.BaseVipViewModel;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.click.ClickDispatcher;

import app.crypto.XorCodec;

import app.model9.ConfigItem;
import app.model9.TokenChecker;

import app.async.pool.ParamEncoder;
import app.util.StatsReporter;

import app.camera2.DispatchTask;

import app.dispatch2.ResultConsumer;

import app.media2.ResultCallback;

import app.obvidex.EllatiaTask;

import app.popup2.TipDialog;

import app.res.ResourceProvider;

import app.chat.util.ChatUtils;

import app.ui.observer.ScrollPositionListener;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import request2.ParamRequest;

import ui.statusbar.StatusBarHelper;

public class VipActivity extends VipBaseActivity implements View.OnClickListener {

    /**
     * Hosts tabContainer as its first child; onScrolled compares the scroll offset against that
     * child's width, and card clicks scroll it to one end or the other.
     */
    public HorizontalScrollView scrollView;
    /**
     * Tabs drawn as cards by renderItems, filled once in onCreate with either one tab or the
     * normal tab followed by the VIP tab.
     */
    public ArrayList<TokenChecker> items = new ArrayList<>();
    public FrameLayout fragmentContainer;
    /**
     * Both fragments are created on the first change to their tab and then reused, so switching
     * back and forth does not rebuild them.
     */
    public NormalVipFragment normalFragment;
    public GoldVipFragment goldFragment;
    public ShapeImageView closeButton;
    public LinearLayout tabContainer;
    /**
     * End margin in pixels placed after every card but the last; computed once from 12dp when the
     * class is loaded.
     */
    public static final int PADDING = ScreenUtils.dpToPixelsRounded(12.0f);
    public ShapeImageView vipButton;
    /**
     * Created the first time renderItems shows an expiry date and then reused, including for the
     * limit message in onClick.
     */
    public SimpleDateFormat dateFormat;
    public ViewGroup rootLayout;

    @Override
    @NonNull
    public LiveMeVipViewModel createViewModel() {
        // Scoping the view model to this activity lets the same instance and its LiveData outlive
        // configuration changes.
        return new ViewModelProvider(this).get(LiveMeVipViewModel.class);
    }

    @Override
    public void setupViews() {
        // Uses the same pairing as the currentBanner observer in onCreate: a matching tab renders
        // with false and selectedCoinItem, any other tab with true and pendingCoinItem. With no
        // view model the status is drawn with a null item.
        boolean selected = !isGoldSelected();
        final LiveMeVipViewModel vm = viewModel;
        ConfigItem config;
        if (vm == null) {
            config = null;
        } else {
            LiveData<ConfigItem> data;
            if (isGoldSelected()) {
                data = vm.selectedCoinItem;
            } else {
                data = vm.pendingCoinItem;
            }
            config = data == null ? null : data.getValue();
        }
        // Status first, then the cards, then the button's enabled state, so a refresh redraws all
        // three from the current data.
        renderStatus(selected, config);
        renderItems();
        updateButtonState();
    }

    /**
     * Builds the tracking key sent with statistics events from four parts: a prefix, a value
     * chosen by the tab (one for a matching tab, another for any other tab, null when tab is
     * null), a suffix and a fresh nonce from ParamEncoder; ParamEncoder.encode joins them. Every
     * literal is produced by the same loop: each byte is XORed with the key byte at the same
     * position modulo the key length. For a five-byte array and a two-byte key the key index runs
     * 0, 1, 0, 1, 0, reset by the check at the top of the loop.
     */
    public final String buildTrackKey(TokenChecker tab) {
        String tabValue;
        if (tab == null) {
            tabValue = null;
        } else if (tab.matches()) {
            // The decoded bytes are read as UTF-8, so the array must hold a valid UTF-8 sequence
            // once XORed.
            byte[] data = {-95, 42};
            byte[] key = {-52, 1};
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
            tabValue = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-23, -121};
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
            tabValue = new String(data, StandardCharsets.UTF_8);
        }
        String[] parts = new String[4];
        byte[] prefixData = {};
        byte[] prefixKey = {11, -35};
        int prefixLength = prefixData.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        parts[0] = new String(prefixData, StandardCharsets.UTF_8);
        parts[1] = tabValue;
        byte[] suffixData = {};
        byte[] suffixKey = {-87, 62};
        int suffixLength = suffixData.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        parts[2] = new String(suffixData, StandardCharsets.UTF_8);
        // A new nonce is taken on every call, so two keys built for the same tab still differ.
        parts[3] = ParamEncoder.getNonce();
        return ParamEncoder.encode(parts);
    }

    /**
     * Rebuilds the whole card row from items; removing all children first keeps repeated calls
     * from onCreate and setupViews from stacking duplicate cards. Each card is inflated against
     * tabContainer so its layout parameters resolve, but with attachToRoot false so it can be
     * styled and given margins before addView. Returns early when the container has not been found
     * yet.
     */
    public final void renderItems() {
        final LinearLayout container = tabContainer;
        if (container == null) {
            return;
        }
        container.removeAllViews();
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.coy, tabContainer, false);
            final TokenChecker tab = items.get(i);
            final ShapeImageView indicator = (ShapeImageView) item.findViewById(R.id.mfs);
            final RemoteImageView background = (ShapeImageView) item.findViewById(R.id.mfr);
            final LMTextView title = (LMTextView) item.findViewById(R.id.mfp);
            final LMTextView subtitle = (LMTextView) item.findViewById(R.id.mhm);

            // A matching tab gets one pair of indicator and background drawables and a decoded
            // title colour with white subtitle text; any other tab gets the other pair and decoded
            // colours for both texts. Color.parseColor throws on a string it cannot parse, so the
            // decoded text must be a colour literal.
            if (tab.matches()) {
                indicator.setSrcResIdAndShow(R.drawable.djq);
                background.setSrcResIdAndShow(R.drawable.dja);
                byte[] colorData = {};
                byte[] colorKey = {-3, 75};
                int colorLength = colorData.length;
                int colorKeyLength = colorKey.length;
                int colorIndex = 0;
                int colorKeyIndex = 0;
                while (colorIndex < colorLength) {
                    if (colorKeyIndex >= colorKeyLength) {
                        colorKeyIndex = 0;
                    }
                    colorData[colorIndex] ^= colorKey[colorKeyIndex];
                    colorIndex++;
                    colorKeyIndex++;
                }
                title.setTextColor(Color.parseColor(new String(colorData, StandardCharsets.UTF_8)));
                subtitle.setTextColor(Color.WHITE);
            } else {
                indicator.setSrcResIdAndShow(R.drawable.djk);
                background.setSrcResIdAndShow(R.drawable.diz);
                byte[] colorData = {};
                byte[] colorKey = {-71, 90};
                int colorLength = colorData.length;
                int colorKeyLength = colorKey.length;
                int colorIndex = 0;
                int colorKeyIndex = 0;
                while (colorIndex < colorLength) {
                    if (colorKeyIndex >= colorKeyLength) {
                        colorKeyIndex = 0;
                    }
                    colorData[colorIndex] ^= colorKey[colorKeyIndex];
                    colorIndex++;
                    colorKeyIndex++;
                }
                title.setTextColor(Color.parseColor(new String(colorData, StandardCharsets.UTF_8)));
                byte[] subtitleData = {};
                byte[] subtitleKey = {58, 4};
                int subtitleLength = subtitleData.length;
                int subtitleKeyLength = subtitleKey.length;
                int subtitleIndex = 0;
                int subtitleKeyIndex = 0;
                while (subtitleIndex < subtitleLength) {
                    if (subtitleKeyIndex >= subtitleKeyLength) {
                        subtitleKeyIndex = 0;
                    }
                    subtitleData[subtitleIndex] ^= subtitleKey[subtitleKeyIndex];
                    subtitleIndex++;
                    subtitleKeyIndex++;
                }
                subtitle.setTextColor(Color.parseColor(new String(subtitleData, StandardCharsets.UTF_8)));
            }

            // With a single card there is nothing to scroll between, so a task is queued on the
            // indicator's message queue to run after the current UI work instead.
            if (size == 1 && scrollView != null) {
                indicator.post(new EllatiaTask(this, indicator, 1));
            }

            // A click selects the card's tab and scrolls so that card is in view: in a
            // left-to-right layout the matching tab goes to x = 0 and the other to the scroller's
            // width, and right-to-left layouts swap the two ends. Values beyond the scroll range
            // are clamped by HorizontalScrollView.
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Setting the banner here is what drives the fragment swap, because the
                    // currentBanner observer in onCreate reacts to the new value.
                    viewModel.setCurrentBanner(tab);
                    if (tab.matches()) {
                        if (LocaleUtils.isRtlLayout()) {
                            scrollView.scrollTo(scrollView.getWidth(), 0);
                        } else {
                            scrollView.scrollTo(0, 0);
                        }
                    } else if (LocaleUtils.isRtlLayout()) {
                        scrollView.scrollTo(0, 0);
                    } else {
                        scrollView.scrollTo(scrollView.getWidth(), 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Every card shows the signed-in user's avatar, with a placeholder drawable while it
            // loads, and the nickname as its subtitle.
            final RemoteImageView avatar = (ShapeImageView) item.findViewById(R.id.mhi);
            final UserProfile user = UserManager.instance.getCurrentUser();
            avatar.loadImage(user.avatar, R.drawable.bzd);
            subtitle.setAppText(user.nickname);

            // The title shows an expiry date only when the user's decor state agrees with the
            // card: standard with a matching tab, or premium with a non-matching tab. Every other
            // case, including a null decor, shows a fixed string. The timestamp is in seconds and
            // is multiplied by 1000L into milliseconds, done in long arithmetic; 86,400 seconds
            // becomes 86,400,000 ms, one day past the epoch.
            final ShopStatus decor = user.getDecor();
            final String status;
            if (decor != null && decor.isStandard() && tab.matches()) {
                // Only the first branch to run builds dateFormat, so its pattern is the one every
                // later card and onClick use.
                if (dateFormat == null) {
                    byte[] formatData = {};
                    byte[] formatKey = {11, 76};
                    int formatLength = formatData.length;
                    int formatKeyLength = formatKey.length;
                    int formatIndex = 0;
                    int formatKeyIndex = 0;
                    while (formatIndex < formatLength) {
                        if (formatKeyIndex >= formatKeyLength) {
                            formatKeyIndex = 0;
                        }
                        formatData[formatIndex] ^= formatKey[formatKeyIndex];
                        formatIndex++;
                        formatKeyIndex++;
                    }
                    dateFormat = new SimpleDateFormat(new String(formatData, StandardCharsets.UTF_8));
                }
                status = ResourceProvider.getInstance().getFormattedString(
                        R.string.klr,
                        dateFormat.format(Long.valueOf(decor.timestamp * 1000L)));
            } else if (decor != null && decor.isPremium() && !tab.matches()) {
                if (dateFormat == null) {
                    byte[] formatData = {};
                    byte[] formatKey = {122, -61};
                    int formatLength = formatData.length;
                    int formatKeyLength = formatKey.length;
                    int formatIndex = 0;
                    int formatKeyIndex = 0;
                    while (formatIndex < formatLength) {
                        if (formatKeyIndex >= formatKeyLength) {
                            formatKeyIndex = 0;
                        }
                        formatData[formatIndex] ^= formatKey[formatKeyIndex];
                        formatIndex++;
                        formatKeyIndex++;
                    }
                    dateFormat = new SimpleDateFormat(new String(formatData, StandardCharsets.UTF_8));
                }
                status = ResourceProvider.getInstance().getFormattedString(
                        R.string.klr,
                        dateFormat.format(Long.valueOf(decor.timestamp * 1000L)));
            } else {
                status = ResourceProvider.getInstance().getString(R.string.kud);
            }
            title.setAppText(status);
            // Skips the last card so no trailing gap follows it; with two cards only the first
            // gets the PADDING margin, and the last keeps the parameters it was inflated with.
            if (i != size - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(PADDING);
                item.setLayoutParams(params);
            }
            container.addView(item);
        }
        // View.setOnScrollChangeListener exists from API 23, so older devices listen through the
        // view tree observer instead; both routes end in onScrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onScrolled(scrollX);
                }
            });
        } else {
            scrollView.getViewTreeObserver()
                    .addOnScrollChangedListener(new ScrollPositionListener(this));
        }
    }

    /**
     * Picks the tab from the scroll offset. (cw / 2) - (w / 2) is the offset at which the
     * viewport's centre meets the content's centre, using integer division. With content 1000 px
     * wide and a 600 px viewport the threshold is 200: in a left-to-right layout x = 250 selects
     * vipSource and x = 150 selects normalSource, and in right-to-left layouts the comparison
     * flips, so small offsets select vipSource.
     */
    public final void onScrolled(int x) {
        final int w = scrollView.getWidth();
        final int cw = scrollView.getChildAt(0).getWidth();
        if (LocaleUtils.isRtlLayout()) {
            if (x <= (cw / 2) - (w / 2)) {
                viewModel.setCurrentBanner(vipSource);
            } else {
                viewModel.setCurrentBanner(normalSource);
            }
        } else {
            if (x >= (cw / 2) - (w / 2)) {
                viewModel.setCurrentBanner(vipSource);
            } else {
                viewModel.setCurrentBanner(normalSource);
            }
        }
    }

    /** The limit tip's listener: confirming it reloads the data for the selected text. */
    public class PickerDelegate implements TipDialog.Listener {
        /**
         * Gives code holding only the delegate a way to reach the activity it belongs to.
         */
        public VipActivity getOuter() {
            return VipActivity.this;
        }
    }

    /**
     * Returns the imageUrl of the coin item paired with the current tab under the same rule as
     * setupViews, or null when the view model, the LiveData or its value is missing; onClick
     * passes the result to requestData.
     */
    public final String selectedText() {
        if (viewModel == null) {
            return null;
        }
        LiveData<ConfigItem> data;
        if (isGoldSelected()) {
            data = viewModel.selectedCoinItem;
        } else {
            data = viewModel.pendingCoinItem;
        }
        if (data == null) {
            return null;
        }
        ConfigItem selected = data.getValue();
        return selected == null ? null : selected.imageUrl;
    }

    /**
     * Null before the view model exists or before any tab has been set.
     */
    public final TokenChecker currentTab() {
        final BaseVipViewModel vm = viewModel;
        if (vm == null) {
            return null;
        }
        final LiveData<TokenChecker> data = vm.currentBanner;
        return data == null ? null : data.getValue();
    }

    /**
     * False while no tab is selected, so callers treat the unselected state like the non-matching
     * tab.
     */
    public final boolean isGoldSelected() {
        final TokenChecker current = currentTab();
        return current != null && current.matches();
    }

    /**
     * enabled is the switch's current state and the request asks the server for its opposite. A
     * loading indicator is shown before sending and dismissed on both outcomes. Only code 1 counts
     * as success; any other code shows an error toast and leaves the stored state and the switch
     * image unchanged.
     */
    public final void updateSwitch(final ShapeImageView target, final String property, boolean enabled) {
        final boolean nextState = !enabled;
        showLoading();
        ParamRequest request = new ParamRequest(property, nextState, new ResultCallback() {

            @Override
            public void onResult(int code, Object result) {
                if (code != 1) {
                    dismissLoading();
                    ToastUtils.showToastText(VipActivity.this,
                            ResourceProvider.getInstance().getString(R.string.izf),
                            Toast.LENGTH_LONG);
                    return;
                }
                dismissLoading();
                UserProfile user = UserManager.instance.getCurrentUser();
                ShopStatus decor = user.getDecor();
                // With no decor or no showSwitch on the user, the request has succeeded but the
                // method returns before updating the stored value or the switch image.
                if (decor == null || decor.showSwitch == null) {
                    return;
                }
                // Maps the property name to a field the way a Java string switch does: the hash
                // narrows the candidate and equals confirms it, so a different string with the
                // same hash is not mistaken for it. 0 is enabledOwner, 1 enabledOthers, 2
                // enabledDefault; an unmatched name keeps -1, changes no field, but still redraws
                // the switch.
                int switchIndex = -1;
                int hash = property.hashCode();
                if (hash == -45502382) {
                    byte[] data = {};
                    byte[] key = {98, -106};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    if (property.equals(new String(data, StandardCharsets.UTF_8))) {
                        switchIndex = 2;
                    }
                } else if (hash == 178027524) {
                    byte[] data = {};
                    byte[] key = {-77, -69};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    if (property.equals(new String(data, StandardCharsets.UTF_8))) {
                        switchIndex = 1;
                    }
                } else if (hash == 1178966409) {
                    byte[] data = {};
                    byte[] key = {-76, 53};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < data.length) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    if (property.equals(new String(data, StandardCharsets.UTF_8))) {
                        switchIndex = 0;
                    }
                }
                switch (switchIndex) {
                    case 0:
                        // The fields store the flag as 1 or 0, which is how the bottom sheet in
                        // onClick reads them back.
                        decor.showSwitch.enabledOwner = nextState ? 1 : 0;
                        break;
                    case 1:
                        decor.showSwitch.enabledOthers = nextState ? 1 : 0;
                        break;
                    case 2:
                        decor.showSwitch.enabledDefault = nextState ? 1 : 0;
                        break;
                    default:
                        break;
                }
                setSwitchState(target, nextState);
                // Writes the decor back onto the current user so the next read of the user sees
                // the updated flags.
                UserManager.instance.getCurrentUser().decor = decor;
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * The VIP button is enabled only when account details exist and report enabled; otherwise it
     * is drawn at 30 percent opacity and ignores clicks. Returns early if called before the button
     * is found.
     */
    public final void updateButtonState() {
        if (vipButton == null) {
            return;
        }
        final boolean enabled = UserManager.instance.getAccountDetail() != null
                && UserManager.instance.getAccountDetail().isEnabled();
        vipButton.setAlpha(enabled ? 1.0f : 0.3f);
        vipButton.setEnabled(enabled);
    }

    public final void setSwitchState(final ShapeImageView target, boolean enabled) {
        // Called from the network callback as well as from onClick, so the redraw is handed to the
        // UI thread; runOnUiThread runs it at once when already on that thread.
        runOnUiThread(new DispatchTask(target, enabled, 1));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch reaches the tracking call at the end exactly once: the rapid-click guards
        // track before returning, and every other path falls through to it.
        final int id = v.getId();
        if (id == R.id.dnv) {
            finish();
        } else if (id == R.id.mgq) {
            // no action for this view
        } else if (v == statusView) {
            // A click arriving too soon after the previous one is dropped, so a double tap does
            // not open two dialogs or send two requests.
            if (ChatUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final ShopStatus status = UserManager.instance.getAccountDetail();
            // A limit of 1 shows a tip dialog carrying the formatted date, or an empty string when
            // the timestamp is 0; confirming goes through PickerDelegate. Otherwise data for the
            // selected coin item's image URL is requested straight away.
            if (status.limit == 1) {
                final String date = status.timestamp == 0L
                        ? ""
                        : dateFormat.format(Long.valueOf(status.timestamp * 1000L));
                final String info = ResourceProvider.getInstance().getFormattedString(R.string.cdu, date);
                TipDialog.Listener listener = new PickerDelegate();
                TipDialog dialog = new TipDialog(this);
                dialog.text = info;
                dialog.listener = listener;
                dialog.show();
            } else {
                requestData(selectedText());
            }
            // Both event name and action are decoded with the same repeating two-byte XOR loop,
            // and the event is reported with the key for the current tab whichever branch ran
            // above.
            byte[] eventData = {};
            byte[] eventKey = {-27, -36};
            int eventIndex = 0;
            int eventKeyIndex = 0;
            while (eventIndex < eventData.length) {
                if (eventKeyIndex >= 2) {
                    eventKeyIndex = 0;
                }
                eventData[eventIndex] ^= eventKey[eventKeyIndex];
                eventIndex++;
                eventKeyIndex++;
            }
            String event = new String(eventData, StandardCharsets.UTF_8);
            byte[] actionData = {};
            byte[] actionKey = {53, -68};
            int actionIndex = 0;
            int actionKeyIndex = 0;
            while (actionIndex < actionData.length) {
                if (actionKeyIndex >= 2) {
                    actionKeyIndex = 0;
                }
                actionData[actionIndex] ^= actionKey[actionKeyIndex];
                actionIndex++;
                actionKeyIndex++;
            }
            StatsReporter.report(event,
                    new String(actionData, StandardCharsets.UTF_8),
                    buildTrackKey(currentTab()));
        } else if (id == R.id.fxh) {
            if (ChatUtils.isRapidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The purchase result is delivered to a ResultConsumer built on this activity.
            eventBridge.purchase(new ResultConsumer(this, 3));
        } else if (id == R.id.doe) {
            // Builds a bottom sheet of three switches whose images start from the user's
            // showSwitch flags, where 1 means on; a null showSwitch shows all three as off. Each
            // switch gets its own listener holding this activity, the switch view and a distinct
            // code.
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            View content = LayoutInflater.from(this).inflate(R.layout.bji, null);
            dialog.setContentView(content);
            final ShopStatus.ShowSwitch showSwitch = UserManager.instance.getCurrentUser().getDecor().showSwitch;
            final boolean owner = showSwitch != null && showSwitch.enabledOwner == 1;
            final boolean others = showSwitch != null && showSwitch.enabledOthers == 1;
            final boolean defaults = showSwitch != null && showSwitch.enabledDefault == 1;
            ShapeImageView showSwitch1 = content.findViewById(R.id.etl);
            ShapeImageView showSwitch2 = content.findViewById(R.id.etm);
            ShapeImageView showSwitch3 = content.findViewById(R.id.etn);
            setSwitchState(showSwitch1, owner);
            setSwitchState(showSwitch2, others);
            setSwitchState(showSwitch3, defaults);
            showSwitch1.setOnClickListener(new SwitchClickListener(
                    this,
                    showSwitch1,
                    22));
            showSwitch2.setOnClickListener(new app.dialog15.ClickDispatcher(
                    this,
                    showSwitch2,
                    21));
            showSwitch3.setOnClickListener(new ClickDispatcher(
                    this,
                    showSwitch3,
                    17));
            dialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.ba);
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);
        // Some devices report a status bar height of 0, so 50dp is used in its place to keep the
        // close button clear of the top edge.
        int statusBar = StatusBarHelper.getStatusBarHeight(this);
        statusBar = statusBar == 0 ? ScreenUtils.dpToPixelsRounded(50.0f) : statusBar;
        closeButton = findViewById(R.id.dnv);
        closeButton.setOnClickListener(this);
        fragmentContainer = findViewById(R.id.mex);
        scrollView = findViewById(R.id.mhe);
        vipButton = findViewById(R.id.doe);
        vipButton.setOnClickListener(this);
        // Called here so the button is right before data loads, and again at the end of onCreate.
        updateButtonState();
        tabContainer = findViewById(R.id.mhf);

        LMTextView privileges = findViewById(R.id.jrv);

        statusView = findViewById(R.id.agq);
        linkView = findViewById(R.id.mgi);
        rootLayout = findViewById(R.id.inr);

        // Only when the status view exists: it becomes clickable, and if the launching intent
        // carries a matching origin value under the decoded extra key its background is swapped.
        TextView source = statusView;
        if (source != null) {
            source.setOnClickListener(this);
            byte[] fromData = {};
            byte[] fromKey = {93, -23};
            int fromIndex = 0;
            int fromKeyIndex = 0;
            while (fromIndex < fromData.length) {
                if (fromKeyIndex >= 2) {
                    fromKeyIndex = 0;
                }
                fromData[fromIndex] ^= fromKey[fromKeyIndex];
                fromIndex++;
                fromKeyIndex++;
            }
            String from = getIntent().getStringExtra(new String(fromData, StandardCharsets.UTF_8));
            if (from != null && !from.isEmpty()) {
                byte[] pageData = {};
                byte[] pageKey = {28, -90};
                int pageIndex = 0;
                int pageKeyIndex = 0;
                while (pageIndex < pageData.length) {
                    if (pageKeyIndex >= 2) {
                        pageKeyIndex = 0;
                    }
                    pageData[pageIndex] ^= pageKey[pageKeyIndex];
                    pageIndex++;
                    pageKeyIndex++;
                }
                if (TextUtils.equals(from, new String(pageData, StandardCharsets.UTF_8))) {
                    statusView.setBackgroundResource(R.drawable.bgh);
                }
            }
        }

        View hide = findViewById(R.id.fxh);
        if (hide != null) {
            hide.setOnClickListener(this);
        }
        // The starting tab is normalSource unless the requested mode, or DEFAULT_TAG when none was
        // passed, equals the decoded mode string, in which case it is vipSource.
        TokenChecker selectedTab = normalSource;
        byte[] modeData = {};
        byte[] modeKey = {-29, -89};
        int modeIndex = 0;
        int modeKeyIndex = 0;
        while (modeIndex < modeData.length) {
            if (modeKeyIndex >= 2) {
                modeKeyIndex = 0;
            }
            modeData[modeIndex] ^= modeKey[modeKeyIndex];
            modeIndex++;
            modeKeyIndex++;
        }
        String mode = new String(modeData, StandardCharsets.UTF_8);
        String requestedMode = getIntent().getStringExtra(VipBaseActivity.EXTRA_MODE_KEY);
        if (TextUtils.equals(
                mode,
                TextUtils.isEmpty(requestedMode)
                        ? VipBaseActivity.DEFAULT_TAG
                        : requestedMode)) {
            selectedTab = vipSource;
        }
        // With PRIVILEGE_TAG set only the starting tab is shown as a card; otherwise both cards
        // are listed, normal first, which the scroll thresholds in onScrolled and the click
        // scrolling rely on.
        if (getIntent().getBooleanExtra(VipBaseActivity.PRIVILEGE_TAG, false)) {
            items.add(selectedTab);
        } else {
            items.add(normalSource);
            items.add(vipSource);
        }
        renderItems();
        renderLinks();
        // Reacts to every tab change: a matching tab gets one background, normalFragment and the
        // selected coin item rendered with false; any other tab gets the other background,
        // goldFragment and the pending coin item rendered with true. A null value is ignored.
        viewModel.currentBanner.observe(this, new Observer() {

            @Override
            public void onChanged(Object change) {
                TokenChecker tokenChecker = (TokenChecker) change;
                if (tokenChecker == null) {
                    return;
                }
                if (tokenChecker.matches()) {
                    rootLayout.setBackgroundResource(R.drawable.bgp);
                    if (normalFragment == null) {
                        normalFragment = new NormalVipFragment();
                    }
                    showFragment(VipActivity.this,
                            normalFragment);
                    renderStatus(false, viewModel.selectedCoinItem.getValue());
                } else {
                    rootLayout.setBackgroundResource(R.drawable.bgj);
                    if (goldFragment == null) {
                        goldFragment = new GoldVipFragment();
                    }
                    showFragment(VipActivity.this,
                            goldFragment);
                    renderStatus(true, viewModel.pendingCoinItem.getValue());
                }
            }
        });
        // Puts the close button 12dp below the status bar; when the reported height was 0 this is
        // 50dp plus 12dp in pixels.
        int margin = ScreenUtils.dpToPixelsRounded(12.0f);
        ((ConstraintLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = margin + statusBar;
        // Loading starts only after the banner observer is registered, so the first tab value set
        // during loading is seen by it.
        viewModel.loadVipData(selectedTab, 1);
        // These observers redraw the status whenever either coin item changes, whichever tab is
        // currently shown.
        viewModel.selectedCoinItem.observe(this, new Observer() {

            @Override
            public void onChanged(Object change) {
                renderStatus(false, (ConfigItem) change);
            }
        });
        viewModel.pendingCoinItem.observe(this, new Observer() {

            @Override
            public void onChanged(Object change) {
                renderStatus(true, (ConfigItem) change);
            }
        });

        // A refresh scrolls to the end holding the VIP card, the right end in left-to-right
        // layouts and 0 in right-to-left ones; posting queues the scroll behind the UI work
        // already pending on the scroll view.
        viewModel.refreshSignal.observe(this, new Observer<Object>() {

            @Override
            public void onChanged(Object value) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LocaleUtils.isRtlLayout()) {
                            scrollView.scrollTo(0, 0);
                        } else {
                            scrollView.scrollTo(scrollView.getWidth(), 0);
                        }
                    }
                });
            }
        });
        // Opens the detail page for a tapped right. The type defaults to a decoded string and is
        // replaced by the current banner's value when one is set; a null right is ignored.
        viewModel.clickedRight.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                VipBaseInfo result = (VipRightsInfo) o;
                if (result == null) {
                    return;
                }
                byte[] typeData = {};
                byte[] typeKey = {-103, 72};
                int typeIndex = 0;
                int typeKeyIndex = 0;
                while (typeIndex < typeData.length) {
                    if (typeKeyIndex >= 2) {
                        typeKeyIndex = 0;
                    }
                    typeData[typeIndex] ^= typeKey[typeKeyIndex];
                    typeIndex++;
                    typeKeyIndex++;
                }
                String type = new String(typeData, StandardCharsets.UTF_8);
                TokenChecker value = viewModel.currentBanner.getValue();
                if (value != null) {
                    type = value.value;
                }
                byte[] sourceData = {};
                byte[] sourceKey = {-25, 6};
                int sourceIndex = 0;
                int sourceKeyIndex = 0;
                while (sourceIndex < sourceData.length) {
                    if (sourceKeyIndex >= 2) {
                        sourceKeyIndex = 0;
                    }
                    sourceData[sourceIndex] ^= sourceKey[sourceKeyIndex];
                    sourceIndex++;
                    sourceKeyIndex++;
                }
                VipActivity2.launch(VipActivity.this, result.id, Boolean.FALSE, type,
                        new String(sourceData, StandardCharsets.UTF_8));
            }
        });
        // Reports one page-view event keyed by the starting tab, built after the cards and
        // observers are in place.
        byte[] viewData = {};
        byte[] viewKey = {-122, 123};
        int viewIndex = 0;
        int viewKeyIndex = 0;
        while (viewIndex < viewData.length) {
            if (viewKeyIndex >= 2) {
                viewKeyIndex = 0;
            }
            viewData[viewIndex] ^= viewKey[viewKeyIndex];
            viewIndex++;
            viewKeyIndex++;
        }
        StatsReporter.report(new String(viewData, StandardCharsets.UTF_8),
                null,
                buildTrackKey(selectedTab));
        updateButtonState();
    }

    /**
     * Swaps the given fragment into the container; commitAllowingStateLoss lets the swap go
     * through even after the activity's state has been saved, where commit would throw. A null
     * fragment is ignored.
     */
    public static void showFragment(VipActivity page,
                                    BaseVipFragment fragment) {
        if (fragment != null) {
            page.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mex, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds the launch intent. For a premium account the extra keys and values come from
     * ChatUtils.codec, the second extra is true and neither argument is used; otherwise value1 and
     * default1 are stored under keys decoded with the repeating two-byte XOR loop. The premium
     * check reads account details, so they must be loaded before calling.
     */
    public static void start(Context context,
                             Boolean default1,
                             String value1) {
        Intent intent = new Intent(context, VipActivity.class);
        if (UserManager.instance.getAccountDetail().isPremium()) {
            final byte[] nameData = new byte[]{};
            final XorCodec codec = ChatUtils.codec;
            intent.putExtra(codec.decode(nameData, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}),
                    true);
        } else {
            final byte[] reversed1 = new byte[]{};
            final byte[] bytes = new byte[]{-69, -90};
            final int dataLength = reversed1.length;
            final int keyLength = bytes.length;
            int bytePos = 0;
            int recoveryPos = 0;
            while (bytePos < dataLength) {
                if (recoveryPos >= keyLength) {
                    recoveryPos = 0;
                }
                reversed1[bytePos] ^= bytes[recoveryPos];
                bytePos++;
                recoveryPos++;
            }
            final String b1 = new String(reversed1, StandardCharsets.UTF_8);
            intent.putExtra(b1, value1);
            final byte[] b2 = new byte[]{};
            final byte[] k2 = new byte[]{97, 28};
            final int len = b2.length;
            final int length = k2.length;
            int index = 0;
            int key = 0;
            while (index < len) {
                if (key >= length) {
                    key = 0;
                }
                b2[index] ^= k2[key];
                index++;
                key++;
            }
            intent.putExtra(new String(b2, StandardCharsets.UTF_8),
                    default1);
        }
        // Called with whatever context the caller passes; a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }
}
