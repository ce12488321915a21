/*
 * Builds the image list for a gift-badge animation from a GiftConfig carried by the animation
 * request. The constructor takes the config, its item list and the request's GiftData style.
 * loadMetadata checks for a non-empty cached file derived from the decrypted cache key and the
 * item count, and stores it as remoteUrl. canPlay assembles ImageKeyInfo entries into imageKeys:
 * background, rendered text bitmap, title image, optional icon, then one entry per item, with each
 * stage gated by the previous one. postTask prepares resources, may start a bitmap load, then
 * hands imageKeys to TaskRunner with a callback wrapping the runnable.
 */
package gift.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.analytics.j_2;

import app.animation.base.AnimationTimeline;
import app.animation.base.BaseGiftPlayer;
import app.animation.player.AnimationData;
import app.animation.player.AnimationInfo;
import app.session.ApiClient;
import app.crypto.XorCodec;
import app.download2.CacheManager;
import app.gift.data.GiftData;
import app.log3.LogHelper;
import app.media2.MediaUtils;
import app.model13.ResultData;
import app.res.ResourceProvider;
import imagekey.TaskRunner;
import app.text.TextBuilder;
import app.util3.ScreenUtils;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GiftBadgeElement extends BaseGiftPlayer {
    /**
     * Tag passed to every LogHelper call in this class.
     */
    public static final String logTag = xorDecode(new byte[]{}, new byte[]{31, 99});
    /**
     * 200 dp in pixels; canPlay ellipsizes the rendered text line past this width.
     */
    public static final float maxTextWidth = ScreenUtils.dpToPixelsRounded(200.0F);
    /**
     * GiftData from the request state, or an empty GiftData when the state is another type; its
     * giftName fills the formatted text.
     */
    public GiftData style;
    /**
     * Same list object as config.items; when null, loadMetadata and canPlay both return false.
     */
    public List<GiftItem> items;
    @Nullable
    public GiftConfig config;
    /**
     * postTask starts a bitmap load only while this is null.
     */
    public Bitmap cachedBitmap;

    public GiftBadgeElement(@NonNull GiftAnimationRequest request, LMVVGiftAnimatorPlayAdapter adapter) {
        super(request, adapter);
        AnimationTimeline animationConfig = request.animation;
        // When the animation is not a GiftConfig, config, items and style all stay null.
        if (animationConfig instanceof GiftConfig) {
            config = (GiftConfig) animationConfig;
            items = config.items;
            ResultData data = request.getState();
            if (data instanceof GiftData) {
                style = (GiftData) data;
            } else {
                style = new GiftData();
            }
        }
    }

    // XOR-decodes the first count bytes of data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // k wraps to 0 at the key's end, so the key repeats; with a two-byte key, data indexes
        // 0,1,2,3 use key indexes 0,1,0,1. count must not exceed data.length, and the bytes are
        // changed in place before being read as UTF-8.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array rather than a prefix.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    @Override
    public boolean loadMetadata() {
        if (items == null || items.isEmpty()) {
            LogHelper.logMessageWithTrace(logTag, xorDecode(new byte[]{}, new byte[]{65, -27}, 21), true);
            return false;
        }
        List<GiftItem> list = items;
        // Path is the decrypted cache key, a decoded piece, the item count and another decoded
        // piece; with three items, 3 sits between the two pieces.
        String decrypt = BaseGiftPlayer.Decryptor.decrypt(giftInfo.cacheKey);
        int size = list.size();
        String localPath = size > 0 ? TextBuilder.newBuilderWith(decrypt).append(xorDecode(new byte[]{}, new byte[]{17, -109}, 7)).append(size).append(xorDecode(new byte[]{}, new byte[]{-118, -32}, 4)).toString() : "";
        // Only an existing non-empty file counts; remoteUrl is set just in that case.
        if (CacheManager.Holder.INSTANCE.isFileNonEmpty(localPath)) {
            remoteUrl = localPath;
            return true;
        } else {
            LogHelper.logMessageWithTrace(logTag, xorDecode(new byte[]{}, new byte[]{112, 99}, 21), true);
            return false;
        }
    }

    @Override
    public boolean canPlay() {
        if (items == null || items.isEmpty()) return false;
        // Each flag gates the next stage, so a failure at one stage skips every later stage.
        boolean hasBg, hasTitle, hasItems = false;
        hasBg = false;
        hasTitle = false;
        List<ImageKeyInfo> keys = new ArrayList<>();
        // 1. 主背景
        StringBuilder builder = TextBuilder.newBuilderWith(BaseGiftPlayer.Decryptor.decrypt(giftInfo.cacheKey));
        XorCodec codec = ApiClient.codec;
        // Background path is the decrypted cache key followed by a codec-decoded suffix.
        String mainBg = TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{-50, 4}, builder);
        // A missing background leaves hasBg false, so canPlay returns false with imageKeys set to
        // an empty list.
        if (!CacheManager.Holder.INSTANCE.isFileNonEmpty(mainBg)) {
            LogHelper.logDebug(logTag, codec.decode(new byte[]{}, new byte[]{}), true);
        } else {
            ImageKeyInfo bgKey = new ImageKeyInfo();
            bgKey.type = ImageKeyInfo.Type.NETWORK;
            bgKey.key = codec.decode(new byte[]{}, new byte[]{});
            // The URL is a decoded prefix followed by the background path.
            bgKey.url = TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, new StringBuilder(), mainBg);
            keys.add(bgKey);
            hasBg = true;
        }
        // 2. 文本
        if (hasBg) {
            if (config != null) {
                ImageKeyInfo textKey = new ImageKeyInfo();
                textKey.type = ImageKeyInfo.Type.BITMAP;
                textKey.key = xorDecode(new byte[]{}, new byte[]{22, -39}, 4);
                ResourceProvider provider = ResourceProvider.getInstance();
                // Creating info here keeps the name lookup below from hitting null.
                if (giftInfo.info == null) {
                    giftInfo.info = new AnimationInfo();
                }
                // The text combines info.name with the gift name from style.
                String ftUrl = provider.getFormattedString(R.string.cad, new Object[]{giftInfo.info.name, style.giftName});
                String name = config.name;
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(ScreenUtils.dpToPixelsRounded(14.0F));
                int shadowColor;
                float dx = ScreenUtils.dpToPixelsRounded(5.0F);
                float dy = ScreenUtils.dpToPixelsRounded(1.0F);
                // The shadow colour is parsed from config.name behind a decoded one-character
                // prefix. A parse failure falls back to white, and white means no shadow.
                // Otherwise the shadow uses a 5 dp blur, no x offset and a 1 dp y offset.
                shadowColor = MediaUtils.parseColor(new StringBuilder().append(xorDecode(new byte[]{122}, new byte[]{89, -104}, 1)).append(name).toString(), Color.WHITE);
                if (shadowColor != Color.WHITE) {
                    textPaint.setShadowLayer(dx, 0, dy, shadowColor);
                }
                CharSequence truncated = TextUtils.ellipsize(ftUrl, textPaint, maxTextWidth, TextUtils.TruncateAt.END);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                int padding = ScreenUtils.dpToPixelsRounded(4.0F);
                Rect bounds = new Rect();
                textPaint.getTextBounds(ftUrl, 0, truncated.length(), bounds);
                // Width is the measured text bounds plus 4 dp of padding. Height is |top| +
                // |bottom| of the font metrics; top -15 and bottom 4 give 19.
                int imageWidth = bounds.width() + padding;
                int imageHeight = (int) (Math.abs(metrics.top) + Math.abs(metrics.bottom));
                Bitmap txtBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, imageWidth, imageHeight);
                Canvas canvas = new Canvas(txtBitmap);
                float dx2 = ScreenUtils.dpToPixelsRounded(1.0F);
                // imageHeight / 2 uses integer division. With height 19, top -15 and bottom 4,
                // textY = 9 + 7.5 - 2 = 14.5, so the text is drawn 1 dp in from the left edge.
                float textY = imageHeight / 2 - metrics.top / 2.0f + (-metrics.bottom / 2.0f);
                canvas.drawText(truncated.toString(), dx2, textY, textPaint);
                textKey.bitmap = txtBitmap;
                keys.add(textKey);
            }
            // Set whenever the background was found, even if config is null and no text entry was
            // added.
            hasTitle = true;
        }
        // 3. 标题
        if (hasTitle) {
            ImageKeyInfo titleKey = new ImageKeyInfo();
            String extraTitle = titleKey.url = giftInfo.getExtraTitle();
            titleKey.key = xorDecode(new byte[]{}, new byte[]{97, 94}, 8);
            titleKey.type = ImageKeyInfo.Type.NETWORK;
            // inScaled false decodes the drawables at their pixel size, with no density scaling.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            titleKey.placeholderBitmap = LMBitmapHelper.decodeResource(R.drawable.ede, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inScaled = false;
            titleKey.errorBitmap = LMBitmapHelper.decodeResource(R.drawable.bze, options2);
            titleKey.width = 150;
            titleKey.height = 150;
            // An empty title turns the entry into a BITMAP that shows the error bitmap directly,
            // so no network load is requested.
            if (TextUtils.isEmpty(extraTitle)) {
                titleKey.type = ImageKeyInfo.Type.BITMAP;
                titleKey.bitmap = titleKey.errorBitmap;
                LogHelper.writeLog(logTag, xorDecode(new byte[]{}, new byte[]{-7, -112}, 28), true);
            }
            keys.add(titleKey);
            hasItems = true;
        }
        // 4. 配置项 icon
        if (hasItems) {
            // The icon entry is added only when config is non-null and the icon is non-empty;
            // hasItems stays true either way.
            if (config != null) {
                String icon = config.icon;
                if (!TextUtils.isEmpty(icon)) {
                    ImageKeyInfo iconKey = new ImageKeyInfo();
                    iconKey.url = icon;
                    iconKey.key = xorDecode(new byte[]{}, new byte[]{-81, -105}, 4);
                    iconKey.type = ImageKeyInfo.Type.NETWORK;
                    keys.add(iconKey);
                }
            }
            hasItems = true;
        }
        // 5. items 资源
        if (hasItems) {
            // items is checked again, and an empty list here makes canPlay return false.
            if (items == null || items.isEmpty()) {
                hasItems = false;
            } else {
                int idx = 0;
                for (GiftItem item : items) {
                    String path = item.path;
                    ImageKeyInfo itemKey = new ImageKeyInfo();
                    itemKey.url = path;
                    itemKey.type = ImageKeyInfo.Type.NETWORK;
                    // Key is a decoded prefix plus idx + 4, so the first item gets 4 and the
                    // second gets 5.
                    itemKey.key = new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-65, 31}, 3)).append(idx + 4).toString();
                    if (TextUtils.isEmpty(path)) {
                        LogHelper.writeLog(logTag, xorDecode(new byte[]{}, new byte[]{-30, 35}, 29), true);
                        // An empty item path falls back to buildText(), which can itself return an
                        // empty string.
                        itemKey.url = buildText();
                    }
                    keys.add(itemKey);
                    idx++;
                }
                hasItems = true;
            }
        }
        // imageKeys is replaced even when canPlay returns false.
        imageKeys = keys;
        if (!hasItems) {
            LogHelper.logMessageWithTrace(logTag, xorDecode(new byte[]{}, new byte[]{108, -2}), true);
        }
        return hasItems;
    }

    @Override
    public void postTask(Runnable r) {
        // When preparation fails, the element is marked not started and r runs at once, so the
        // caller's continuation still happens. r is cast before running, so a runnable of another
        // type throws ClassCastException.
        if (!prepareResources()) {
            LogHelper.logMessageWithTrace(logTag, xorDecode(new byte[]{}, new byte[]{100, 30}, 9), true);
            setStarted(false);
            ((androidx.browser.trusted.d_2) r).run();
            return;
        }
        LogHelper.logDebug(logTag, xorDecode(new byte[]{}, new byte[]{79, -81}, 12), true);
        // The load runs only when no bitmap is cached and buildText found a non-empty file.
        if (cachedBitmap == null) {
            String text = buildText();
            if (!TextUtils.isEmpty(text)) {
                CommonsSDK.loadBitmap(text, new BitmapLoadListener(this));
            }
        }
        // Marked started before the image keys begin loading; the callback receives both this
        // element and r.
        setStarted(true);
        TaskRunner.loadImageKeys(imageKeys, new j_2(this, r, 17));
    }

    public final String buildText() {
        // Local path is the decrypted cache key followed by a decoded suffix.
        String newLocalPath = new StringBuilder().append(BaseGiftPlayer.Decryptor.decrypt(giftInfo.cacheKey))
                .append(xorDecode(new byte[]{}, new byte[]{20, -122}))
                .toString();
        // The result is a decoded prefix followed by the path, returned only when that file exists
        // and is non-empty; otherwise the method returns "".
        String text = TextBuilder.appendStrings(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{2, 108}), newLocalPath);
        if (CacheManager.Holder.INSTANCE.isFileNonEmpty(newLocalPath)) {
            return text;
        }
        return "";
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; cachedBitmap and imageKeys are not cleared here.
        super.onDestroy();
    }
}
