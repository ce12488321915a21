/*
 * Gift animation player that shows one network image taken from the request's state data. The
 * constructor keeps that state as pageData when it is GiftData, or an empty GiftData otherwise, so
 * later calls never find pageData null. canPlay turns pageData.localPaths into a single image key
 * entry. postTask then either runs the task at once when resources cannot be prepared, or marks
 * playback as started and hands those keys to the loader together with the task.
 */
package gift;

import androidx.annotation.NonNull;
import androidx.media3.common.b0_2;

import app.animation.base.BaseGiftPlayer;
import app.gift.data.GiftData;
import app.gift.data.GiftParams;
import app.log3.LogHelper;
import app.model13.ResultData;
import imagekey.TaskRunner;

import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class GiftPlayer extends BaseGiftPlayer {

    /**
     * Log tag for this class, built once in the static block by XOR-ing bytes against a cycling
     * two-byte key.
     */
    public static final String logTag;
    public GiftData pageData;

    static {
        byte[] data = {};
        byte[] key = {-94, 30};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    public GiftPlayer(@NonNull GiftAnimationRequest request, LMVVGiftAnimatorPlayAdapter player) {
        super(request, player);

        if (request.payload instanceof GiftParams) {
            GiftParams params = (GiftParams) request.payload;
        }

        ResultData res = request.getState();
        if (res instanceof GiftData) {
            this.pageData = (GiftData)res;
        } else {
            this.pageData = new GiftData();
        }
    }

    /**
     * Always returns true and replaces imageKeys with a new one-item list holding a NETWORK entry
     * whose url is pageData.localPaths.
     */
    @Override
    public boolean canPlay() {
        ArrayList<ImageKeyInfo> keys = new ArrayList<>();
        String url = this.pageData.localPaths;
        ImageKeyInfo gif = new ImageKeyInfo();
        gif.url = url;
        gif.type = ImageKeyInfo.Type.NETWORK;
        byte[] data = {};
        byte[] key = {-79, -104};
        int i = 0;
        int j = 0;
        while (i < 4) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        gif.key = new String(data, StandardCharsets.UTF_8);
        keys.add(gif);
        this.imageKeys = keys;
        return true;
    }

    @Override
    public void postTask(Runnable task) {
        // When preparation fails, the task still runs right away with started set to false, so the
        // caller's continuation is not lost.
        if (!this.prepareResources()) {
            byte[] data = {};
            byte[] key = {-11, -37};
            int i = 0;
            int j = 0;
            while (i < 9) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            LogHelper.logMessageWithTrace(logTag, new String(data, StandardCharsets.UTF_8), true);
            setStarted(false);
            task.run();
        } else {
            byte[] data = {};
            byte[] key = {59, 100};
            int i = 0;
            int j = 0;
            while (i < 12) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            LogHelper.logDebug(logTag, new String(data, StandardCharsets.UTF_8), true);
            // Started is set before loading begins, and imageKeys must already have been set by
            // canPlay.
            setStarted(true);

            // Unlike the failure branch, the task is not run here; it is passed with the number 24
            // into the object that goes to loadImageKeys.
            b0_2 callback = new b0_2(task, 24);
            TaskRunner.loadImageKeys(this.imageKeys, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
