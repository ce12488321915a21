/*
 * Shows a full-screen gift offer built from one Page: it lays out the first item's image, name and
 * description, prices the purchase by quantity and scale, and lets the user toggle a discount,
 * pick a quantity, send (purchase) or open a follow list. createDialog builds the window, and
 * initView binds every view from page and wires all clicks back to onClick, which keeps quantity,
 * page.count and the price texts in step. For items with priority 6700 or 2506 an AnimationManager
 * is created, and shouldShowAnimation checks the local cache for the item's resource. If that
 * resource is absent, a silent download is queued whose ImageReadyCallback posts message 2 to
 * UpdateHandler, which re-runs the check and reveals the preview button.
 */
package app.follow3;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;
import app.widget.SafeImageView;

import app.session.UserInfo2;
import app.session.UserManager;

import app.util3.ScreenUtils;
import app.util.AppUtils;

import app.ui4.LoadCallback;
import app.ui4.StatsReporter;

import app.download2.CacheManager;
import app.download2.EventRecord;
import app.download2.EventListener;
import app.download2.DownloadEntry;

import app.model14.Page;
import app.model14.Mapping;

import app.remote2.PageCache;

import app.connection.FileLogger;

import app.popup3.PopupCallback;
import app.popup3.TouchDismissListener;
import app.popup3.ListenerPair;

import app.net.request11.PurchaseHelper;

import app.chat.util.ChatUtils;

import app.animation.player.AnimationPlayer;
import app.animation.player.AnimationInfo;

import animator.AnimatorBuilder;
import animator.AnimatorAdapter;

import gift.GiftPlayerFactory;
import gift.animation.GiftAnimatorFactory;
import zendalin.VvGiftPlayerFactory;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.vvgift.GiftAnimationRequest;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Every view field below is assigned in initView, so onClick and shouldShowAnimation rely on
 * initView having run first.
 */
public class GiftSendDialog extends LMDialogProxy implements View.OnClickListener {
    /**
     * Set once in the static initializer and reused as the log tag and the follow-list dialog tag.
     */
    public static final String TAG;

    public FrameLayout animationContainer;
    public TextView originalPriceText;
    /**
     * Priority of the first page item; 6700 and 2506 enable the animation preview, and 2506 with
     * rank 2 also changes which image name is loaded.
     */
    public int priority;
    public AnimationManager animationManager;
    public PopupWindow popupWindow;
    public ValueAnimator enterAnimator;
    public ValueAnimator exitAnimator;

    public TextView priceText;
    public ShapeImageView discountButton;
    public TextView discountText;
    public TextView quantityText;
    public ShapeImageView minusButton;
    public ProgressBar progressBar;
    /**
     * Main-thread handler whose pending messages release() clears.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards the send button: while true, clicks on it start no new purchase.
     */
    public boolean isPurchasing = false;
    /**
     * Number of gifts selected, never below 1 through the minus button; it multiplies both prices
     * and is copied into page.count before purchase or follow-list.
     */
    public int quantity = 1;

    public ConstraintLayout rootLayout;
    public ConstraintLayout contentLayout;
    public ShapeImageView previewButton;
    /**
     * Set before a preview animation is prepared, so further preview clicks are ignored while it
     * is true.
     */
    public boolean animationPlaying = false;

    /**
     * 更新处理器，用于动画播放等支持
     */
    public UpdateHandler updateHandler = new UpdateHandler();

    /**
     * Source of every displayed value; initView and onClick also write scale, enabled and count
     * back into it.
     */
    public Page page;
    /**
     * 1 selects reporting channel 2 in trackEvent; any other value selects channel 4.
     */
    public int type;

