/*
 * Merged lambdas of the app's code: the case number given with the host picks the body. Written so
 * far: 1 (NobilityManager: keeps the badge configs that requestUserInfo fetched), 13 (the attribute
 * page's phone-login result: a finished login redraws the header for the signed-in user), 16
 * (LMRTCLiveSDK: a player's sound level goes to the SDK's sound level listeners) and 17 (the anchor
 * card's manage action: when the option dialog completes, the manage or forbid request is sent).
 * Any other case is not written yet and says so when it runs.
 */
package androidx.media3.common;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.rtcsdk.LMRTCLiveSDK;

import java.util.Map;

import app.chat9.AnchorDialogController;
import app.dratanix.ui.NobilityManager;
import app.media.thumb.OptionDialogFragment;
import app.media2.ResultCallback;
import app.net.ConfigResponseParser;
import app.player3.StreamPlayer2;
import app.session.UserManager;

public final class b0_2 implements ResultCallback, ActivityResultCallback<ActivityResult>,
        StreamPlayer2.VolumeListener, OptionDialogFragment.OptionListener {
    public final int c;
    public final Object d;

    public b0_2(Object host, int kind) {
        this.d = host;
        this.c = kind;
    }

    public UnsupportedOperationException notWritten() {
        return new UnsupportedOperationException("b0_2 case " + c + " is not written yet");
    }

    @Override
    public void onResult(int code, Object data) {
        switch (c) {
            case 1: {
                final NobilityManager manager = (NobilityManager) d;
                if (code == 1 && data instanceof ConfigResponseParser.ConfigResult) {
                    final ConfigResponseParser.ConfigResult result = (ConfigResponseParser.ConfigResult) data;
                    manager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map<String, ConfigResponseParser.ConfigItem> group : result.groups) {
                                manager.badges.putAll(group);
                            }
                        }
                    });
                }
                return;
            }
            default:
                throw notWritten();
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (c == 13 && d instanceof MyAttributeFragmentNew) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                ((MyAttributeFragmentNew) d).updateHeaderView(UserManager.instance.getCurrentUser());
            }
            return;
        }
        throw notWritten();
    }

    @Override
    public void onVolumeLevel(String tag, int level) {
        if (c == 16) {
            LMRTCLiveSDK.dispatchSoundLevelVolume((LMRTCLiveSDK) d, tag, level);
            return;
        }
        throw notWritten();
    }

    @Override
    public void onCompleted() {
        if (c == 17) {
            AnchorDialogController.submitReport((AnchorDialogController) d);
            return;
        }
        throw notWritten();
    }
}
