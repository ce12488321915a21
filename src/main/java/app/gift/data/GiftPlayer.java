/*
 * Plays one gift animation in three stages. The constructor takes the GiftData from the request
 * state, or an empty one. canPlay then builds the network image keys the loaded config asks for.
 * postTask loads those images before running the task. canPlay must run before postTask, because
 * postTask reads the imageKeys list that canPlay assigns. Images that finish loading without a
 * bitmap are given a bundled drawable.
 */
package app.gift.data;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.animation.base.AnimationTimeline;
import app.animation.base.BaseGiftPlayer;
import app.core3.AppManager;
import app.log3.LogHelper;
import app.model13.ResultData;
import app.codec4.GiftConfigLoader;
import strings.GiftStrings;
import app.listeners.FinishCallback;
import imagekey.TaskRunner;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class GiftPlayer extends BaseGiftPlayer {
    public static final String logTag = GiftStrings.codec.decode(new byte[0], new byte[0]);
    /**
     * Never null after construction: it is either the request's GiftData or a new empty one.
     */
    public GiftData giftData;

    public static final String imageKeyMain = GiftStrings.codec.decode(new byte[0], new byte[0]);
    public static final String imageKeyExtra = GiftStrings.codec.decode(new byte[0], new byte[0]);

    public GiftPlayer(@NonNull GiftAnimationRequest request, LMVVGiftAnimatorPlayAdapter animatorAdapter) {
        super(request, animatorAdapter);
        AnimationTimeline animationInfo = request.animation;
        ResultData data = request.getState();
        // A state that is not a GiftData, including null, yields an empty GiftData, so later code
        // needs no null check.
        if (data instanceof GiftData) {
            this.giftData = (GiftData) data;
        } else {
            this.giftData = new GiftData();
        }
        // When the animation is not GiftParams, a message is logged through LogHelper and
        // construction still completes.
        if (animationInfo instanceof GiftParams) {
            GiftParams giftParams = (GiftParams) animationInfo;
        } else {
            // XOR-decode the log tag and message
            byte[] tagBytes = new byte[0];
            byte[] tagKey = {107, 100};
            for (int i = 0, j = 0; i < tagBytes.length; i++, j++) {
                if (j >= tagKey.length) {
                    j = 0;
                }
                tagBytes[i] = (byte) (tagBytes[i] ^ tagKey[j]);
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            byte[] messageBytes = new byte[0];
            byte[] messageKey = {-118, -112};
            for (int i = 0, j = 0; i < messageBytes.length; i++, j++) {
                if (j >= messageKey.length) {
                    j = 0;
                }
                messageBytes[i] = (byte) (messageBytes[i] ^ messageKey[j]);
            }
            LogHelper.logMessageWithTrace(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
        }
    }

    @Override
    public boolean canPlay() {
        // Rebuilt on each call and assigned to imageKeys at the end, so any earlier list is
        // replaced; it stays empty when the loader has no string keys.
        ArrayList<ImageKeyInfo> keyInfos = new ArrayList<>();
        // 判断 GiftConfigLoader
        GiftConfigLoader loader = this.metadataParser;
        if (loader != null && loader.stringKeys != null && loader.stringKeys.size() > 0) {
            // Only keys found in the loader's stringKeys produce an entry.
            if (loader.stringKeys.indexOf(imageKeyMain) != -1) {
                ImageKeyInfo info = new ImageKeyInfo();
                info.type = ImageKeyInfo.Type.NETWORK;
                info.key = imageKeyMain;
                String imageValue = this.giftInfo.getInfoPath();
                // Starts from the info path; for gift types other than COMMON, a null path becomes
                // an empty string.
                if (giftData != null && giftData.type != CommonsSDK.GiftType.COMMON) {
                    imageValue = this.giftInfo.getInfoPath() == null ? "" : this.giftInfo.getInfoPath();
                }
                boolean useGiftName = false;
                // Status 12 with a non-empty giftName uses giftName as the URL and clears the
                // transformation below.
                if (giftData != null && giftData.status == 12 && !TextUtils.isEmpty(giftData.giftName)) {
                    useGiftName = true;
                    imageValue = giftData.giftName;
                }
                // Status 46 reverts to the info path (empty when null); 12 and 46 cannot both
                // match, so at most one override applies.
                if (giftData != null && giftData.status == 46) {
                    imageValue = this.giftInfo.getInfoPath() != null ? this.giftInfo.getInfoPath() : "";
                }
                info.url = imageValue;
                // When giftName was used, no transformation is applied; in every other case the
                // worker's transformation is used.
                info.transformation = useGiftName ? null : playAdapter.worker.getTransformation();
                info.height = info.width = playAdapter.worker.size;
                keyInfos.add(info);
            }
            // The extra key always uses the extra path, with no status-dependent choice.
            if (loader.stringKeys.indexOf(imageKeyExtra) != -1) {
                ImageKeyInfo info = new ImageKeyInfo();
                info.type = ImageKeyInfo.Type.NETWORK;
                info.key = imageKeyExtra;
                info.url = this.giftInfo.getExtraPath();
                info.transformation = playAdapter.worker.getTransformation();
                info.height = info.width = playAdapter.worker.size;
                keyInfos.add(info);
            }
        }
        imageKeys = keyInfos;
        // Always returns true; what this method really does is fill imageKeys.
        return true;
    }

    @Override
    public void postTask(Runnable task) {
        // When resources are not ready, the player is marked not started and the task runs at
        // once, with no image loading.
        if (!prepareResources()) {
            // XOR-decode the log message
            byte[] messageBytes = new byte[0];
            byte[] messageKey = {-52, -26};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                messageBytes[i] = (byte) (messageBytes[i] ^ messageKey[j]);
            }
            LogHelper.logMessageWithTrace(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
            setStarted(false);
            ((androidx.browser.trusted.d_2) task).run();
        } else {
            // Otherwise every image key is loaded first; started becomes true and the task runs
            // only from the finish callback.
            TaskRunner.loadImageKeys(imageKeys, new FinishCallback() {
                @Override
                public void onFinish() {
                    setStarted(true);
                    if (imageKeys != null && imageKeys.size() > 0) {
                        for (ImageKeyInfo keyInfo : imageKeys) {
                            // A key whose load left no bitmap gets the bundled drawable, decoded
                            // with inScaled false so it keeps its pixel size instead of being
                            // scaled for screen density.
                            if (keyInfo.bitmap == null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inScaled = false;
                                keyInfo.bitmap = BitmapFactory.decodeResource(AppManager.getAppContext().getResources(), R.drawable.bze, options);
                            }
                        }
                    }
                    task.run();
                }
            });
        }
    }
}
