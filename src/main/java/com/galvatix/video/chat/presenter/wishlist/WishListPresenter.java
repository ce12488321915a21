/*
 * Drives a live room's wish list: it reads an on/off flag, requests the list, draws a switcher
 * view that slides between list states, and opens a bottom dialog from which a listed gift can be
 * sent. bindView must run first, since it stores the fragment that later methods read and points
 * the request's result at dataObserver. Every new list goes through refreshList, which recomputes
 * state and selection before updating the view. While the dialog is open the presenter is
 * registered with the gift send controller, so onSendResult can pass results into it; destroy
 * closes the dialog and removes a registration.
 */
package com.galvatix.video.chat.presenter.wishlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import anim.SwitchAnimatorListener;
import anim.SwitchUpdateListener;
import app.main.GameItem;
import sync.PageDiffer;
import app.selvitec.ClickRouter;
import codec.StringDecoder;
import app.core3.AppManager;
import app.ui8.BottomDialog;
import app.dialog7.DismissListener;
import dispatch.ObserverDispatcher;
import app.util3.ScreenUtils;
import app.gift.GiftController;
import app.vcall.ui.MultiCancelListener;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.data.Product;
import app.data.ProductInfo;
import app.data.CopyableState;
import app.request17.WishListRequest;
import app.guard.ResultInfo;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.text.StringUtils2;
import app.aitools.listeners.CallbackDispatcher;
import app.util.AppUtils;
import strings.Decoders;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import eh.WishSwitcher;

