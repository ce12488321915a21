/*
 * Shows a two-page gift panel and runs the payment flow behind it. A ViewPager with a tab strip
 * holds a gift list fed by an LMBagGiftDataController and a PagedGameFragment. Taps reach
 * payWithBalance, which compares the user's stored balance with the product's required amount and
 * then either sends the gift through requestPay or opens the recharge flow in checkPayment. On a
 * successful send, the new balance and points are written back to the UserManager profile and the
 * on-screen texts. The visible flag gates recharge prompts, coin refreshes and failure handling.
 * setArguments must run before the view is created, because setupViewPager reads the room, user
 * and tab fields it sets.
 */
package app.ui13;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.BitmapGuardImageView;

import app.session.UserProfile;
import app.session.UserManager;

import app.banner.BannerView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.countdown.OptionDialog;

import app.livechat.GiftGridFragment;

import app.main.GameItem;

import app.gift.GiftGridView;
import app.gift.GiftListFragment;

import listener.ErrorCallback;
import gift.GiftPanelListener;
import app.gift.GiftSender;
import panel.PanelDelegate;
import panel.BalanceTipHelper;

import app.chat.listener.BannerClickListener;
import app.chat.listener.ConfirmDialogCallback;

import app.text.TextBuilder;

import app.chat.util.ChatUtils;

import app.async.pool.ParamEncoder;

import app.navigation.ConfigRequest;

import app.core3.AppManager;

import app.config9.AccountManager2;

import app.banner4.BannerLoader;

import app.chat3.PaintFactory;

import app.message.MessageHelper;

import app.util3.ToastUtils;
import app.util3.ScreenUtils;

import app.res.ResourceProvider;

import app.async.MainHandler;

import com.beldetia.letter.message.rong.MessageJsonCodec;

import app.data.WrappedItem;
import app.data.Product;
import app.data.CommonItem;

import app.remote2.GiftListRequest;

import app.gift.panel.OnPanelUpdated;
import app.gift.panel.GiftUtils;

import app.callback4.ActivityResultHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both GiftSender interfaces, so an outer panel can push show, hide, balance and
 * selection events into this fragment through the overridden methods.
 */
public class BagGiftFragment extends BaseFra implements View.OnClickListener, GiftSender, giftpanel.GiftSender {

    /**
     * Set from the room's gameId in setArguments and passed to the data controller's init; stays
     * null when no room was given.
     */
    public String roomId;
    public LMBagGiftDataController giftDataController;
    public ViewPager viewPager;
    public PagedGameFragment bagFragment;
    public TabStripView tabLayout;
    public GiftListFragment giftFragment;
    public LMTextView sendButton;
    public BitmapGuardImageView leftButton;
    public BitmapGuardImageView rightButton;
    public LMTextView coinText;
    public LMTextView diamondText;
    public GameItem roomInfo;
    public UserInfo userInfo;
    public PanelDelegate panelDelegate;
    /**
     * Performs the actual send in requestPay and answers isPrivateChat for the confirm dialog;
     * payWithBalance returns early while it is null.
     */
    public GiftPanelListener payHelper;
    public GiftSender giftSender;
    public View leftTipView;
    public BalanceTipHelper balanceTip;
    /**
     * True between onResume or onShow and onPause or pause; checkPayment, refreshCoinText and the
     * failure callback do nothing while it is false.
     */
    public boolean visible;
    public int tabIndex;
    public BannerLoader bannerController = null;
    /**
     * Set by the bag-load callback and cleared when a list tap goes on to payment, so list taps
     * are ignored from that point until the next refresh.
     */
    public boolean waitingForPay = false;
    /**
     * Stays -1 until setArguments sees a non-null room, then holds the room's gameType.
     */
    public int sourceId = -1;
    public int pendingRequest;
    /**
     * Static, so every instance passes the same tab value, as text, to the data controller's init.
     */
    public static int giftTab = 2;

