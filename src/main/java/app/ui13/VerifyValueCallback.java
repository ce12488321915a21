/*
 * Reacts to an InfoLoader.InfoData value for ChatNavigator and ignores any other value. It first
 * logs through ViewUtils.appendAndSend and FileLogger.logEvent, using strings from the shared
 * XorCodec and the device status. When the score is 1 or 2, it reports an event and shows a
 * confirm dialog stored in host.confirmDialog. The dialog's cancel and confirm handlers each
 * report an event. Confirm also builds a GameItem from the data's nickname and calls
 * LiveRoomFragment.startLiveRoomWithTimes with a last argument chosen by the score.
 */
package app.ui13;

import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentManager;

import app.live.room.LiveRoomFragment;
import app.crypto.XorCodec;
import app.codec.CodecHolder;
import app.letter.ui.ConfirmDialogFragment;
import app.util.DeviceChecks;
import app.dialog6.InfoLoader;
import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.main.GameItem;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

public class VerifyValueCallback implements ValueCallback<Object> {
    public final ChatNavigator host;

    public VerifyValueCallback(ChatNavigator a) {
        host = a ;
    }

    @Override
    public void onReceiveValue(Object obj) {
        if (!(obj instanceof InfoLoader.InfoData)) {
            return;
        }
        final InfoLoader.InfoData jumpUrl = (InfoLoader.InfoData) obj;
        byte[] logNameBytes = {};
        XorCodec codec = CodecHolder.xor;
        final String logName = codec.decode(logNameBytes, new byte[]{});
        // The host user's room type is included in this log entry.
        ViewUtils.appendAndSend(new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{})), host.userInfo.roomType, logName);
        FileLogger.logEvent(codec.decode(new byte[]{},
                new byte[]{}),
                codec.decode(new byte[]{},
                new byte[]{}) + DeviceChecks.checkStatus());

        final int score = jumpUrl.score;
        // Any other score stops after the logging above, and no dialog is shown.
        if (score == 1 || score == 2) {
            ChatNavigator.sendEvent(host, codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));

            // The dialog and its listener are built only for the first qualifying value, so the
            // listener keeps the jumpUrl captured at that time.
            if (host.confirmDialog == null) {
                host.confirmDialog = new ConfirmDialogFragment();
                host.confirmDialog.listener = new ConfirmDialogFragment.DialogListener() {
                    @Override
                    public void onCancel() {
                        byte[] eventBytes = {};
                        XorCodec codec = CodecHolder.xor;
                        ChatNavigator.sendEvent(host, codec.decode(eventBytes, new byte[]{}),
                                codec.decode(new byte[]{},
                                new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onConfirm() {
                        byte[] eventBytes = {};
                        XorCodec codec = CodecHolder.xor;
                        ChatNavigator.sendEvent(host, codec.decode(eventBytes, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}));
                        // The GameItem starts from an empty string, and access_vid fills it with
                        // the nickname before reload.
                        GameItem game = new GameItem("");
                        game.jsonHolder.access_vid(jumpUrl.getNickname(), 2);
                        game.reload();
                        // Score 1 passes -1 as the final argument and score 2 passes 112; the
                        // other arguments are the same.
                        if (jumpUrl.score == 1) {
                            LiveRoomFragment.startLiveRoomWithTimes(host, game, null, null, 149, -1, 149, 149, -1);
                        } else {
                            LiveRoomFragment.startLiveRoomWithTimes(host, game, null, null, 149, -1, 149, 149, 112);
                        }
                    }
                };
            }
            LMDialogFragmentProxy confirmDialogFragment = host.confirmDialog;
            final FragmentManager supportFragmentManager = host.getSupportFragmentManager();
            int dialogType = ConfirmDialogFragment.defaultType;
            // The dialog is shown with an empty tag through the host's support fragment manager
            // each time a score of 1 or 2 arrives.
            confirmDialogFragment.showDialog(supportFragmentManager, "");
        }
    }
}
