/*
 * Gift animation player that VvGiftPlayerFactory creates for type 4, reading its GiftData from the
 * request. canPlay fills imageKeys with one network entry for the gift's vapUrl. postTask then
 * either logs, clears the started flag and runs the final task at once, or sets the flag and
 * passes imageKeys and the final task to TaskRunner.loadImageKeys. postTask loads whatever
 * imageKeys canPlay last set.
 */
package app.gift.animation4;

import androidx.annotation.NonNull;

import app.animation.base.BaseGiftPlayer;
import app.gift.data.GiftData;
import app.log3.LogHelper;
import app.model13.ResultData;
import imagekey.TaskRunner;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VvGiftPlayer extends BaseGiftPlayer {

    public static final String logTag;

    /**
     * Never null after construction: a null request state or any state other than GiftData gets an
     * empty GiftData instead.
     */
    public GiftData source;

    static {
        // XOR-decode the obfuscated bytes with a repeating key
        byte[] tagBytes = {};
        byte[] tagKey = {-81, 68};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public VvGiftPlayer(@NonNull GiftAnimationRequest req, LMVVGiftAnimatorPlayAdapter callback) {
        super(req, callback);
        ResultData data = req.getState();
        if (data instanceof GiftData) {
            this.source = (GiftData) data;
        } else {
            this.source = new GiftData();
        }
    }

    @Override
    public boolean canPlay() {
        ArrayList<ImageKeyInfo> keys = new ArrayList<>();
        String vapUrl = source.vapUrl;
        ImageKeyInfo info = new ImageKeyInfo();
        info.url = vapUrl;
        info.type = ImageKeyInfo.Type.NETWORK;
        byte[] keyBytes = {};
        byte[] xorKey = {-114, 109};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= xorKey[k];
        }
        info.key = new String(keyBytes, StandardCharsets.UTF_8);
        keys.add(info);
        this.imageKeys = keys;
        return true;
    }

    @Override
    public void postTask(Runnable finalTask) {
        // When prepareResources fails, the final task runs directly on the calling thread with
        // started false; on success started is set before loading begins.
        if (!prepareResources()) {
            byte[] messageBytes = {};
            byte[] messageKey = {-108, 20};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            LogHelper.logMessageWithTrace(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
            setStarted(false);
            ((androidx.browser.trusted.d_2) finalTask).run();
        } else {
            byte[] messageBytes = {};
            byte[] messageKey = {-115, 120};
            for (int i = 0, k = 0; i < 12; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            LogHelper.logDebug(logTag, new String(messageBytes, StandardCharsets.UTF_8), true);
            setStarted(true);
            TaskRunner.loadImageKeys(imageKeys,
                    new androidx.core.view.inputmethod.a_2(finalTask, 24));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
