/*
 * Plays a gift animation whose only images are bitmaps rendered from a text layout showing the
 * request's display name. canPlay builds a fresh list holding one such bitmap entry and stores it
 * as imageKeys. postTask then checks prepareResources, logs the outcome and marks the player
 * started or not, may append a second rendered entry, and always runs the callback.
 * addTextImageInfo does the rendering: it formats a string resource with the display name, sizes
 * an inflated layout to full screen width and 36dp height, draws it into a bitmap and adds the
 * result under a fixed key.
 */
package app.gift.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.animation.base.AnimationTimeline;
import app.animation.base.BaseGiftPlayer;
import app.core3.AppManager;
import app.gift.data.GiftParams;
import app.log3.LogHelper;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GiftTextAnimator extends BaseGiftPlayer {

    /**
     * Log tag, built once in the static block by XOR-ing a byte array with a repeating two-byte
     * key and reading the result as UTF-8.
     */
    public static final String TAG;

    static {
        byte[] data = new byte[]{76, 1, 99, 0, 66, 1, 114, 13, 82, 1, 96, 13, 107, 47, 109, 14, 112, 42, 113, 27,
                109, 6, 97, 27, 119};
        byte[] key = new byte[]{4, 104};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            // The key index wraps to 0 once it reaches the key length, so the key bytes alternate:
            // data[0]^key[0], data[1]^key[1], data[2]^key[0], and so on.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index += 1;
            keyIndex += 1;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    public GiftTextAnimator(@NonNull GiftAnimationRequest request,
                            LMVVGiftAnimatorPlayAdapter callback) {

        super(request, callback);
        AnimationTimeline timeline = request.animation;
        if (timeline instanceof GiftParams) {
            GiftParams giftParams = (GiftParams) timeline;
        }


    }


    @Override
    public boolean canPlay() {
        // Rebuilds imageKeys from scratch on every call, so repeated calls replace the list rather
        // than add to it. Always reports true, and any exception thrown while rendering reaches
        // the caller.
        List<ImageKeyInfo> imageKeys = new ArrayList<>();
        addTextImageInfo(imageKeys);
        this.imageKeys = imageKeys;
        return true;
    }

    @Override
    public void postTask(Runnable callback) {
        // Both branches end by running the callback, so the caller is told the outcome whether or
        // not resources were ready; setStarted records which case happened.
        if (prepareResources()) {
            byte[] data = new byte[]{-11, 83, -11, 73, -68, 78, -23, 94, -1, 88, -17, 78};
            byte[] key = new byte[]{-100, 61};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index += 1;
                keyIndex += 1;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logDebug(TAG, new String(data, charset), true);
            setStarted(true);
            List<ImageKeyInfo> imageKeyInfoList = imageKeys;
            // A second rendering is appended only when exactly one entry is present, as canPlay
            // leaves it. A null list, or one that already holds two or more entries, is left
            // unchanged.
            if (imageKeyInfoList != null && imageKeyInfoList.size() == 1) {
                addTextImageInfo(imageKeyInfoList);

            }

            callback.run();
        } else {
            byte[] data = new byte[]{80, 26, 80, 0, 25, 18, 88, 29, 85};
            byte[] key = new byte[]{57, 116};
            int index = 0;
            int keyIndex = 0;
            while (index < 9) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index += 1;
                keyIndex += 1;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(TAG, new String(data, charset), true);
            setStarted(false);
            callback.run();

        }

    }

    /**
     * Renders the display-name text off-screen into a bitmap, appends it to imageKeyInfos with the
     * BITMAP type and a fixed decoded key, and always returns true.
     */
    public final boolean addTextImageInfo(List<ImageKeyInfo> imageKeyInfos) {
        ImageKeyInfo imageKeyInfo = new ImageKeyInfo();
        imageKeyInfo.type = ImageKeyInfo.Type.BITMAP;
        byte[] data = new byte[]{-113, 40, -127, 113};
        byte[] key = new byte[]{-26, 69};
        int index = 0;
        int keyIndex = 0;
        while (index < 4) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index += 1;
            keyIndex += 1;
        }
        Charset charset = StandardCharsets.UTF_8;
        imageKeyInfo.key = new String(data, charset);

        final String buildName = giftInfo.getInfoName();
        String format = ResourceProvider.getInstance()
                .getFormattedString(R.string.fdw, buildName);
        int screenWidth = ScreenUtils.getRealWidth();
        int itemHeight = ScreenUtils.dpToPixelsRounded(36f);
        View textItemView = LayoutInflater.from(AppManager
                .application.getApplicationContext())
                .inflate(R.layout.blj, null);
        TextView textView = (TextView) textItemView.
                findViewById(R.id.jqg);
        textView.setText(format);
        // EXACTLY specs force the view to the real screen width and a 36dp height. Because the
        // layout was inflated with a null parent, its root layout params play no part in sizing.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
        textItemView.measure(widthMeasureSpec, heightMeasureSpec);
        // layout must follow measure so that getWidth and getHeight return the measured size;
        // without it both stay 0 and a 0 by 0 bitmap would be requested below.
        textItemView.layout(0, 0, textItemView.getMeasuredWidth(), textItemView.getMeasuredHeight());
        Bitmap diagramContentBitmap = LMBitmapHelper.createBitmap(1,
                textItemView.getWidth(), textItemView.getHeight());
        textItemView.draw(new Canvas(diagramContentBitmap));
        imageKeyInfo.bitmap = diagramContentBitmap;
        imageKeyInfos.add(imageKeyInfo);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
