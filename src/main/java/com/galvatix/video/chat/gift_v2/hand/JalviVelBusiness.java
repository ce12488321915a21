/*
 * Drives a hand-drawn gift feature: a user picks a drawing template and it is rendered point by
 * point with the selected product's image into a JalviVelView, while a label shows the count and
 * the total price. loadGifts reads the templates and their thumbnails from a cached folder, and
 * showGiftList turns them into clickable tiles. A tile click either sends the template at once
 * with a cached bitmap or starts an image load. sendGift starts a RenderSession whose callbacks
 * post to mainHandler, which in turn drives updateCountView. bindGift, the two flag maps and
 * bitmapCache together keep the shown image tied to currentGift, and destroy drops pending
 * main-thread work and resets the session.
 */
package com.galvatix.video.chat.gift_v2.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.strings.StringCodecs;
import app.gift.hand.RenderSession;
import app.drawing.DrawingData;
import app.drawing.Logger2;
import app.download2.CacheManager;
import app.live.callback3.GiftPanelCallback;
import app.gift.hand.DragTrail;
import app.gift.hand.JalviVelView;
import app.gift.hand.RenderSession;
import app.gift.hand2.GiftBitmapConsumer;
import jalvivel.JalviVelListener;
import app.gift.hand2.GiftEntry;
import app.gift.GiftPanelEvents;
import app.data.Product;
import app.res.ResourceProvider;
import app.remote2.SelectionObservable;
import app.text.StringUtils2;
import app.share3.WeakImageSpan;
import app.crash.ViewUtils;
import app.util3.ToastUtils;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a LifecycleObserver so that destroy() runs on ON_DESTROY. onShow and onHide are
 * the GiftPanelEvents hooks, and only onHide does any work.
 */
public class JalviVelBusiness implements LifecycleObserver, DragTrail.DragListener, GiftPanelEvents {

    /**
     * Set once in the static initializer. GIFT_KEY is the key bubbleView loads each time the
     * option panel turns visible, MARK_TEXT is the text searched for in the count label to place
     * the icon span, and LOG_TAG tags the resetGiftPanel and bindGift logs.
     */
    public static final String LOG_TAG;
    public static final String GIFT_KEY;
    public static final String MARK_TEXT;

    /**
     * MAX_COUNT comes from ParamEncoder and is shown as the upper bound in the count label.
     * DEFAULT_STEP is a configured value kept within 1..100 and passed as the step to
     * onJalviVelCountChanged.
     */
    public static final int MAX_COUNT;
    public static final int DEFAULT_STEP;

    public static boolean ENABLED;

    /**
     * The view fields are public and are not assigned anywhere in this class. Each method
     * null-checks one of them before using its group, for example optionItemMinus in
     * updateCountView and optionLayout in setPanelVisibility.
     */
    public View headerLayout;
    public Product currentGift;
    public JalviVelView giftPanel;
    public LinearLayout eventGiftViewGroup;
    public JalviVelListener listener;
    public View giftLayout;
    public View optionItemMinus;
    public View optionItemPlus;
    public RetryImageView bubbleView;
    public View optionLayout;
    public View emptyView;
    public TextView countView;
    public View eventLayout;
    /**
     * Last count pushed through updateCountView. It is written only after the label and the
     * listener have been updated.
     */
    public int selectedCount;
    public int gift_panel_header_height;

    /**
     * The application context, so no Activity is held. It is used to inflate the toast layout and
     * to build the image span.
     */
    public Context context = AppManager.getAppContext();

    /**
     * Stays null until the first non-empty showGiftList call. That call copies the list, and any
     * list passed in later is ignored.
     */
    public List<GiftEntry> gifts = null;

    public boolean isSending = false;

