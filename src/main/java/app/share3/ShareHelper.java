/*
 * Builds and rewrites the share links of a GameItem, renders watermarked images and reports or
 * opens shares. doShare takes a MessageSpec and a ShareHandler and passes successive URL variants
 * to gameItem.jsonHolder.access_shareurl. The code and category of the spec choose which
 * parameters are added, and the method ends with gameItem.reload. newPolicy creates the handler
 * from sharePolicyClass by reflection, and dispatchFragment uses it to prepare a fragment.
 * appendShareType, buildShareUrl, mapShareType and getTypeLabel turn numeric codes into URL
 * parameters. drawWatermark, reportShare and requestShare each stand alone, using only the shared
 * code-mapping helpers.
 */
package app.share3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import app.share.MessageTextProvider;
import app.main.GameItem;
import app.util.CryptoTables;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.navigation.GotoNavigator;
import app.session.UserManager;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 分享逻辑
 */
public class ShareHelper {

    /**
     * This must be set to a class with a public no-argument constructor before newPolicy can
     * return a handler; while it is null, no policy is created.
     */
    public static Class<? extends ShareHandler> sharePolicyClass;

    /**
     * 确保标题不为空串
     */
    public static void ensureTitle(final MessageTextProvider.MessageSpec spec) {
        // Does nothing for a null spec or a spec without info; a message that is already non-empty
        // is kept.
        if (spec == null) {
            return;
        }
        final GameItem item = spec.info;
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(spec.message)) {
            spec.message = spec.defaultText();
        }
    }

    /**
     * 分享
     */
    public static void doShare(final MessageTextProvider.MessageSpec item, final ShareHandler policy, final Fragment f) {
        // Returns without touching the item when the spec, its GameItem or the policy is null.
        if (item == null) {
            return;
        }

        final GameItem gameItem = item.info;
        if (gameItem == null) {
            return;
        }

        if (policy == null) {
            return;
        }

        // The first variant stored is the normalized plain URL.
        gameItem.jsonHolder.access_shareurl(ParsedUrl.normalize(gameItem.url), 2);
        final int code = item.code;
        // Codes 210 and 212 skip both the share-type step and the token step.
        if (code != 210 && code != 212) {
            // appendShareType returns the URL unchanged for codes outside its table, so this call
            // can store the plain URL again.
            gameItem.jsonHolder.access_shareurl(appendShareType(gameItem.url, code), 2);
            if (item.code == 211) {
                // For code 211, the token and a second fixed parameter are added; both are built
                // from gameItem.url.
                gameItem.jsonHolder.access_shareurl(ParsedUrl.withParam(ParsedUrl.withParam(
                        gameItem.url, CryptoTables.tableL.decode(new byte[]{0x1c}, new byte[]{}), UserManager.instance.getToken())
                                , CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{})), 2);
            } else {
                // Every other code adds the user token under a parameter name taken from a
                // one-byte key; with a single byte, only mask[0] is applied.
                final String url = gameItem.url;
                // 解码参数名
                final byte[] keyBytes = {0x4};
                final byte[] mask = {0x77, 0x43};
                int length = keyBytes.length;
                int maskLength = mask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < length) {
                    if (maskIndex >= maskLength) {
                        maskIndex = 0;
                    }
                    keyBytes[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                final Charset charset = StandardCharsets.UTF_8;
                gameItem.jsonHolder.access_shareurl(ParsedUrl.withParam(url,
                        new String(keyBytes, charset), UserManager.instance.getToken()), 2);
            }
        }
        // When the policy reports the fragment as visible, the item is reloaded at once and the
        // category URL below is skipped.
        if (policy.isVisible(f)) {
            gameItem.reload();
            return;
        }
        // Category 101 gets the built URL only when the code is not 210. The listed categories
        // always get it, and any other category, such as 103, gets none.
        switch (item.category) {
            case 101:
                if (item.code != 210) {
                    gameItem.jsonHolder.access_shareurl(buildShareUrl(item), 2);
                }
                break;

            case 100:
            case 102:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
                gameItem.jsonHolder.access_shareurl(buildShareUrl(item), 2);
                break;

            default:
                break;
        }
        // Reload runs after the last URL variant has been stored.
        gameItem.reload();
    }

    public static void dispatchFragment(final Fragment f) {
        // When no policy class is set or creating it fails, the fragment is left alone.
        final ShareHandler policy = newPolicy();
        if (policy != null) {
            policy.prepareFragment(f);
        }
    }

    public static ShareHandler newPolicy() {
        ShareHandler result = null;
        if (sharePolicyClass != null) {
            try {
                // getConstructor finds only a public no-argument constructor; a missing
                // constructor or a failed instantiation is logged, and null is returned.
                final Constructor c = sharePolicyClass.getConstructor();
                if (c != null) {
                    result = (ShareHandler) c.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 拼接分享类型
     *
     * @param raw 原始串
     * @param action 分享行为
     */
    public static String appendShareType(final String raw, final int action) {
        // A null or empty URL is returned as it is.
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        int v;
        // Share actions map to 1 or 2; for example, 200 gives 1 and 213 gives 2. Any unlisted
        // action, such as 210, returns the URL unchanged.
        switch (action) {
            case 201:
            case 203:
            case 204:
            case 206:
            case 216: {
                v = 2;
                break;
            }

            case 200:
            case 202:
            case 205:
            case 207:
            case 215: {
                v = 1;
                break;
            }

            case 213: {
                v = 2;
                break;
            }

            default: {
                return raw;
            }
        }
        final byte[] keyBytes = {};
        final byte[] mask = {-122, 75};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        final Charset charset = StandardCharsets.UTF_8;
        // The chosen value is added as a string, so 2 becomes "2".
        return ParsedUrl.withParam(raw, new String(keyBytes, charset), v + "");
    }

    /**
     * 构建分享链接
     */
    public static String buildShareUrl(final MessageTextProvider.MessageSpec spec) {
        // Returns "" when the spec has no GameItem or the item URL is empty.
        if (spec.info == null) {
            return "";
        }
        if (TextUtils.isEmpty(spec.info.url)) {
            return "";
        }
        String result = "";
        if (spec.info != null && !TextUtils.isEmpty(spec.info.url)) {
            // Parameters are added in a fixed order: sequence number, mapped share type, user
            // token, and then gameKey when it is present. For example, category 105 adds type 3.
            result = ParsedUrl.withParam(spec.info.url, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), spec.seq + "");
            result = ParsedUrl.withParam(result, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mapShareType(spec.category) + "");
            result = ParsedUrl.withParam(result, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            if (!TextUtils.isEmpty(spec.info.gameKey)) {
                result = ParsedUrl.withParam(result, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), spec.info.gameKey);
            }
        }
        // Code 211 returns the normalized URL; every other code also gets a label parameter from
        // getTypeLabel for the category.
        if (spec.code == 211) {
            return ParsedUrl.normalize(result);
        } else {
            final byte[] keyBytes = {};
            final byte[] mask = {0x1d, 0x69};
            int index = 0;
            int maskIndex = 0;
            while (index < 7) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                keyBytes[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            final Charset charset = StandardCharsets.UTF_8;
            return ParsedUrl.withParam(result, new String(keyBytes, charset), getTypeLabel(spec.category));
        }
    }

    /**
     * 映射分享类型
     *
     * @param chatReportCode 消息上报 code
     */
    public static int mapShareType(final int chatReportCode) {
        // Maps a category to the numeric type sent in URLs and reports; unlisted categories give
        // 0. For example, 102 is unlisted, so doShare sends type 0 for it.
        int result;
        switch (chatReportCode) {
            case 100: {
                result = 5;
                break;
            }

            case 101: {
                result = 6;
                break;
            }

            case 103: {
                result = 13;
                break;
            }

            case 104: {
                result = 12;
                break;
            }

            case 105: {
                result = 3;
                break;
            }

            case 106: {
                result = 4;
                break;
            }

            case 107: {
                result = 7;
                break;
            }

            case 108: {
                result = 8;
                break;
            }

            case 109: {
                result = 1;
                break;
            }

            case 110: {
                result = 9;
                break;
            }

            case 111: {
                result = 2;
                break;
            }

            case 112: {
                result = 14;
                break;
            }

            case 113: {
                result = 15;
                break;
            }

            case 114: {
                result = 16;
                break;
            }

            case 115: {
                result = 17;
                break;
            }

            case 119: {
                result = 18;
                break;
            }

            case 120: {
                result = 21;
                break;
            }

            case 121: {
                result = 22;
                break;
            }

            default: {
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * 获取分享消息的内容
     */
    public static String getTypeLabel(final int reportCode) {
        // Looks up GiftTable.gifts by the category code and returns its hint, or "" when there is
        // no entry.
        final GiftTable.GiftItem item = GiftTable.gifts.get(reportCode);
        if (item == null) {
            return "";
        }
        return item.hint;
    }

    /**
     * 获取特定的类型码
     */
    public static int getKindCode(final MessageTextProvider.MessageSpec item) {
        // Only category 114 gives 1 and 121 gives 2; every other category gives 0.
        int result = 0;
        switch (item.category) {
            case 114: {
                result = 1;
                break;
            }

            case 121: {
                result = 2;
                break;
            }
        }
        return result;
    }

    /**
     * 给图片添加水印
     *
     * @param original 图片
     * @param copy     为 false 时先复制原图再绘制
     * @param text     水印下方的文字
     */
    public static Bitmap drawWatermark(final Bitmap original, final boolean copy, final String text) {
        // A null image gives null.
        if (original == null) {
            return null;
        }
        Bitmap result = original;
        // When copy is false, a mutable ARGB_8888 copy is drawn on; when it is true, the original
        // is drawn on directly and so must already be mutable.
        if (!copy) {
            result = original.copy(Bitmap.Config.ARGB_8888, true);
        }
        final Canvas canvas = new Canvas(result);
        // Sizes scale against a 540-pixel-wide image. A 1080-wide image gives a scale of 2, so
        // padding is 50, top padding 60, margin 8 and icon size 280.
        final float scale = result.getWidth() / 540F;
        final int padding = (int) (25F * scale);
        final int paddingTop = (int) (30F * scale);
        final int itemMargin = (int) (4F * scale);
        final int icoSize = (int) (140F * scale);
        Bitmap labelBitmap = LMBitmapHelper.decodeResource(R.drawable.hgt, null, false);
        // 调整大小
        float sx = icoSize / (float) labelBitmap.getWidth();
        Matrix m = new Matrix();
        m.setScale(sx, sx);
        Bitmap labelCopy = LMBitmapHelper.createBitmap(labelBitmap, labelBitmap.getWidth(), labelBitmap.getHeight(), m, true);
        // The source is recycled only when createBitmap returned a separate bitmap, so the bitmap
        // about to be drawn is never recycled.
        if (labelCopy != labelBitmap) {
            labelBitmap.recycle();
        }

        Bitmap textBitmap = null;
        if (!TextUtils.isEmpty(text)) {
            // The text is rendered by inflating a layout, setting prefixed text, measuring it
            // within AT_MOST bounds from AppManager, and taking its drawing cache as a bitmap.
            final View v = LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.bql, null);
            final TextView textView = (TextView) v.findViewById(R.id.jae);
            final StringBuilder builder = new StringBuilder();
            final byte[] prefixBytes = {};
            final byte[] prefixMask = {117, 25};
            int maskIndex = 0;
            int index = 0;
            while (index < 3) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                prefixBytes[index] ^= prefixMask[maskIndex];
                index++;
                maskIndex++;
            }
            final Charset charset = StandardCharsets.UTF_8;
            textView.setText(builder.append(new String(prefixBytes, charset)).append(text).toString());

            // 组件排版
            v.measure(View.MeasureSpec.makeMeasureSpec(AppManager.getDuration(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(AppManager.getPosition(), View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // 获取图片
            v.buildDrawingCache();
            textBitmap = v.getDrawingCache();
        }
        // 调整文字大小
        Bitmap textCopy = null;
        if (textBitmap != null) {
            // The text image is scaled to the icon width, so it lines up under the label.
            sx = icoSize / (float) textBitmap.getWidth();
            m = new Matrix();
            m.setScale(sx, sx);
            textCopy = LMBitmapHelper.createBitmap(textBitmap, textBitmap.getWidth(), textBitmap.getHeight(), m, true);
            if (textCopy != textBitmap) {
                textBitmap.recycle();
            }
        }
        final Paint paint = new Paint();
        // Both images are drawn right-aligned at x = width - icoSize - padding; for a 1080-wide
        // image that is 1080 - 280 - 50 = 750. The text goes below the label with an itemMargin
        // gap.
        canvas.drawBitmap(labelCopy, result.getWidth() - icoSize - padding, paddingTop, paint);
        final int textTop = paddingTop + labelCopy.getHeight() + itemMargin;
        // labelCopy is recycled only after its height has been read for textTop.
        labelCopy.recycle();
        if (textCopy != null) {
            canvas.drawBitmap(textCopy, result.getWidth() - icoSize - padding, textTop, paint);
            textCopy.recycle();
        }
        return result;
    }

    /**
     * 上报分享结果
     *
     * @param item
     * @param shareAction
     * @param text        分享的文本
     */
    public static void reportShare(final MessageTextProvider.MessageSpec item, final int shareAction, final String text) {
        // No report is sent for a null spec or a spec without info.
        if (item == null || item.info == null) {
            return;
        }
        final int msgType = mapShareType(item.category);
        // The second report argument is 1 when the user token equals the item's gameKey and 2
        // otherwise.
        final boolean isFriend = TextUtils.equals(UserManager.instance.getToken(), item.info.gameKey);
        ChatUtils.reportMessageSend(msgType, isFriend ? 1 : 2, item.seq, item.info.gameId, item.info.gameKey,
                shareAction, item.info.sourceType, item.messageType, text);
    }

    /**
     * 打开分享页：在页面链接上带上类型、年龄和标记后打开
     */
    public static void requestShare(final int action, final int type, final String url, final int age, final int flag) {
        // Nothing is opened for an empty URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The share type is applied first, then type, age and flag are added in that order before
        // the page opens.
        String result = appendShareType(url, action);
        result = ParsedUrl.withParam(result, "type", type + "");
        result = ParsedUrl.withParam(result, "age", age + "");
        result = ParsedUrl.withParam(result, "flag", flag + "");
        GotoNavigator.open(AppManager.getAppContext(), result);
    }

    /**
     * A marker interface with no members.
     */
    public interface ShareMarker {

    }
}
