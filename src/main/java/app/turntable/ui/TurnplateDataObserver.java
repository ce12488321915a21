/*
 * LiveData observer for a turntable fragment. Kind 0 takes plate info results, and any other kind
 * takes challenger gift results. Plate info is stored on the fragment and its activity id adopted.
 * A challenger gift request is issued when the plate status matches a one-character code, and the
 * countdown is restarted before the data listener is told. Challenger gifts are stored in the view
 * model and forwarded to the data listener. Only status 1 with data of the expected type has any
 * effect.
 */
package app.turntable.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;

import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;

import garritia.BaseTurntableFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TurnplateDataObserver implements Observer {
    public final int kind;
    public final BaseTurntableFragment owner;

    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0: {
                BaseTurntableFragment fragment = owner;
                ResultInfo result = (ResultInfo) object;
                if (result.status == 1) {
                    Object data = result.data;
                    if (data instanceof GarriTiaInfo) {
                        GarriTiaInfo info = fragment.turnplateInfo = (GarriTiaInfo) data;
                        // The countdown stays 0 unless stars are held. Then it is endTime minus
                        // the current time in seconds; for example, endTime 1000 at time 940 gives
                        // 60, and an endTime already passed gives a negative value.
                        long countdown = 0L;
                        LuckTurnplateStarInfo starInfo = info.starInfo;
                        if (starInfo != null && starInfo.starCount > 0) {
                            countdown = starInfo.endTime - System.currentTimeMillis() / 1000L;
                        }
                        // The activity id is replaced only when the new one is non-empty and
                        // different; fragment.turnplateId must be non-null here.
                        if (!TextUtils.isEmpty(fragment.turnplateInfo.activityId)
                                && !fragment.turnplateId.equals(fragment.turnplateInfo.activityId)) {
                            fragment.turnplateId = fragment.turnplateInfo.activityId;
                        }
                        String status = fragment.turnplateInfo.status;
                        // The status code is a one-character UTF-8 string made by XORing a single
                        // byte with the first key byte; the loop runs once.
                        byte[] statusBytes = {-3};
                        byte[] key = {-56, 96};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            statusBytes[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (status.equals(new String(statusBytes, charset))) {
                            fragment.viewModel.requestChallengerGift(fragment.turnplateId, fragment.roomId, fragment.isSupremeMode());
                        }
                        // Pending handler message 0 is removed before the countdown is restarted
                        // with the new value.
                        fragment.handler.removeMessages(0);
                        fragment.updateCountdown(countdown, false);
                        BaseTurntableFragment.TurntableListener listener = fragment.dataListener;
                        if (listener != null) {
                            listener.onInfoLoaded(fragment.turnplateInfo);
                        }
                    }
                }
                break;
            }
            default: {
                BaseTurntableFragment fragment = owner;
                ResultInfo result = (ResultInfo) object;
                if (result.status == 1) {
                    Object data = result.data;
                    if (data instanceof ChallengerGiftBean) {
                        ChallengerGiftBean bean = (ChallengerGiftBean) data;
                        fragment.viewModel.challengerGift.set(bean);
                        BaseTurntableFragment.TurntableListener listener = fragment.dataListener;
                        if (listener != null) {
                            listener.onChallengerGift(bean);
                        }
                    }
                }
                break;
            }
        }
    }

    public TurnplateDataObserver(BaseTurntableFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