    /**
     * Bound to the main looper, so the runnables that render callbacks post here touch views on
     * the UI thread. destroy() clears everything queued here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101 && msg.obj instanceof GiftMessage) {
                showGiftBitmap(null, null);
                return;
            }
            if (msg.what == 102 && msg.obj instanceof ErrorMessage) {
                throw new NullPointerException();
            }
        }
    };

    /**
     * Maps a toast message to true while it counts as showing. The entry is removed 2 seconds
     * after the show, which suppresses repeats of the same text inside that window.
     */
    public Map<String, Boolean> toastShown = new HashMap<>();

    /**
     * Keyed by productId. An entry is set to true when a tile click has to load the product image,
     * and clearFirstRequested flips one entry back to false.
     */
    public final Map<String, Boolean> giftUrlCache = new HashMap<>();
    /**
     * Keyed by productId and true while a bindGift image load is outstanding. The load callback
     * shows the bitmap only while the flag is still true, and then removes the entry.
     */
    public final Map<String, Boolean> pendingGiftCache = new HashMap<>();
    /**
     * Keyed by sku. Only read in this class, by bindGift and by the tile click, to skip an image
     * load.
     */
    public final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public View rootView;

    static {
        // Fills the constants in declaration order. All but MAX_COUNT and DEFAULT_STEP come from
        // the shared codec, and ENABLED is set last.
        XorCodec codec = StringCodecs.XOR;
        LOG_TAG = codec.decode(new byte[]{}, new byte[]{});
        GIFT_KEY = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        MARK_TEXT = codec.decode(new byte[]{}, new byte[]{});
        MAX_COUNT = ParamEncoder.getValue();
        // decode the config section and key of the drawing step
        byte[] sectionBytes = {};
        byte[] sectionKey = {31, -107};
        // k wraps to 0 after the last key byte, so the two key bytes alternate across the buffer.
        // The same loop shape recurs throughout the class.
        for (int i = 0, k = 0; i < 25; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            sectionBytes[i] ^= sectionKey[k];
        }
        String section = new String(sectionBytes, StandardCharsets.UTF_8);
        byte[] nameBytes = {};
        byte[] nameKey = {-3, -22};
        for (int i = 0, k = 0; i < 31; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        // Reads an integer setting from the decoded section and name, with 10 passed as the
        // default. A stored 0 or 150 ends up as 10 on the next line, while 1, 50 or 100 are kept
        // as they are.
        int step = StringUtils2.getInt(section, new String(nameBytes, StandardCharsets.UTF_8), 10);
        // fall back to 10 when the configured step is out of range
        DEFAULT_STEP = step >= 1 && step <= 100 ? step : 10;
        ENABLED = true;
    }

    /**
     * Stores the root view. headerLayout is resized only when it and a non-zero target height are
     * both set and the height actually differs, so setLayoutParams and the relayout it triggers
     * are skipped when nothing would change.
     */
    public JalviVelBusiness(View rootView) {
        this.rootView = rootView;
        if (headerLayout != null && gift_panel_header_height != 0) {
            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
            if (params.height != gift_panel_header_height) {
                params.height = gift_panel_header_height;
                headerLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Performs file I/O on the calling thread and never returns null. It returns an empty list for
     * an empty path, a missing or empty folder, or no matching files. A template is added only
     * when its key prefix has a matching image file, so templates without a thumbnail are dropped.
     */
    public static List<GiftEntry> loadGifts(String path) {
        final List<GiftEntry> gifts = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(path)) {
                String cacheTag = CacheManager.TAG;
                CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                byte[] folderBytes = {};
                byte[] folderKey = {-89, -77};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    folderBytes[i] ^= folderKey[k];
                }
                // Asks CacheManager for the local folder tied to this path, with an empty suffix
                // and false as the last flag. The result must be non-empty and name an existing
                // non-empty directory before any file is read.
                String dirPath = cacheManager.resolvePath(path, new String(folderBytes, StandardCharsets.UTF_8), "", false);
                if (!TextUtils.isEmpty(dirPath) && cacheManager.isFileNonEmpty(dirPath)) {
                    File dir = new File(dirPath);
                    if (dir.isDirectory()) {
                        // listFiles returns null on an I/O error, and that case is treated like an
                        // empty folder.
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            byte[] tagBytes = {};
                            byte[] tagKey = {22, 98};
                            for (int i = 0, k = 0; i < 17; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            Logger2.logDebug(new String(tagBytes, StandardCharsets.UTF_8), files.toString());

                            // If more than one file ends with the template suffix, each is parsed
                            // in turn and the last one listed wins, because giftList is
                            // overwritten each time.
                            List<DrawingData> giftList = null;
                            Map<String, String> imagePaths = new HashMap<>(files.length);
                            for (File file : files) {
                                if (file != null && file.isFile()) {
                                    String fileName = file.getName();
                                    XorCodec codec = StringCodecs.XOR;
                                    if (fileName.endsWith(codec.decode(new byte[]{}, new byte[]{-104, -9}))) {
                                        giftList = parseGiftFile(file);
                                    }
                                    if (fileName.endsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                                        // The image key is the file name up to the first match of
                                        // the separator. String.split reads the separator as a
                                        // regular expression. If two image files share a key, the
                                        // later one overwrites the earlier in imagePaths.
                                        String giftKey = fileName.split(codec.decode(new byte[]{}, new byte[]{}))[0];
                                        imagePaths.put(giftKey, codec.decode(new byte[]{}, new byte[]{}) + file.getPath());
                                    }
                                }
                            }
                            if (giftList != null && !giftList.isEmpty()) {
                                for (int i = 0; i < giftList.size(); i++) {
                                    DrawingData giftData = giftList.get(i);
                                    String dataKey = giftData.key;
                                    byte[] separatorBytes = {75, -74};
                                    byte[] separatorKey = {23, -104};
                                    for (int j = 0, k = 0; j < 2; j++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        separatorBytes[j] ^= separatorKey[k];
                                    }
                                    // Uses only the part of the template key before the first
                                    // separator, so several templates can share one thumbnail key.
                                    String giftKey = dataKey.split(new String(separatorBytes, StandardCharsets.UTF_8))[0];
                                    String imagePath = imagePaths.get(giftKey);
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        // Caps the point budget of each template to 1..1000. A
                                        // returned 0 becomes 1, 5000 becomes 1000, and 300 is
                                        // kept.
                                        int value = ParamEncoder.getValue();
                                        if (value < 1)
                                            value = 1;
                                        else if (value > 1000) {
                                            value = 1000;
                                        }
                                        giftData.maxPoints = value;

                                        GiftEntry entry = new GiftEntry(giftData, imagePath, giftKey);
                                        gifts.add(entry);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, is logged, and returns the entries gathered so far
            // rather than failing the caller.
            byte[] tagBytes = {};
            byte[] tagKey = {68, -22};
            for (int i = 0, k = 0; i < 17; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            Logger2.logError(new String(tagBytes, StandardCharsets.UTF_8), e);
        }
        return gifts;
    }

    /**
     * Reads the whole file, takes the JSON array under a fixed key, and keeps each element whose
     * DrawingData.load succeeds and which has at least one stroke. I/O and JSON errors are logged
     * and return what was parsed so far. The stream is closed on every path that opened it.
     */
    public static List<DrawingData> parseGiftFile(File jsonFile) {
        List<DrawingData> items = new ArrayList<>();
        FileInputStream is = null;
        boolean readFailed;
        try {
            try {
                is = new FileInputStream(jsonFile);
                // Uses available() as the file size. If read() returns fewer bytes than that,
                // nothing is parsed and the list comes back empty.
                int size = is.available();
                byte[] buffer = new byte[size];
                if (is.read(buffer) == size) {
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    String data = new String(buffer);
                    XorCodec codec = StringCodecs.XOR;
                    Logger2.logDebug(codec.decode(new byte[]{}, new byte[]{15, -23}), codec.decode(new byte[]{}, new byte[]{}) + data);
                    JSONObject json = new JSONObject(data);
                    JSONArray array = json.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemData = array.optJSONObject(i);
                            if (itemData != null) {
                                DrawingData item = new DrawingData();
                                if (item.load(itemData) && item.strokes.size() > 0) {
                                    items.add(item);
                                }
                            }
                        }
                    }
                }
                readFailed = false;
            } catch (IOException | JSONException e) {
                byte[] tagBytes = {};
                byte[] tagKey = {-107, 64};
                for (int i = 0, k = 0; i < 19; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                Logger2.logError(new String(tagBytes, StandardCharsets.UTF_8), e);
                readFailed = true;
            }
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    byte[] tagBytes = {};
                    byte[] tagKey = {82, -65};
                    for (int i = 0, k = 0; i < 19; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                    }
                    Logger2.logError(new String(tagBytes, StandardCharsets.UTF_8), e);
                }
            }
            throw t;
        }
        // The stream is null only when opening the file failed. That failure was already logged as
        // an IOException, so the empty list is returned.
        if (is == null) {
            return items;
        }
        try {
            is.close();
        } catch (Exception e) {
            // each exit path logs its close failure under its own tag
            if (readFailed) {
                byte[] tagBytes = {};
                byte[] tagKey = {-20, 26};
                for (int i = 0, k = 0; i < 19; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                Logger2.logError(new String(tagBytes, StandardCharsets.UTF_8), e);
            } else {
                byte[] tagBytes = {};
                byte[] tagKey = {-45, -123};
                for (int i = 0, k = 0; i < 19; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                Logger2.logError(new String(tagBytes, StandardCharsets.UTF_8), e);
            }
        }
        return items;
    }

    /**
     * Static and given the instance explicitly, so render callbacks can call it through
     * JalviVelBusiness.this. isRender is true for progress updates during drawing and false for
     * the final update in onFinish. It returns early when optionItemMinus is unset, so no other
     * field is touched in that case.
     */
    public static void updateCountView(JalviVelBusiness business, int selectedCount, boolean isRender) {
        if (business.optionItemMinus == null) {
            return;
        }
        boolean enabled = selectedCount > 0;
        // The option panel shows only after rendering, when the count is zero. onFinish with 0
        // points shows it, while any progress update hides it.
        business.setPanelVisibility(!isRender && selectedCount == 0 ? View.VISIBLE : View.GONE);
        business.optionItemMinus.setEnabled(enabled);
        business.optionItemPlus.setEnabled(enabled);
        int maxCount = MAX_COUNT;
        if (business.countView != null) {
            XorCodec codec = StringCodecs.XOR;
            String diamondName = codec.decode(new byte[]{-55}, new byte[]{});
            if (business.currentGift != null) {
                // The price is subtitle2 parsed as an int times the count. For example, subtitle2
                // "5" with 12 selected gives "60". A non-numeric subtitle2 throws
                // NumberFormatException here.
                diamondName = "" + Integer.parseInt(business.currentGift.getSubtitle2()) * selectedCount;
            }
            String selectedText = androidx.appcompat.view.menu.a_2.h(selectedCount, "");
            String maxText = androidx.appcompat.view.menu.a_2.h(maxCount, "");
            // Fills the R.string.dor format with the selected count, MAX_COUNT and the price text.
            String content = ResourceProvider.getInstance().getFormattedString(R.string.dor, selectedText, maxText, diamondName);

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Colours the first selectedText.length() characters, which covers the count only when
            // the format string puts it first.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(codec.decode(new byte[]{}, new byte[]{}))), 0, selectedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The spans and the new text are applied only when the icon bitmap decodes. If it does
            // not, countView keeps its previous text.
            Bitmap bitmap = LMBitmapHelper.decodeResource(R.mipmap.ah);
            if (bitmap != null) {
                WeakImageSpan imageSpan = new WeakImageSpan(business.context, bitmap, 1);
                // The price span stops one character before the end. With a 20-character content
                // and price "60", start is 17 and end is 19, so the span covers the price only if
                // the format ends with one trailing character.
                int start = content.length() - 1 - diamondName.length();
                int end = content.length() - 1;
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(codec.decode(new byte[]{}, new byte[]{}))), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                final String match = MARK_TEXT;
                int startIndex = content.indexOf(match);
                ViewUtils.setSpanWithRange(match, startIndex,
                        builder, imageSpan, startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                business.countView.setText(builder);
            }
        }

        // Casts the listener to GiftPanelCallback and notifies its panel only when the selected
        // item is a Product, passing the count, DEFAULT_STEP and isRender.
        if (business.listener != null) {
            int step = DEFAULT_STEP;
            GiftPanelCallback callback = (GiftPanelCallback) business.listener;
            SelectionObservable.Selectable selectable = callback.panel.selectedGift;
            if (selectable instanceof Product) {
                callback.panel.onJalviVelCountChanged((Product) selectable, selectedCount, step, isRender);
            }
        }
        business.selectedCount = selectedCount;
    }

    // Only the first pending entry is reset.
    public final void clearFirstPending() {
        Iterator<String> iterator = pendingGiftCache.keySet().iterator();
        if (iterator.hasNext()) {
            String firstKey = iterator.next();
            pendingGiftCache.put(firstKey, false);
        }
    }

    // Only the first requested entry is reset.
    public final void clearFirstRequested() {
        // As with clearFirstPending, the reset key depends on HashMap order, and the entry stays
        // in the map with false.
        Iterator<String> iterator = giftUrlCache.keySet().iterator();
        if (iterator.hasNext()) {
            String firstKey = iterator.next();
            giftUrlCache.put(firstKey, false);
        }
    }

    /**
     * Only optionLayout is null-checked, although bubbleView is also used. Turning the panel
     * visible reloads the bubble image from GIFT_KEY on every call.
     */
    public final void setPanelVisibility(int visibility) {
        if (optionLayout == null) {
            return;
        }
        bubbleView.setVisibility(visibility);
        optionLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            bubbleView.loadWithFlag(GIFT_KEY, -1);
        }
    }

    /**
     * Replaces the panel's drawing with a fresh DrawingData and redraws. With full set, the bitmap
     * is cleared too. onHide passes false to keep the image, while bindGift passes true when the
     * product changes or has no sku.
     */
    public final void resetGiftPanel(boolean full) {
        String tag = LOG_TAG;
        byte[] startBytes = {};
        byte[] startKey = {-73, 124};
        for (int i = 0, k = 0; i < startBytes.length; i++, k++) {
            if (k >= startKey.length) {
                k = 0;
            }
            startBytes[i] ^= startKey[k];
        }
        Logger2.logDebug(tag, new String(startBytes, StandardCharsets.UTF_8));
        if (giftPanel == null) {
            return;
        }
        // The new data is built from ParamEncoder's value, and false is passed when it is set,
        // unlike the true used when sending or showing a gift.
        final DrawingData data = new DrawingData(ParamEncoder.getValue());
        giftPanel.setGiftData(data, false);
        if (full) {
            giftPanel.setBitmap(null, ParamEncoder.getIndex(), true);
        }
        giftPanel.refreshFrame();
        byte[] endBytes = {};
        byte[] endKey = {-45, 8};
        for (int i = 0, k = 0; i < endBytes.length; i++, k++) {
            if (k >= endKey.length) {
                k = 0;
            }
            endBytes[i] ^= endKey[k];
        }
        Logger2.logDebug(tag, new String(endBytes, StandardCharsets.UTF_8));
    }

    /**
     * Sets the bitmap first, then configures brush size and point budget on the data before
     * handing it to the panel and starting the render. Each UI change from the render callbacks is
     * posted to mainHandler, so it runs on the main thread whatever thread RenderSession calls
     * from.
     */
    public final void sendGift(@NonNull final DrawingData data, Bitmap bitmap) {
        if (giftPanel == null) {
            return;
        }
        giftPanel.setBitmap(bitmap, ParamEncoder.getIndex(), false);

        byte[] sectionBytes = {};
        byte[] sectionKey = {118, 89};
        for (int i = 0, k = 0; i < 25; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            sectionBytes[i] ^= sectionKey[k];
        }
        String section = new String(sectionBytes, StandardCharsets.UTF_8);
        byte[] nameBytes = {};
        byte[] nameKey = {106, 70};
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        int brushSize = StringUtils2.getInt(section, new String(nameBytes, StandardCharsets.UTF_8), 33);
        // Only brush sizes from 16 to 100 are accepted. For example, 10 and 120 both become 33,
        // while 50 is kept.
        data.brushSize = brushSize >= 16 && brushSize <= 100 ? brushSize : 33;
        int count = ParamEncoder.getValue();
        // Uses the same 1..1000 clamp as loadGifts, so each send resets the budget regardless of
        // the template's own value.
        if (count < 1)
            count = 1;
        else if (count > 1000) {
            count = 1000;
        }
        data.maxPoints = count;
        giftPanel.setGiftData(data, true);
        giftPanel.startRender(data.brushSize, 0, new RenderSession.Listener() {
            @Override
            public void onProgress(RenderSession session, int step, int total) {
                // Reports step plus one, capped at total. Step 4 of 10 shows 5, and step 10 of 10
                // would give 11 but shows 10. The value is copied into a final local so the posted
                // runnable can capture it.
                int newTotal = step + 1;
                final int finalTotal = newTotal <= total ? newTotal : total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] tagBytes = {};
                        byte[] tagKey = {-19, -2};
                        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if (k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                        byte[] messageBytes = {};
                        byte[] messageKey = {107, -5};
                        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                            if (k >= messageKey.length) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                        }
                        Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
                        // Passes isRender as true, which hides the option panel while drawing.
                        updateCountView(JalviVelBusiness.this, finalTotal, true);
                    }
                });
            }

            @Override
            public void onStart(RenderSession session) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the option panel as soon as drawing starts, before the first
                        // progress update arrives.
                        setPanelVisibility(View.GONE);
                    }
                });
                byte[] tagBytes = {};
                byte[] tagKey = {-120, -40};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {51, -41};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
            }

            @Override
            public void onFinish(RenderSession session) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the panel's actual point count rather than the last progress
                        // value, with isRender false. If that count is 0, the option panel
                        // reappears.
                        updateCountView(JalviVelBusiness.this, getGiftCount(), false);
                    }
                });
                byte[] tagBytes = {};
                byte[] tagKey = {59, -2};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                byte[] messageBytes = {};
                byte[] messageKey = {-22, 15};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                Logger2.logDebug(tag, new String(messageBytes, StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * Builds the tiles only while eventGiftViewGroup has no children, so after the first build
     * later calls change nothing. A null or empty list returns before any state changes.
     */
    public final void showGiftList(List<GiftEntry> newGifts) {
        if (newGifts == null || newGifts.isEmpty()) {
            return;
        }
        if (gifts == null) {
            gifts = new ArrayList<>();
            gifts.addAll(newGifts);
        }
        if (eventGiftViewGroup != null && eventGiftViewGroup.getChildCount() <= 0) {
            if (eventLayout != null) {
                if (gifts.isEmpty()) {
                    eventLayout.setVisibility(View.GONE);
                    return;
                }
                int giftSize = gifts.size();
                eventLayout.setVisibility(View.VISIBLE);
                eventGiftViewGroup.removeAllViews();
                for (int i = 0; i < giftSize; i++) {
                    final GiftEntry entry = gifts.get(i);
                    LayoutInflater layoutInflater = LayoutInflater.from(eventGiftViewGroup.getContext());
                    View view = layoutInflater.inflate(R.layout.apy, eventGiftViewGroup, false);
                    // The entry is stored as the view tag so the click handler reads it back from
                    // the clicked view rather than capturing the loop variable.
                    view.setTag(entry);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Clicks are ignored while a render session has started, and when the
                            // listener, the panel, the selected Product or the entry's drawing is
                            // missing.
                            if (view.getTag() instanceof GiftEntry) {
                                GiftEntry entry = (GiftEntry) view.getTag();
                                JalviVelBusiness business = JalviVelBusiness.this;
                                if (business.listener != null && business.giftPanel != null) {
                                    RenderSession session = business.giftPanel.session;
                                    boolean busy = session != null && session.isStarted();
                                    if (!busy) {
                                        DrawingData gift = entry.gift;
                                        SelectionObservable.Selectable selectable = ((GiftPanelCallback) business.listener).panel.selectedGift;
                                        Product grift = null;
                                        if (selectable instanceof Product) {
                                            grift = (Product) selectable;
                                        }
                                        if (grift != null && gift != null) {
                                            // dirty and label are written to the entry's own
                                            // DrawingData before cloning, so the template keeps
                                            // these values after the click.
                                            gift.dirty = true;
                                            gift.label = entry.tag;
                                            business.clearFirstRequested();
                                            // With the product bitmap already cached by sku, the
                                            // clone is sent at once. Otherwise the product is
                                            // marked as requested, and the image is loaded by sku
                                            // through JalviVelImageCallback with a
                                            // GiftBitmapConsumer for this product and template.
                                            Bitmap sourceBitmap = business.bitmapCache.get(grift.sku);
                                            if (sourceBitmap != null) {
                                                gift.key = grift.sku;
                                                business.sendGift(gift.clone(), sourceBitmap);
                                            } else {
                                                business.clearFirstRequested();
                                                business.giftUrlCache.put(grift.productId, true);
                                                final String key = grift.sku;
                                                GiftBitmapConsumer consumer = new GiftBitmapConsumer(business, grift, gift);
                                                CommonsSDK.loadImage(key, new JalviVelImageCallback(business, key, consumer));
                                            }
                                        }
                                    }
                                }
                            } else {
                                byte[] tagBytes = {};
                                byte[] tagKey = {103, 100};
                                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                    if (k >= tagKey.length) {
                                        k = 0;
                                    }
                                    tagBytes[i] ^= tagKey[k];
                                }
                                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                                byte[] messageBytes = {};
                                byte[] messageKey = {61, -77};
                                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    messageBytes[i] ^= messageKey[k];
                                }
                                Logger2.logWithTag(tag, new String(messageBytes, StandardCharsets.UTF_8));
                            }
                            // Reports the click to the analytics auto-track helper after either
                            // branch has run.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // The thumbnail is loaded from the entry's key, not from its drawing data.
                    ShapeImageView imageView = (ShapeImageView) view.findViewById(R.id.dgp);
                    imageView.loadImage(entry.key, 0);
                    eventGiftViewGroup.addView(view);
                }
            }
        }
    }

    /**
     * Resolves the string resource and goes through showToast, so the same text is also suppressed
     * within its 2-second window.
     */
    public final void showMessage(int messageResId) {
        String message = ResourceProvider.getInstance().getString(messageResId);
        showToast(message);
    }

    /**
     * Has three outcomes. A missing sku clears and logs an error. The same productId as
     * currentGift is a no-op. A different product clears flags and the panel, then shows a cached
     * bitmap or starts a load.
     */
    public void bindGift(final Product grift) {
        final String key = grift.sku;
        if (TextUtils.isEmpty(key)) {
            clearFirstPending();
            resetGiftPanel(true);
            String tag = LOG_TAG;
            byte[] messageBytes = {};
            byte[] messageKey = {31, -11};
            for (int i = 0, k = 0; i < 40; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            Logger2.logError(tag, new Exception(new String(messageBytes, StandardCharsets.UTF_8)));
            return;
        }
        // Reselecting the current product returns here, so it does not restart the image load or
        // reset the drawing.
        if (currentGift != null && TextUtils.equals(currentGift.productId, grift.productId)) {
            return;
        }
        if (currentGift != null && !TextUtils.equals(currentGift.productId, grift.productId)) {
            clearFirstRequested();
            clearFirstPending();
            resetGiftPanel(true);
        }
        this.currentGift = grift;
        Bitmap cacheBitmap = bitmapCache.get(key);
        if (cacheBitmap != null) {
            showGiftBitmap(grift, cacheBitmap);
        } else {
            // The pending flag is set before the request, so the callback can tell whether this
            // load is still wanted when it returns.
            pendingGiftCache.put(grift.productId, true);

            Consumer<Bitmap> callback = new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    Boolean flag = pendingGiftCache.get(grift.productId);
                    // ignore results for gifts that are no longer pending
                    if (flag != null && flag) {
                        if (bitmap != null) {
                            showGiftBitmap(grift, bitmap);
                        } else {
                            byte[] tagBytes = {};
                            byte[] tagKey = {112, -55};
                            for (int i = 0, k = 0; i < 16; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            String tag = new String(tagBytes, StandardCharsets.UTF_8);
                            byte[] messageBytes = {};
                            byte[] messageKey = {125, -75};
                            for (int i = 0, k = 0; i < 37; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                messageBytes[i] ^= messageKey[k];
                            }
                            Logger2.logError(tag, new Exception(new String(messageBytes, StandardCharsets.UTF_8)));
                        }
                    }
                    // Removed after every result, shown or not, so a second result for the same
                    // product finds no flag and is ignored.
                    pendingGiftCache.remove(grift.productId);
                }
            };
            CommonsSDK.loadImage(key, new JalviVelImageCallback(this, key, callback));
        }
    }

    @Override
    public void onHide() {
        // Clears the drawing but keeps the product bitmap, so the image is still there when the
        // panel is shown again.
        resetGiftPanel(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (giftPanel != null) {
            giftPanel.resetSession();
        }
    }

    /**
     * Sets fresh empty drawing data keyed by the product's sku before the bitmap, the same order
     * sendGift relies on. Nothing happens when giftPanel is unset.
     */
    public final void showGiftBitmap(@NonNull Product grift, @NonNull Bitmap bitmap) {
        final DrawingData gift = new DrawingData(ParamEncoder.getValue());
        gift.key = grift.sku;
        if (giftPanel != null) {
            giftPanel.setGiftData(gift, true);
            giftPanel.setBitmap(bitmap, ParamEncoder.getIndex(), false);
        }
    }

    /**
     * Empty text is skipped. A text already marked as shown is skipped until its cleanup runs. The
     * toast uses a custom centered layout.
     */
    public final void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Boolean isShown = toastShown.get(message);
        if (isShown == null) {
            toastShown.put(message, true);
        } else if (isShown) {
            return;
        }
        Context appContext = AppManager.getAppContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View toastView = inflater.inflate(R.layout.ble, null);
        TextView tv = (TextView) toastView.findViewById(R.id.dgg);
        tv.setText(message);
        Field tnField = ToastUtils.tnField;
        try {
            Toast toast = Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            ToastUtils.hookToast(toast);
            toast.show();
        } catch (Exception e) {
            // a failing toast is ignored
        }
        // Runs even when showing failed. Text shown at 0 s and repeated at 1.5 s is dropped, while
        // a repeat at 2.5 s is shown.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastShown.remove(message);
            }
        }, 2000L);
    }

    /**
     * Returns the points drawn so far, or 0 when the panel or its data is missing. onFinish uses
     * it as the final count.
     */
    public int getGiftCount() {
        if (giftPanel == null) {
            return 0;
        }
        DrawingData data = giftPanel.getGiftData();
        if (data != null) {
            return data.pointCount;
        }
        return 0;
    }

    @Override
    public void onShow(int newPage) {
    }

    /**
     * Marker types used only to check the message object in mainHandler.handleMessage.
     */
    public static class ErrorMessage {
    }

    public static class GiftMessage {
    }
}