    static {
        // The tag text is rebuilt by XOR-ing each byte with a two-byte mask that repeats from its
        // start (bytes 0 and 2 use mask[0], byte 1 uses mask[1]) and decoding the result as UTF-8.
        byte[] data = {-1, -23, -2};
        byte[] mask = {-68, -94};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Only stores the page and type; no view work happens until initView.
     */
    public GiftSendDialog(Context context, Page info, int type) {
        super(context);
        this.page = info;
        this.type = type;
    }

    /**
     * Builds the window from layout cay with -1 for both width and height, with no dimming behind
     * it.
     */
    @Override
    public Dialog2 createDialog(Context c) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(c);
        builder.setLayout(R.layout.cay, -1, -1);
        Dialog2.DialogBuilder b = new Dialog2.DialogBuilder(builder, 2);
        // 0 leaves the content behind the dialog undimmed.
        b.dimAmount = 0.0F;
        b.setCancelable(true);
        // The dialog id is decoded with the same repeating two-byte XOR scheme as TAG, over
        // thirteen bytes.
        byte[] data = {-73, 94, -68, 124, -108, 119, -65, 118, -113, 114, -110, 127, -120};
        byte[] mask = {-5, 19};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        b.id = new String(data, charset);
        // Both listeners are empty, so cancel and dismiss need no extra cleanup here.
        b.onCancelListener = new Dialog2.OnCancelListener() {
            @Override
            public void onCancel(Dialog2 dialog2) {
            }
        };
        b.onDismissListener = new Dialog2.OnDismissListener() {
            @Override
            public void onDismiss(Dialog2 dialog2) {
            }
        };
        // Together with setCancelable(true), a back press or an outside touch closes the dialog.
        b.setCanceledOnTouchOutside(true);
        return b.build();
    }

    /**
     * Binds views, fills them from page, wires clicks, reports event 3, and prepares the animation
     * preview when the first item qualifies.
     */
    @Override
    public void initView() {
        rootLayout = (ConstraintLayout) findView(R.id.fyy);
        // Touches on the root layout are handed to TouchDismissListener with this dialog.
        rootLayout.setOnTouchListener(new TouchDismissListener(this));
        contentLayout = (ConstraintLayout) findView(R.id.fyz);
        previewButton = (ShapeImageView) findView(R.id.gdi);
        animationContainer = (FrameLayout) findView(R.id.gcm);

        SafeImageView giftIcon = (SafeImageView) findView(R.id.ekt);
        SafeImageView gift_flag = (SafeImageView) findView(R.id.ekv);
        TextView gift_name = (TextView) findView(R.id.knl);
        TextView gift_desc = (TextView) findView(R.id.kni);
        priceText = (TextView) findView(R.id.knf);
        originalPriceText = (TextView) findView(R.id.knn);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.iqf);
        // Price options are shown three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // 使用RecyclerView
        MoneyAdapter adapter = new MoneyAdapter(context);
        // The adapter gets the page, and its first id (if any) becomes the pre-selected value.
        adapter.item = page;
        if (page != null) {
            List<Integer> ids = page.ids;
            if (ids != null && ids.size() > 0) {
                adapter.mode = page.ids.get(0).intValue();
            }
        }
        adapter.notifyDataSetChanged();
        // Selection changes in the grid are reported through ListenerPair, which holds both this
        // dialog and the adapter.
        adapter.callback = new ListenerPair(this, adapter);
        // 设置适配器
        recyclerView.setAdapter(adapter);