    /**
     * Holds whatever showLoadingDialog returned; onActivityResult forwards results to it only when
     * it is an ActivityResultHandler.
     */
    public Object activityResultHandler;

    static {
        byte life_wriggle[] = {};
        byte balance[] = {};
        ChatUtils.decoderE.decode(life_wriggle, balance);
        byte[] playerRef = new byte[]{};
        byte[] labelRef = new byte[]{};
        ChatUtils.decoderE.decode(playerRef, labelRef);
        byte[] rankProvider = new byte[]{};
        byte[] viewer = new byte[]{};
        ChatUtils.decoderE.decode(rankProvider, viewer);
    }

    /**
     * Starts a bag reload whose completion callback sets waitingForPay; does nothing before
     * setupViewPager has created the controller.
     */
    @Override
    public void refreshBagFragment() {
        LMBagGiftDataController controller = giftDataController;
        if (controller != null) {
            controller.loadBagGifts(onPaidCallback);
        }
    }

    /**
     * Starts a recharge only while the panel is visible. With server recharge enabled it sends a
     * ConfigRequest whose ShareResultCallback carries request code 301; otherwise it shows a
     * loading dialog, keeps its return value for onActivityResult and clears the recharge-pending
     * flag.
     */
    public final void checkPayment() {
        // The log text is built by XORing each byte with a two-byte key that repeats, since the
        // key index wraps to 0 at its length, before decoding as UTF-8.
        byte survival_analytics[] = {};
        byte message_tracker[] = {-24, -20};
        for (int classifier = 0, metadata = 0; classifier < survival_analytics.length; ++classifier, ++metadata) {
            if (metadata >= message_tracker.length) {
                metadata = 0;
            }
            survival_analytics[classifier] ^= message_tracker[metadata];
        }
        ParamEncoder.log(new String(survival_analytics, StandardCharsets.UTF_8));
        if (!visible) {
            return;
        }

        if (CommonsSDK.useServerRecharge()) {
            ShareResultCallback resultCallback = new ShareResultCallback(this, 301);
            ConfigRequest pointToGetRequest = new ConfigRequest(resultCallback);
            HttpManager.getInstance().send(pointToGetRequest);
        } else {
            // The dismiss listener does nothing; the returned object is kept only so that later
            // activity results can be forwarded to it.
            activityResultHandler = AppManager.service.showLoadingDialog(this.getActivity(), this.getChildFragmentManager(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            AccountManager2.getInstance().setRechargePending(false);
        }
    }

    /**
     * Serves pages from two parallel lists. The count follows titles, so fragments needs at least
     * as many entries or getItem throws IndexOutOfBoundsException.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;

        public MyPagerAdapter(@NonNull FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null titles list yields zero pages instead of a NullPointerException.
            return titles == null ? 0 : titles.size();
        }
    }

    public static interface PanelCallback {
    }

    /**
     * Only keeps a back reference to the fragment; it is handed to the bag page as its holder.
     */
    public static class PanelCallbackImpl implements PanelCallback {
        public final BagGiftFragment fragment;

        public PanelCallbackImpl(BagGiftFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the q call on the same object in onDestroy, both passing this fragment, so
        // the two calls bracket the fragment's lifetime.
        le0.c_2.c().o(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied; child
        // views are looked up later in onViewCreated.
        View view = View.inflate(getActivity(), R.layout.bue, null);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();

        // Both the send text and the right image button open the recharge flow rather than sending
        // a gift.
        if (id == R.id.kxg || id == R.id.dng) {
            checkPayment();
        }
        // Every click is reported to the Sensors analytics helper after handling, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds both pages and the adapter from fields set by setArguments and onViewCreated, so it
     * must run after both. Each run also creates a new LMBagGiftDataController and starts a bag
     * load.
     */
    public final void setupViewPager() {
        coinText.setAppText(TextBuilder.newBuilderWith("").append(UserManager.instance.getCurrentUser().age2).toString());
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add(ResourceProvider.getInstance().getString(R.string.gei));
        tabs.add(ResourceProvider.getInstance().getString(R.string.beq));
        ArrayList<Fragment> fragment = new ArrayList<>();
        GameItem room = roomInfo;
        UserInfo user = this.userInfo;
        int tab = tabIndex;
        // Taps on the bag page skip resultListener's waitingForPay and mode checks and go straight
        // to payWithBalance, but only for Product items; coupons and tickets are refused.
        GiftGridFragment.ItemActionListener pageListener = new GiftGridFragment.ItemActionListener() {
            @Override
            public void onItemSelected(int position, GiftGridFragment.ItemClickEvent info, Rect rect) {
                CommonItem item = info.item;
                if (item != null && item instanceof Product) {
                    Product product = (Product) item;
                    payWithBalance(product);
                }
            }

            @Override
            public boolean canUseCoupon() {
                return false;
            }

            @Override
            public boolean canUseTicket() {
                return false;
            }
        };
        PanelCallback picsHolder = new PanelCallbackImpl(this);
        PagedGameFragment blm = new PagedGameFragment();
        Bundle arguments = new Bundle();
        // Room, user and tab index go through arguments, so they survive fragment re-creation;
        // holder and pageListener are plain fields and do not.
        arguments.putParcelable(PagedGameFragment.ARG_GAME, room);
        arguments.putParcelable(PagedGameFragment.ARG_USER, user);
        arguments.putInt(PagedGameFragment.ARG_COLUMNS, tab);
        blm.holder = picsHolder;
        blm.pageListener = pageListener;
        blm.setArguments(arguments);
        bagFragment = blm;
        {
            this.giftDataController = new LMBagGiftDataController();
            // giftTab is turned into text by concatenating it with an empty suffix.
            this.giftDataController.init(this, roomId, sourceId, TextBuilder.concat(new StringBuilder(), giftTab, ""));
            this.giftDataController.loadBagGifts(onPaidCallback);
        }
        GiftGridView.OnGiftClickListener clickListener = resultListener;
        LMBagGiftDataController controller = this.giftDataController;
        GiftListFragment cln = new GiftListFragment();
        cln.itemClickListener = clickListener;
        cln.dataController = controller;
        cln.theme = 1;
        cln.sendController = null;
        giftFragment = cln;
        // Page 0 is the gift list and page 1 the bag page, matching the order of the two tab
        // titles; setCurrentItem(1) opens on the bag page.
        fragment.add(cln);
        fragment.add(bagFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(getFragmentManager(), tabs, fragment);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        tabLayout.setViewPager(viewPager);
        BannerLoader loader = bannerController;
        if (loader != null) {
            loader.onLoadFailed();
        }
    }

    /**
     * Repaints the coin count from age2 only while visible and after the view lookup has set
     * coinText.
     */
    public void refreshCoinText() {
        if (!visible || coinText == null) {
            return;
        }
        PaintFactory.applyCount(TextBuilder.newBuilderWith(""), UserManager.instance.getCurrentUser().age2, coinText);
    }

    @Override
    public void onBalanceChanged() {
        refreshCoinText();
    }

    /** A call shows this panel again: the bag and the balance are reloaded. */
    @Override
    public void onShow() {
        visible = true;
        refreshBagFragment();
        refreshCoinText();
        if (bannerController != null) {
            bannerController.play();
        }
    }

    /** A call hides this panel, which stops its banner like onPause does. */
    @Override
    public void pause() {
        visible = false;
        if (bannerController != null) {
            bannerController.pause();
        }
    }

    /** A call hands the panel the gift its row was tapped for. */
    @Override
    public void dispatchMessage(Object msg) {
        onGiftSelected(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the panel visible and refreshes both balance texts before restarting the banner,
        // because the balance may have changed while paused.
        visible = true;
        if (coinText != null) {
            PaintFactory.applyCount(TextBuilder.newBuilderWith(""), UserManager.instance.getCurrentUser().age2, coinText);
        }
        if (diamondText != null) {
            diamondText.setAppText(UserManager.instance.getCurrentUser().getBalanceText());
        }
        BannerLoader loader = bannerController;
        if (loader != null) {
            loader.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        BannerLoader loader = bannerController;
        if (loader != null) {
            loader.pause();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Every view is looked up before setupViewPager runs, since it dereferences viewPager,
        // tabLayout and coinText.
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (TabStripView) view.findViewById(R.id.jgd);
        viewPager = (ViewPager) view.findViewById(R.id.mef);
        sendButton = (LMTextView) view.findViewById(R.id.kxg);
        rightButton = (BitmapGuardImageView) view.findViewById(R.id.dng);
        sendButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        coinText = (LMTextView) view.findViewById(R.id.ksk);
        diamondText = (LMTextView) view.findViewById(R.id.khy);
        leftButton = (BitmapGuardImageView) view.findViewById(R.id.ehq);
        leftTipView = diamondText;
        balanceTip = new BalanceTipHelper(diamondText);
        BannerView bannerView = (BannerView) view.findViewById(R.id.css);
        bannerController = new BannerLoader(1);
        // The banner height is the real screen width divided by 7.5; for example, 1080 px wide
        // gives 144 px.
        bannerView.setBannerHeight((int) (ScreenUtils.getRealWidth() / 7.5f));
        bannerController.bind(bannerView);
        bannerController.listener = new BannerClickListener(this);
        setupViewPager();
        setupViewPager();
    }

    /**
     * Runs when a bag load reports a refresh, and re-arms list taps.
     */
    public OnPanelUpdated onPaidCallback = new OnPanelUpdated() {
        @Override
        public void onRefresh() {
            waitingForPay = true;
        }
    };

    /**
     * Handles list-page taps. A tap is ignored unless waitingForPay is set and the wrapped item
     * has a positive mode. When the per-token confirm setting is on and payHelper reports a
     * private chat, an OptionDialog with ConfirmDialogCallback takes over. Otherwise the tap pays
     * directly.
     */
    public GiftGridView.OnGiftClickListener resultListener = new GiftGridView.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, GiftGridView.GiftClickEvent info, String giftTitle) {
            if (info == null || !waitingForPay) {
                return;
            }

            WrappedItem wrapped = info.giftItem;
            if (wrapped == null || wrapped.mode <= 0) {
                return;
            }

            // The setting key is the prefix plus the current token, and a missing key counts as
            // true, so confirmation is on by default for each account.
            if (AccountManager2.getInstance().getBoolean(AccountManager2.CONFIRM_KEY_PREFIX + UserManager.instance.getToken(), true)) {
                if (payHelper != null && payHelper.isPrivateChat()) {
                    OptionDialog t = new OptionDialog(attachedActivity);
                    t.optionListener = new ConfirmDialogCallback(BagGiftFragment.this, wrapped);
                    t.showDialog();
                    return;
                }
            }

            // Cleared before paying, so further taps are dropped until the next bag refresh sets
            // it again.
            waitingForPay = false;
            payWithBalance(wrapped.item);
            requestPay(wrapped);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        le0.c_2.c().q(this);
    }

    /**
     * Only positive amounts are stored. The text update is posted through MainHandler rather than
     * applied inline, and it rechecks diamondText because the view may be gone by then.
     */
    public void onEventMainThread(MessageJsonCodec.StateInfo rootTag) {
        if (rootTag != null && rootTag.amount > 0) {
            UserManager.instance.setAmount(rootTag.amount);
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    if (diamondText != null) {
                        diamondText.setAppText(UserManager.instance.getCurrentUser().getBalanceText());
                    }
                }
            });
        }
    }

    @Override
    public void sendProduct(Object product) {
        // Casts directly, so a non-Product argument throws ClassCastException; requestPay's
        // WrappedItem branch is not reachable through here.
        requestPay((Product) product);
    }

    /**
     * Accepts a WrappedItem or a bare Product and unwraps the former; a null product ends the
     * call. The original object also decides, on success, whether the bag list reloads.
     */
    public final void requestPay(Object object) {
        Product product = object instanceof WrappedItem ? ((WrappedItem) object).item : (Product) object;
        if (product == null) {
            return;
        }

        product.isCompleted();
        // payHelper must already be set here; unlike payWithBalance, this method does not check it
        // for null.
        payHelper.onSendGift(product, new ErrorCallback() {

            @Override
            public void onSuccess(Object info) {
                if (info == null || product == null) {
                    return;
                }
                // The success payload is cast to GiftListRequest.GiftItem; its expireTime is read
                // as the balance after the send.
                GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) info;
                int giftCount = product.count;
                boolean isGem = product.isCompleted();
                long balance = item.expireTime;
                // Products whose count is 202 leave the stored balance and both texts untouched.
                if (giftCount != 202) {
                    // isCompleted picks the currency: true updates balance and diamondText, false
                    // updates age2 through setLevel and coinText. Either update happens only when
                    // the current value is at least the returned one; for example, a balance of
                    // 500 and a returned 450 update both to 450, while a returned 600 changes
                    // nothing.
                    if (isGem) {
                        double current = UserManager.instance.getCurrentUser().balance;
                        double amount = balance;
                        if (current >= amount) {
                            UserManager.instance.setAmount(amount);
                            diamondText.setAppText(balance + "");
                        }
                    } else if (UserManager.instance.getCurrentUser().age2 >= balance) {
                        UserManager.instance.setLevel((int) balance);
                        coinText.setAppText(balance + "");
                    }
                }
                // Only sends that started from a WrappedItem list tap reload the bag, which in
                // turn re-arms waitingForPay.
                if (object instanceof WrappedItem && giftFragment != null) {
                    giftDataController.loadBagGifts(onPaidCallback);
                }
                UserManager userManager = UserManager.instance;
                // Points accumulate: the returned point is added to the stored points and
                // truncated to int, so 10 plus 5 gives 15, and then the profile is saved.
                int points = (int) (userManager.getCurrentUser().points + item.point);
                UserProfile profile = userManager.getCurrentUser();
                profile.points = points;
                userManager.saveUser(profile);
            }

            @Override
            public void onFailure(Object error, int errorCode) {
                // Failures that arrive after the panel is hidden are dropped without any message.
                if (!visible || product == null) {
                    return;
                }

                byte paymentId[] = {};
                byte currency_to_purchase[] = {-74, 119};
                for (int ticket_amount = 0, transaction_id = 0; ticket_amount < paymentId.length; ++ticket_amount, ++transaction_id) {
                    if (transaction_id >= currency_to_purchase.length) {
                        transaction_id = 0;
                    }
                    paymentId[ticket_amount] ^= currency_to_purchase[transaction_id];
                }
                if (TextUtils.equals(new String(paymentId, StandardCharsets.UTF_8), String.valueOf(product.count))) {
                    waitingForPay = true;
                }

                // Error code 4101 gets its own message. Any other GiftItem error is handled by its
                // status, and anything else goes to GiftUtils.showGiftSentToast.
                if (errorCode == 4101) {
                    androidx.media3.exoplayer.drm.a_2.b(R.string.kvc, getActivity(), 1000);
                } else if (error != null && error instanceof GiftListRequest.GiftItem) {
                    int status = ((GiftListRequest.GiftItem) error).status;
                    // Status 0 shows a message chosen by currency and may then open the recharge
                    // flow. Statuses 50005 to 50007 show nothing, 50025 has its own message, and
                    // any other status falls back to showGiftSentToast.
                    if (status == 0) {
                        ToastUtils.showToastText(getActivity(), ResourceProvider.getInstance().getString(product.isCompleted() ? R.string.ith : R.string.das), 1000);
                        byte messenger_id[] = {};
                        byte inbox[] = {-68, -17};
                        for (int feather_effect = 0, pigeon = 0; feather_effect < messenger_id.length; ++feather_effect, ++pigeon) {
                            if (pigeon >= inbox.length) {
                                pigeon = 0;
                            }
                            messenger_id[feather_effect] ^= inbox[pigeon];
                        }
                        if (!TextUtils.equals(new String(messenger_id, StandardCharsets.UTF_8), String.valueOf(product.count))) {
                            checkPayment();
                        }
                    } else if (status != 50005 && status != 50006 && status != 50007) {
                        if (status == 50025) {
                            androidx.media3.exoplayer.drm.a_2.b(R.string.fxc, getActivity(), 1000);
                        } else {
                            GiftUtils.showGiftSentToast(error);
                        }
                    }
                } else {
                    GiftUtils.showGiftSentToast(error);
                }
            }
        });
    }

    public void init(GameItem room, UserInfo info, int tab, GiftSender sender) {
        setArguments(room, info, tab, payHelper);
        this.giftSender = sender;
    }

    /**
     * Stores info.clone() rather than info itself. A null info keeps the previous userInfo, and a
     * null room leaves roomId and sourceId unchanged while still clearing roomInfo.
     */
    public void setArguments(GameItem room, UserInfo info, int tab, GiftPanelListener listener) {
        if (info != null) {
            this.userInfo = info.clone();
        }
        roomInfo = room;
        if (room != null) {
            roomId = room.gameId;
            sourceId = room.gameType;
        }
        this.payHelper = listener;
        this.tabIndex = tab;
    }

    @Override
    public void onGiftSelected(Object product) {
        if (!(product instanceof Product)) {
            return;
        }
        payWithBalance((Product) product);
    }

    /**
     * Decides between sending and recharging. It needs a product, userInfo and payHelper, and
     * returns quietly when any of them is missing.
     */
    public void payWithBalance(Product product) {
        if (product == null) {
            return;
        }

        if (this.userInfo == null) {
            return;
        }

        if (this.payHelper == null) {
            return;
        }

        // The required amount is parsed from getSubtitle2. Empty text means 0, and non-numeric
        // text throws NumberFormatException.
        int i = TextUtils.isEmpty(product.getSubtitle2()) ? 0 : Integer.parseInt(product.getSubtitle2());
        // While UserManager reports isValid, a message is shown and the method stops without
        // paying.
        if (UserManager.instance.isValid()) {
            FragmentActivity activity = getActivity();
            // The message bytes are XORed with a repeating two-byte key and then decoded as UTF-8.
            byte notice[] = {-98};
            byte notice_key[] = {-89, 70};
            for (int index = 0, keyIndex = 0; index < notice.length; ++index, ++keyIndex) {
                if (keyIndex >= notice_key.length) {
                    keyIndex = 0;
                }
                notice[index] ^= notice_key[keyIndex];
            }
            MessageHelper.showMessage(activity, new String(notice, StandardCharsets.UTF_8));
            return;
        }

        // Products where isCompleted is true are measured against balance, the rest against age2.
        // For example, with age2 at 80 and a required 100 the flow goes to checkPayment; with 120
        // it goes to requestPay.
        double d = UserManager.instance.getCurrentUser().balance;
        if (!product.isCompleted()) {
            d = UserManager.instance.getCurrentUser().age2;
        }

        String giftCount = String.valueOf(product.count);
        byte settlement_code[] = {};
        byte purchase_gate[] = {36, 106};
        for (int checkout_id = 0, invoice_id = 0; checkout_id < settlement_code.length; ++checkout_id, ++invoice_id) {
            if (invoice_id >= purchase_gate.length) {
                invoice_id = 0;
            }
            settlement_code[checkout_id] ^= purchase_gate[invoice_id];
        }
        if (TextUtils.equals(giftCount, new String(settlement_code, StandardCharsets.UTF_8))) {
            return;
        }

        if (d >= i) {
            requestPay(product);
        } else {
            checkPayment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null && activityResultHandler instanceof ActivityResultHandler) {
            ((ActivityResultHandler) activityResultHandler).onActivityResult(requestCode, resultCode, data);
        }
    }


}