import com.app.immsg.bean.WishBean;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.send.gift.LMRoomGiftSendController;
import com.galvatix.video.chat.presenter.wishlist.viewmodel.WishListViewModel;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class WishListPresenter implements IWishListPresenter, GiftController.GiftResultCallback {
    public static final String TAG = "WishListPresenter";

    /**
     * Tag used to show the dialog through the fragment manager; the landscape and portrait strings
     * are dialog titles, each prefixed with AppConstants.getPrefix(), and all three are set once
     * in the static block.
     */
    public static final String dialogTag;
    public static final String portraitDialogTag;
    public static final String landscapeDialogTag;
    public WishSwitcher wishListView;
    public LiveRoomView fragment;
    public WishListViewModel viewModel;
    /**
     * refreshList clears and refills this same instance, so it holds the beans from the latest
     * refresh; its size also picks the portrait dialog height.
     */
    public List<WishBean> wishBeans = new ArrayList<>();
    public View anchorView;
    public View inflatedView;
    public WishListPresenter.Listener listener;
    /**
     * Which bean is highlighted; it is kept between refreshes so the highlight follows a gift by
     * id.
     */
    public Selection2 selection = new Selection2();
    public BottomDialog dialog;
    /**
     * Set only by bindView from a stored config integer; until then it is false, and
     * updateWishList ignores lists while it is false.
     */
    public boolean wishListEnabled;
    /**
     * Attached in bindView to the view model's pendingWrites, the same LiveData the wish list
     * request writes its result to.
     */
    public Observer<ResultInfo> dataObserver = new ObserverDispatcher(this, 16);
    /**
     * 0 until the first refresh, then 1, 2 or 3 as computed in refreshList, which reads the old
     * value to decide whether to animate.
     */
    public int state = 0;
    /**
     * Set to 1 after bindView sends its request and to the value refreshList is given, which is 2
     * from updateWishList.
     */
    public int requestType;

    /** The wish list page's side: it reaches the presenter. */
    public static class H5Callback {
        public final WishListPresenter outer;

        public H5Callback(WishListPresenter outer) {
            this.outer = outer;
        }
    }

    /** Hears a loaded wish list: the list reaches the presenter on the main thread as request type 3. */
    public static class LoadCallback {
        public final WishListPresenter this$0;

        public LoadCallback(WishListPresenter outer) {
            this.this$0 = outer;
        }

        public void onLoaded(List<WishBean> beans) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new dispatch.DispatchRunnable(this, beans, 15));
        }
    }

    static {
        byte[] data = {};
        StringDecoder decoder = Decoders.decoder;
        dialogTag = decoder.decode(data, new byte[]{});
        landscapeDialogTag = AppConstants.getPrefix() + decoder.decode(new byte[]{}, new byte[]{});
        portraitDialogTag = AppConstants.getPrefix() + decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void showWishList() {
        // Nothing is shown before bindView has supplied the fragment, or once its activity is
        // gone.
        if (fragment == null) {
            return;
        }
        if (!fragment.isActivityAlive()) {
            return;
        }
        // A different stats event is reported for each branch of isReady() before the dialog is
        // built.
        if (fragment.isReady()) {
            StatsReporter.report(1660, "");
        } else {
            StatsReporter.report(1772, "");
        }
        // The host gives the dialog its default item from getDialogHost(), opens a page when the
        // URL changes and dismisses the fragment's panel on close; every other callback does
        // nothing or returns an empty string. Each callback checks fragment for null on each call.
        dialog = new BottomDialog(new BottomDialog.Host() {
            @Override
            public GameItem getDefaultItem() {
                LiveRoomView liveRoomView = WishListPresenter.this.fragment;
                if (liveRoomView != null) {
                    return liveRoomView.getDialogHost();
                }
                return null;
            }

            @Override
            public void onUrlChanged(String page) {
                LiveRoomView liveRoomView = WishListPresenter.this.fragment;
                if (liveRoomView != null) {
                    liveRoomView.setPageOpening(true);
                    WishListPresenter.this.fragment.openPage(page, true, false);
                }
            }

            @Override
            public void onClose() {
                LiveRoomView liveRoomView = WishListPresenter.this.fragment;
                if (liveRoomView != null) {
                    liveRoomView.dismissPanel();
                }
            }

            @Override
            public void onAction(String value) {}

            @Override
            public void onConfirm() {}

            @Override
            public void onSelectedChanged(int state) {}

            @Override
            public String getSubtitle() {
                return "";
            }

            @Override
            public void onIndexChanged(int progress) {}

            @Override
            public String getDefaultTitle() {
                return "";
            }

            @Override
            public void onInput(String giftId) {}

            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public void onRetry() {}

            @Override
            public void onSubmit(String content) {}

            @Override
            public void onRangeChanged(int[] location) {}

            @Override
            public void onTextEntered(String message) {}

            @Override
            public void onDismiss() {}

            @Override
            public String getHint() {
                return "";
            }

            @Override
            public void onQueryChanged(String target) {}

            @Override
            public void onFilterChanged(String reason) {}

            @Override
            public void onTagChanged(String userId) {}

            @Override
            public void onNameChanged(String userId) {}

            @Override
            public void onDataReady(int count, String giftId, String targetId, String source, String extra, PageDiffer callback) {}

            @Override
            public void onReset() {}

            @Override
            public void onCancel() {}

            @Override
            public void onResult(boolean success, String code, String message) {}
        });
        // Gives the dialog's page a way back to this presenter.
        dialog.wishHost = new H5Callback(this);
        dialog.actionListener = new BottomDialog.ActionListener() {};
        // Sends the tapped product as a gift: a missing url is filled with the room id,
        // resolveTarget turns the product into a product and target pair, the target is set on the
        // session, then the product goes out through dispatchSend.
        dialog.itemListener = new BottomDialog.ItemListener() {
            @Override
            public void onItemClick(ProductInfo productInfo) {
                if (fragment == null) {
                    return;
                }
                if (productInfo == null) {
                    return;
                }
                String name = productInfo.url;
                String id = productInfo.desc;
                GiftController liveSession = fragment.getLiveSession();
                if (TextUtils.isEmpty(name)) {
                    // The url is changed in place, so the caller's ProductInfo keeps the room id
                    // after the tap.
                    productInfo.url = fragment.getRoomId();
                }
                Pair pair = fragment.resolveTarget(productInfo);
                // With no resolvable target only a log line is written and nothing is sent.
                if (pair == null) {
                    byte[] data = {};
                    byte[] key = {-89, -55};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 14) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    String tag = new String(data, StandardCharsets.UTF_8);
                    byte[] data2 = {};
                    byte[] key2 = {-119, -68};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 13) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        data2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    AppUtils.logWithTag(tag, new String(data2, StandardCharsets.UTF_8));
                    return;
                }
                // Checked after resolveTarget, so an unresolved item is logged even when there is
                // no session.
                if (liveSession == null) {
                    return;
                }
                Product product = (Product) pair.first;
                // The target is set before dispatchSend so the send uses the resolved recipient.
                liveSession.updateSendTarget((SendGiftTargetInfo) pair.second);
                byte[] data = {};
                byte[] key = {118, 37};
                int index = 0;
                int keyIndex = 0;
                while (index < 23) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                String source = new String(data, StandardCharsets.UTF_8);
                // Only url, progress and text receive values, text carrying the product's desc;
                // every other field is set to null, false or zero.
                CopyableState options = new CopyableState();
                options.config = null;
                options.title = null;
                options.enabled = false;
                options.width = 0;
                options.hidden = false;
                options.height = 0;
                options.label = null;
                options.checked = false;
                options.selected = false;
                options.url = source;
                options.progress = 117;
                options.text = id;
                options.loaded = false;
                options.index = 0;
                options.code = null;
                options.level = 0;
                options.callback = null;
                options.payload = null;
                liveSession.dispatchSend(product, options);
            }

            @Override
            public void onItemExpose(String giftId, String url) {

            }

            @Override
            public void onDisplayed(int status, String message) {

            }

        };
        dialog.dismissListener = new DismissListener(this, 2);
        dialog.cancelListener = new MultiCancelListener(this, 2);
        String what;
        BottomDialog.BottomDialogConfig build;
        // When isReady() is true the dialog is 420dp high; otherwise more than three beans give
        // 487dp and three or fewer give 324dp, so an empty list also gets 324dp. The same branch
        // picks the landscape or portrait title.
        if (fragment.isReady()) {
            what = landscapeDialogTag;
            BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
            builder.height = ScreenUtils.dpToPixelsRounded(420.0F);
            build = new BottomDialog.BottomDialogConfig(builder);
        } else {
            what = portraitDialogTag;
            if (wishBeans.size() > 3) {
                BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
                builder.height = ScreenUtils.dpToPixelsRounded(487.0F);
                build = new BottomDialog.BottomDialogConfig(builder);
            } else {
                BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
                builder.height = ScreenUtils.dpToPixelsRounded(324.0F);
                build = new BottomDialog.BottomDialogConfig(builder);
            }
        }
        // The height config is applied only in portrait orientation (Configuration value 1); in
        // any other orientation the dialog keeps its default size while the settings below still
        // apply.
        if (AppManager.getAppContext().getResources().getConfiguration().orientation == 1) {
            dialog.config = build;
        }
        // fullWidth follows isReady(), like the title and height.
        dialog.fullWidth = fragment.isReady();
        dialog.setTitle(what);
        dialog.dimBackground = true;
        dialog.draggable = true;
        dialog.fullHeight = true;
        dialog.keepScreenOn = true;
        byte[] colorData = {};
        byte[] colorKey = {35, 101};
        int colorIndex = 0;
        int colorKeyIndex = 0;
        while (colorIndex < colorData.length) {
            if (colorKeyIndex >= colorKey.length) {
                colorKeyIndex = 0;
            }
            colorData[colorIndex] ^= colorKey[colorKeyIndex];
            colorIndex++;
            colorKeyIndex++;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read as a color.
        dialog.backgroundColor = Color.parseColor(new String(colorData, StandardCharsets.UTF_8));
        // Registers this presenter as a gift result callback in pendingGiftSends; the containsKey
        // check keeps the entry already under that key when the dialog is opened again. Without a
        // session nothing is registered.
        GiftController liveSession = fragment.getLiveSession();
        if (liveSession != null) {
            byte[] data = {};
            byte[] keyBytes = {-92, 21};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= keyBytes.length) {
                    keyIndex = 0;
                }
                data[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            String key = new String(data, StandardCharsets.UTF_8);
            LMRoomGiftSendController giftSendController = liveSession.giftSendController;
            if (!giftSendController.pendingGiftSends.containsKey(key)) {
                giftSendController.pendingGiftSends.put(key, this);
            }
        }
        // Shown last, once every setting and listener is in place, through the live room
        // fragment's child fragment manager.
        dialog.showDialog(fragment.getChildFragmentManager(), dialogTag);
    }

    @Override
    public boolean isWishListEnabled() {
        return wishListEnabled;
    }

    @Override
    public void dismissDialog() {
        // Closing is skipped when there is no dialog or it is already hidden, so calling this
        // again does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.close();
        }
    }

    @Override
    public void updateWishList(List<WishBean> beans) {
        // fragment is read here without a null check, so bindView must run first; lists are
        // dropped when the activity is gone or the flag is off.
        if (!fragment.isActivityAlive()) {
            return;
        }
        if (!wishListEnabled) {
            return;
        }
        refreshList(beans, 2);
    }

    @Override
    public void setListener(WishListPresenter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean bindView(@NonNull View anchorView, LiveRoomView fragment) {
        // The anchor and fragment are stored before anything else because later methods read
        // fragment.
        this.anchorView = anchorView;
        this.fragment = fragment;

        // Observing with the fragment's view lifecycle owner stops LiveData delivery once that
        // view is destroyed.
        viewModel = (WishListViewModel) com.google.android.gms.measurement.internal.a_2.c(WishListViewModel.class);
        viewModel.pendingWrites.observe(fragment.getViewLifecycleOwner(), dataObserver);

        String firstText = DeviceChecks.firstText;
        byte[] sectionData = {};
        byte[] sectionKey = {-77, 36};
        int index = 0;
        int keyIndex = 0;
        while (index < 9) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            sectionData[index] ^= sectionKey[keyIndex];
            index++;
            keyIndex++;
        }
        String section = new String(sectionData, StandardCharsets.UTF_8);
        byte[] nameData = {};
        byte[] nameKey = {-80, -45};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < 7) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            nameData[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        // The flag is an integer read under the section and name built above, defaulting to 0, so
        // a missing value leaves the list off; only exactly 1 turns it on, and values such as 2 or
        // -1 do not.
        int enabledFlag = StringUtils2.getInt(section, new String(nameData, StandardCharsets.UTF_8), 0);
        wishListEnabled = enabledFlag == 1;
        if (wishListEnabled) {
            WishListViewModel model = viewModel;
            String roomId = this.fragment.getRoomId();
            String title = this.fragment.getTitle();
            // The request's liveData is pendingWrites, so its result reaches dataObserver rather
            // than a callback here; nothing is requested while the flag is off.
            ApiClient.BaseRequest request = new WishListRequest(roomId, title);
            request.liveData = model.pendingWrites;
            HttpManager.getInstance().send(request);
            requestType = 1;
        }
        // Returns true whether the list is enabled or not.
        return true;
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.close();
        }
        // fragment is read without a null check, so destroy also expects bindView to have run; the
        // entry under the key built below is removed from pendingGiftSends.
        GiftController liveSession = this.fragment.getLiveSession();
        if (liveSession != null) {
            byte[] data = {};
            byte[] keyBytes = {-92, 90};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= keyBytes.length) {
                    keyIndex = 0;
                }
                data[index] ^= keyBytes[keyIndex];
                index++;
                keyIndex++;
            }
            String key = new String(data, StandardCharsets.UTF_8);
            LMRoomGiftSendController giftSendController = liveSession.giftSendController;
            giftSendController.pendingGiftSends.remove(key);
        }
    }

    @Override
    public void onSendResult(int resultCode, Product gift, String packageId) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        String what;
        if (resultCode == 1) {
            byte[] data = {-14};
            byte[] key = {-61, -41};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            what = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {-73};
            byte[] key = {-121, 61};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            what = new String(data, StandardCharsets.UTF_8);
        }
        BottomDialog openDialog = dialog;
        // Passed on only while the dialog is showing, for a gift with a positive amount and a
        // non-empty package id; anything else is dropped without notice.
        if (openDialog != null && openDialog.isShowing() && gift.amount > 0 && !TextUtils.isEmpty(packageId)) {
            dialog.notifyGiftResult(packageId, what);
        }
    }

    /**
     * The one path for showing a list: it builds the view on first use, notifies the listener,
     * recomputes state and selection from the new beans, then either slides from old to new state
     * or updates in place.
     */
    public final void refreshList(List<WishBean> beans, int requestType) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        // Recorded before any view work, even when the view ends up hidden.
        this.requestType = requestType;
        if (fragment != null) {
            LiveRoomView fragment = this.fragment;
            Context context = fragment.getContext();
            // The layout is inflated only once, the first time a context exists; later calls reuse
            // wishListView and the callbacks set on it.
            if (context != null && wishListView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                inflatedView = layoutInflater.inflate(R.layout.bml, null);

                wishListView = inflatedView.findViewById(R.id.gaj);
                wishListView.setUICallback(new CallbackDispatcher(this, 7));

                wishListView.setOnClickListener(new ClickRouter(this, 25));
            }
        }

        if (listener != null && inflatedView != null) {
            // The listener gets the view on every refresh when isReady() is true, but otherwise
            // only for a non-empty list.
            if (fragment.isReady() || beans.size() > 0) {
                listener.onDisplay(inflatedView);
            }
        }
        // Old state, beans and selected index are saved before wishBeans is overwritten, because
        // the slide shows the old content on the outgoing view.
        int lastState = state;
        ArrayList<WishBean> lastWishBeans = new ArrayList<>();
        lastWishBeans.addAll(wishBeans);
        int lastSelectedIdx = selection.index;

        wishBeans.clear();
        wishBeans.addAll(beans);

        // 1: no wishes, 2: some wish not yet fulfilled, 3: all wishes fulfilled
        int state = 0;
        // Example: received/target 5/5 and 2/3 give state 2 at the second bean; 5/5 and 3/3 give
        // 3; an empty list gives 1. A count above its target still counts as fulfilled.
        if (wishBeans.size() != 0) {
            state = 3;
            for (WishBean wishBean : wishBeans) {
                if (wishBean.receivedCount < wishBean.targetCount) {
                    state = 2;
                    break;
                }
            }
        } else {
            state = 1;
        }

        this.state = state;

        // If the new list holds the stored gift id, its index is taken, the last match winning
        // since the loop does not stop; otherwise the first bean is picked. Example: key g2 at
        // index 1 and new list [g2, g1] give index 0. States 1 and 3 clear the selection.
        if (this.state == 2) {
            boolean findSelection = false;
            if (!TextUtils.isEmpty(selection.key)) {
                int size = beans.size();
                for (int i = 0; i < size; i++) {
                    WishBean bean = beans.get(i);
                    if (bean.giftId.equals(selection.key)) {
                        selection.index = i;
                        findSelection = true;
                    }
                }
            }
            if (!findSelection) {
                if (beans.size() > 0) {
                    selection.index = 0;
                    selection.key = beans.get(0).giftId;
                } else {
                    selection.index = -1;
                    selection.key = null;
                }
            }

        } else {
            selection.index = -1;
            selection.key = null;
        }


        // When isReady() is false, an empty list hides the view and returns before any animation
        // or update, with state already saved as 1; any other state shows the view again.
        if (!fragment.isReady()) {
            if (this.state == 1) {
                wishListView.setVisibility(View.GONE);
                return;
            } else {
                wishListView.setVisibility(View.VISIBLE);
            }
        }

        // The slide runs only after an earlier refresh and when the state changed; when isReady()
        // is false it is also skipped coming from state 1, when the view was hidden. Example: 2 to
        // 3 animates, 2 to 2 updates in place, and 1 to 2 while not ready just reappears updated.
        if (lastState != 0 && lastState != this.state && (fragment.isReady() || lastState != 1)) {
            WishSwitcher switcher = wishListView;
            int newState = this.state;
            int selectedIdx = selection.index;
            // If a slide is already running, the switcher takes the newest state directly instead
            // of starting a second animator.
            if (switcher.animating) {
                switcher.updateState(newState, beans, selectedIdx);
            } else {
                switcher.animating = true;
                switcher.activeView.setState(lastState, lastWishBeans, lastSelectedIdx);
                switcher.pendingView.setState(newState, beans, selectedIdx);
                // The distance given to the update listener is the switcher's measured width plus
                // its gap, used across the animator's 0 to 1 run of 500 ms.
                int distance = switcher.getMeasuredWidth() + switcher.gap;
                switcher.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                switcher.animator.setDuration(500L);
                switcher.animator.addUpdateListener(new SwitchUpdateListener(switcher, distance));
                switcher.animator.addListener(new SwitchAnimatorListener(switcher));
                switcher.animator.start();
            }
        } else {
            wishListView.updateState(this.state, beans, selection.index);
        }

        // Reported on every refresh where the list is fully fulfilled and isReady() is true, not
        // only the first.
        if (fragment.isReady() && this.state == 3) {
            StatsReporter.report(1662, "");
        }
    }

    @Override
    public int getState() {
        // 0 before any refresh, otherwise the state from the latest one.
        return state;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Each lifecycle hook only passes this presenter to PageLifecycleHandlers; the dialog is
        // closed only by destroy or dismissDialog.
        PageLifecycleHandlers.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }

    /**
     * refreshList may pass the same inflated view on many refreshes.
     */
    public interface Listener {
        // Called when the wish list view is ready to be shown.
        void onDisplay(View view);
    }

    /**
     * Index -1 with a null key means nothing is selected; key holds the selected bean's giftId so
     * refreshList can find it again in a reordered list.
     */
    public static class Selection2 {
        public int index = -1;
        public String key;
    }
}
