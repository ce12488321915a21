/*
 * Relays a box countdown to its BoxCountDownView. Each tick updates the panel's text with the
 * whole seconds left. At the end it logs the panel's state, reports a code derived from the
 * leaderboard status to the panel's finish listener, and advances the panel.
 */
package app.leaderboard;

import com.app.immsg.bean.BoxInfo;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.util.CountdownTimer;
import app.util.CryptoTables;

public class BoxCountdownListener implements CountdownTimer.TickListener {
    public final BoxCountDownView panel;
    public final BoxInfo boxInfo;

    public BoxCountdownListener(BoxCountDownView panel, BoxInfo boxInfo) {
        this.panel = panel;
        this.boxInfo = boxInfo;
    }

    @Override
    public void onTick(long leftInMillis) {
        // Integer division drops the fraction, so 5999 ms shows as 5.
        BoxCountDownView.updateCountDownText(panel, leftInMillis / 1000);
    }

    @Override
    public void onFinish() {
        byte[] encoded = {85, -45};
        XorCodec codec = CryptoTables.codec;
        FileLogger.logEvent(codec.decode(encoded, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + panel.leaderBoardInfo
                + codec.decode(new byte[]{}, new byte[]{})
                + panel.finishListener);
        // Status 1 maps to 4, 2 to 5, 3 to 2, and any other value to 1. Nothing is reported unless
        // both the listener and the leaderboard info are set.
        if (panel.finishListener != null && panel.leaderBoardInfo != null) {
            int rankStatus = panel.leaderBoardInfo.status;
            if (rankStatus == 1) {
                panel.finishListener.onBoxCountDown(boxInfo, 0x04);
            } else if (rankStatus == 2){
                panel.finishListener.onBoxCountDown(boxInfo, 0x05);
            } else if(rankStatus == 3){
                panel.finishListener.onBoxCountDown(boxInfo, 0x02);
            }else {
                panel.finishListener.onBoxCountDown(boxInfo, 0x01);
            }
        }
        // Runs even when nothing was reported.
        panel.showNext();
    }
}