        // 设置活动弹窗数据
        if (page != null) {
            if (page.items != null && page.items.size() > 0) {
                Mapping gift = page.items.get(0);
                ViewGroup.LayoutParams params = giftIcon.getLayoutParams();
                // The image fits a 290dp by 128dp box: ratio 2 gives full 290dp width and 145dp
                // height; ratio 0.5 gives 128dp height and 64dp width; ratio exactly 1 takes the
                // else branch, giving a 128dp square.
                int width = ScreenUtils.dpToPixelsRounded(290F);
                int height = ScreenUtils.dpToPixelsRounded(128F);
                if (gift.ratio > 1) {
                    params.width = width;
                    params.height = (int) (width / gift.ratio);
                } else {
                    params.width = (int) (height * gift.ratio);
                    params.height = height;
                }
                priority = page.items.get(0).priority;
                giftIcon.setLayoutParams(params);
                // Rank 2 with priority 2506 always loads sourceName; otherwise targetName is used
                // unless it is empty, in which case sourceName is the fallback.
                String giftSrc = page.rank == 2 && priority == 2506
                        ? page.items.get(0).sourceName
                        : TextUtils.isEmpty(page.items.get(0).targetName)
                        ? page.items.get(0).sourceName
                        : page.items.get(0).targetName;

                //礼物
                giftIcon.loadUrlWithFallback(giftSrc, R.drawable.byy);
                // Only rank 3 shows the current user's avatar over the gift, with drawable bzd as
                // fallback.
                if (page.rank == 3) {
                    String userAvatar = UserManager.instance.getCurrentUser().avatar;
                    gift_flag.loadUrlWithFallback(userAvatar, R.drawable.bzd);
                    gift_flag.setVisibility(View.VISIBLE);
                }
                gift_name.setText(page.items.get(0).note);
            }
            gift_desc.setText(page.text);
            // 购买按钮价格
            if (page.ids == null || page.ids.size() <= 0) {
                // With no ids there is no scale to price by, so a decoded message is logged and
                // both price texts keep their layout values.
                byte[] data = {44, -106, 96, -44, 92, -126, 33, -107, 77, -44, 105, -114, 47, -82, 68, -41, 67, -109, 46,
                        -103, 102, -44, 71, -105, 44, -67, 106, -42, 113, -65, 44, -99, 112, 15};
                byte[] mask = {-55, 50};
                int index = 0;
                int maskIndex = 0;
                while (index < 34) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logEvent(TAG, new String(data, charset));
            } else {
                // The first id becomes page.scale, so initial prices are for quantity 1: depth 5
                // with effectiveScale() returning 2 shows "10".
                int first = page.ids.get(0);
                page.scale = first;
                priceText.setText(formatPrice(page.depth * page.effectiveScale()));
                originalPriceText.setText(formatPrice(page.level * page.effectiveScale()));
            }
            //优惠价
            if (page.depth == page.level) {
                originalPriceText.setVisibility(View.GONE);
            } else {
                // When the sale price differs from the original, the original is shown struck
                // through; equal prices hide it.
                TextPaint tp = originalPriceText.getPaint();
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setVisibility(View.VISIBLE);
            }
        }
        ((TextView) findView(R.id.kmp)).setOnClickListener(this);
        // 赠送
        ((TextView) findView(R.id.kdy)).setOnClickListener(this);
        // 优惠按钮
        discountButton = (ShapeImageView) findView(R.id.ewh);
        discountText = (TextView) findView(R.id.kea);
        // height 1 shows the discount toggle already selected and sets page.enabled; any other
        // value hides it and leaves enabled untouched.
        discountButton.setVisibility(page.height == 1 ? View.VISIBLE : View.GONE);
        discountText.setVisibility(page.height == 1 ? View.VISIBLE : View.GONE);
        discountButton.setOnClickListener(this);
        if (page.height == 1) {
            discountButton.setSelected(true);
            page.enabled = true;
        }

        // 加号减号
        ((ShapeImageView) findView(R.id.eko)).setOnClickListener(this);
        minusButton = (ShapeImageView) findView(R.id.ekp);
        minusButton.setOnClickListener(this);

        // 数量
        quantityText = (TextView) findView(R.id.kne);
        progressBar = (ProgressBar) findView(R.id.agg);

        // 关闭按钮
        findView(R.id.egd).setOnClickListener(this);
        // Event 3 is reported once per initView.
        trackEvent(3);

        // The AnimationManager is created only for priorities 6700 or 2506, and context must be an
        // Activity for the cast to succeed.
        if (page != null
                && page.items != null
                && page.items.size() > 0) {
            priority = page.items.get(0).priority;
            if (priority == 6700 || priority == 2506) {
                AnimationManager.Config config = new AnimationManager.Config();
                config.activity = (Activity) context;
                config.lifecycle = getLifecycle();
                config.callbacks = new ChatUtils();

                AnimationManager _animationManager = new AnimationManager(config);
                animationManager = _animationManager;
                AnimatorBuilder.Builder builder = new AnimatorBuilder.Builder();

                builder.animationManager = _animationManager;
                builder.container = animationContainer;
                builder.ready = PageCache.getInstance().isReady();
                // autoPlay is off, so nothing plays until the preview button calls createAnimation
                // and onPrepare.
                builder.autoPlay = false;
                builder.token = AppUtils.buildToken();
                builder.addPlayFactory(new GiftPlayerFactory());
                builder.addPlayFactory(new GiftAnimatorFactory());
                builder.addPlayFactory(new app.gift.data.GiftPlayerFactory());
                builder.addPlayFactory(new VvGiftPlayerFactory());
                builder.addPlayFactory(new app.gift.animation.GiftAnimatorFactory());
                builder.addPlayFactory(new app.gift.animation4.VvGiftPlayerFactory());
                AnimatorBuilder animatorBuilder = builder.build();
                // Six player factories are registered so the adapter can pick one that fits the
                // resource type.
                _animationManager.registerAdapter(new AnimatorAdapter(animatorBuilder));
            }
        }
        // The preview button starts hidden unless the resource is already cached; otherwise
        // UpdateHandler may reveal it after download.
        if (shouldShowAnimation()) {
            previewButton.setVisibility(View.VISIBLE);
        }
        previewButton.setOnClickListener(this);
    }


    /**
     * Removes pending posts from handler only; updateHandler messages are unaffected.
     */
    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Follow-list path: reports event 6, stores quantity in page.count, and opens
        // FollowListDialog only when context is an AppCompatActivity.
        if (id == R.id.kmp) {
            trackEvent(6);
            Context child = context;
            if (child instanceof AppCompatActivity) {
                page.count = quantity;
                FollowListDialog dialog = new FollowListDialog(page, type, new LoadCallback() {
                    @Override
                    public void cancel() {
                        // Cancelling the follow-list flow also closes this dialog.
                        GiftSendDialog.this.dismiss();
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void show() {
                    }
                });
                dialog.showDialog(((AppCompatActivity) child).getSupportFragmentManager(), TAG);
            }
            // 优惠按钮
        } else if (id == R.id.ewh) {
            // Toggles selection and mirrors it into page.enabled; event 7 is reported only when
            // the discount is turned off.
            discountButton.setSelected(!discountButton.isSelected());
            page.enabled = discountButton.isSelected();
            if (discountButton.isSelected()) {
                discountButton.setIcon(R.drawable.edu);
            } else {
                trackEvent(7);
                discountButton.setIcon(R.drawable.edv);
            }
        } else if (id == R.id.kdy) { // 赠送
            trackEvent(5);
            // Copies quantity into page.count before PurchaseHelper reads the page, with
            // PopupCallback reporting back to this dialog.
            if (!isPurchasing) {
                page.count = quantity;
                new PurchaseHelper().purchase(context, page, UserManager.instance.getToken(), new PopupCallback(this));
            }
        } else if (id == R.id.eko) {
            // Every increment yields at least 2, so the minus icon always switches to dzg; depth
            // 5, quantity 3 and effectiveScale() 2 show "30".
            quantity += 1;
            if (quantity > 1) {
                minusButton.setIcon(R.drawable.dzg);
            } else {
                minusButton.setIcon(R.drawable.dzh);
            }
            quantityText.setText(String.valueOf(quantity));

            //加号
            priceText.setText(formatPrice(page.depth * quantity * page.effectiveScale()));
            originalPriceText.setText(formatPrice(page.level * quantity * page.effectiveScale()));
        } else if (id == R.id.ekp) {
            // At quantity 1 the click is still tracked but nothing changes, keeping quantity at 1
            // or above.
            if (quantity == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Going from 2 to 1 restores icon dzh and halves both prices.
            quantity -= 1;
            if (quantity > 1) {
                minusButton.setIcon(R.drawable.dzg);
            } else {
                minusButton.setIcon(R.drawable.dzh);
            }
            quantityText.setText(String.valueOf(quantity));
            //减号
            priceText.setText(formatPrice(page.depth * quantity * page.effectiveScale()));
            originalPriceText.setText(formatPrice(page.level * quantity * page.effectiveScale()));
        } else if (id == R.id.egd) {
            dismiss();
        } else if (id == R.id.gdi && animationManager != null) {
            // Preview needs the manager, a non-empty tag on the first item and no animation
            // already playing.
            if (page != null) {
                if (page.items != null && page.items.size() != 0
                        && !TextUtils.isEmpty(page.items.get(0).tag) && !animationPlaying) {
                    UserInfo2 userInfo2 = UserManager.instance.getCurrentUser();
                    AnimationInfo.InfoBuilder infoBuilder = new AnimationInfo.InfoBuilder();
                    infoBuilder.name = userInfo2.nickname;
                    infoBuilder.url = userInfo2.avatar;
                    infoBuilder.title = userInfo2.avatar;
                    AnimationInfo info = new AnimationInfo(infoBuilder);
                    String tag = page.items.get(0).tag;
                    GiftAnimationRequest.GiftAnimationRequestBuilder requestBuilder = new GiftAnimationRequest.GiftAnimationRequestBuilder();
                    requestBuilder.info = info;
                    requestBuilder.tag = tag;
                    GiftAnimationRequest request = requestBuilder.build();

                    // createAnimation may return null, in which case animationPlaying stays false
                    // and a later click may retry.
                    AnimationPlayer animation = animationManager.createAnimation(request);
                    if (null != animation) {
                        animationPlaying = true;
                        animation.onPrepare(new PopupCallback(this));
                    }
                }
            }
        }
        // Every handled click, except the early return above, is tracked once here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 通过本地记录查询,是否为有效资源文件
     */
    public final boolean shouldShowAnimation() {
        // animation exists
        if (animationManager == null) {
            // Without a manager no preview can play, so the button stays hidden.
            return false;
        }
        // gift, items and tag exist
        if (page == null) {
            return false;
        }
        if (page.items == null || page.items.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(page.items.get(0).tag)) {
            return false;
        }
        // From here the result is whether the resolved cache file is non-empty; the download
        // branch only prepares a later refresh.
        Mapping gift = page.items.get(0);
        if (gift == null) {
            return true;
        }
        if (TextUtils.isEmpty(gift.tag)) {
            return true;
        }
        CacheManager cache = CacheManager.Holder.INSTANCE;
        byte[] data = {88, -101, 95, -124, 91, -70, 76, -118};
        byte[] mask = {62, -23};
        int index = 0;
        int maskIndex = 0;
        while (index < 8) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The file path is resolved from the tag, a decoded name and the item key, then checked
        // for non-empty content.
        boolean exists = cache.isFileNonEmpty(cache.resolvePath(gift.tag, new String(data, charset), gift.key, false));
        boolean record = cache.hasRecord(gift.tag);
        // A download is queued only when neither the file nor a cache record exists, so repeated
        // checks do not queue it again once a record is present.
        if (!exists && !record) {
            EventRecord.Builder builder = new EventRecord.Builder(gift.tag);
            builder.message = gift.key;
            builder.silent = true;
            builder.source = true;
            builder.cached = false;
            // The request is silent and marked as source, not cached, with active set to 1.
            builder.active = 1;
            EventRecord downloadRequest = new EventRecord(builder);
            byte[] valueData = {-111, 105, -106, 118, -110, 72, -123, 120};
            byte[] valueMask = {-9, 27};
            int valueIndex = 0;
            int valueMaskIndex = 0;
            while (valueIndex < 8) {
                if (valueMaskIndex >= 2) {
                    valueMaskIndex = 0;
                }
                valueData[valueIndex] ^= valueMask[valueMaskIndex];
                valueIndex++;
                valueMaskIndex++;
            }
            Charset valueCharset = StandardCharsets.UTF_8;
            String decoded = new String(valueData, valueCharset);
            // The request is sent only when the decoded url is non-empty; otherwise no listener is
            // registered and the button is never revealed later.
            if (!TextUtils.isEmpty(decoded)) {
                downloadRequest.level = decoded;
                // the callback refreshes the preview button once the resource is ready
                CacheManager.Holder.INSTANCE.sendRequestWithListener(downloadRequest, new ImageReadyCallback(updateHandler, gift));
            }
        }
        // Returns the file check from before the request, so a freshly queued download still
        // yields false.
        return exists;
    }

    /**
     * Formats with Locale.CHINA and no forced decimals, so 12.0 becomes "12" and 1234.5 becomes
     * "1,234.5" before a decoded regex pattern is removed.
     */
    public final String formatPrice(double price) {
        java.text.NumberFormat numberFormat = NumberFormat.getNumberInstance(java.util.Locale.CHINA);
        numberFormat.setMinimumFractionDigits(0);
        // An empty formatted value is returned as-is without the replacement step.
        if (TextUtils.isEmpty(numberFormat.format(price))) {
            return numberFormat.format(price);
        }
        String temp = numberFormat.format(price);
        byte[] data = {80};
        byte[] mask = {124, 44};
        int length = data.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // replaceAll treats the decoded text as a regular expression and removes every match.
        temp = temp.replaceAll(new String(data, charset), "");
        return temp;
    }

    /**
     * Reports eventType with channel 2 for type 1 and 4 otherwise, plus the page's rank and label;
     * page must be non-null here.
     */
    public final void trackEvent(int eventType) {
        if (type == 1) {
            StatsReporter.reportCounts(eventType, 2, page.rank, page.label);
        } else {
            StatsReporter.reportCounts(eventType, 4, page.rank, page.label);
        }
    }

    /**
     * 更新处理器，用于动画播放等支持
     */
    public class UpdateHandler extends Handler {
        /**
         * Bound to the main looper, so shouldShowAnimation and view changes run on the UI thread
         * even when the download callback fires elsewhere.
         */
        public UpdateHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Message 2 re-runs the cache check and shows the preview button only if the file is now
         * non-empty; other codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (shouldShowAnimation()) {
                    if (previewButton != null) {
                        previewButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 图片资源下载回调，用于动画播放等支持
     */
    public static class ImageReadyCallback implements EventListener {
        /**
         * Held weakly, so a pending download does not keep the handler, and through this inner
         * class the dialog, alive.
         */
        public WeakReference<Handler> handlerRef;
        public Mapping gift;

        public ImageReadyCallback(Handler handler, Mapping mpr) {
            handlerRef = new WeakReference<>(handler);
            gift = mpr;
        }

        /**
         * Ignores records whose title is empty or differs from this gift's tag, and stops if the
         * handler has been collected.
         */
        @Override
        public void onEvent(DownloadEntry record) {
            if (record == null || TextUtils.isEmpty(record.title)
                    || !TextUtils.equals(record.title, gift.tag)) {
                return;
            }
            if (handlerRef == null || handlerRef.get() == null) {
                return;
            }
            Handler handler = handlerRef.get();
            // Only a record reporting canResume() sends message 2; other states send nothing.
            if (record.canResume()) {
                handler.sendMessage(Message.obtain(handler, 2));
            }
        }
    }
}
