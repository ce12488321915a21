/*
 * Handles taps in the game selection grid by looking up the tapped position in the dialog's
 * adapter. The PK game is handed to GameSelectDialog.startPk. The vote game runs its own chain of
 * checks against the dialog's gameHolder and listener before the choice is reported. Every path,
 * early returns included, ends in exactly one trackListView call, so each tap is tracked once.
 */
package live.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.battle.RendaBexControl;
import app.game2.GameStatus;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;

import com.beldetia.game.LiveGame;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GameItemClickListener implements AdapterView.OnItemClickListener {

    public final GameSelectDialog dialog;

    public GameItemClickListener(GameSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for a position past the current list, so a tap on a stale position
        // is only tracked.
        GameStatus gameStatus = (GameStatus) dialog.gameAdapter.getItem(position);
        if (gameStatus == null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }

        // Games are matched by their gameName string against the LiveGame names. Any name other
        // than the PK or vote game falls through to tracking with no action.
        if (TextUtils.equals(gameStatus.gameName, LiveGame.GAMEPK.getName())) {
            dialog.startPk();
        } else if (TextUtils.equals(gameStatus.gameName, LiveGame.VOTE.getName())) {
            // Reads from availableGames, which GameListCallback fills from the server reply. The
            // vote game is therefore absent until the list has loaded and marked it enabled.
            GameStatus voteGame = dialog.gameHolder.visibleStatuses.get(LiveGame.VOTE);

            // Decoded text is not used further
            byte[] prefix = {-127, 34, -100};
            byte[] prefixMask = {-7, 87};
            for (int index = 0, maskIndex = 0; index < prefix.length; index++, maskIndex++) {
                if (maskIndex >= prefixMask.length) {
                    maskIndex = 0;
                }
                prefix[index] ^= prefixMask[maskIndex];
            }
            new String(prefix, StandardCharsets.UTF_8);
            byte[] body = {-6, 52, -48, 48, -2, 61, -46, 58, -50, 48, -7, 60, -36, 57, -46, 50, -99, 111, -121,
                    117, -46, 59, -15, 60, -53, 48, -19, 30, -6, 52, -48, 48, -2, 57, -44, 54, -42, 48, -39,
                    125, -108, 117, -51, 52, -49, 52, -48, 38, -121, 117, -38, 52, -48, 48, -18, 33, -36, 33,
                    -40, 117, -128, 117};
            byte[] bodyMask = {-67, 85};
            for (int index = 0, maskIndex = 0; index < body.length; index++, maskIndex++) {
                if (maskIndex >= bodyMask.length) {
                    maskIndex = 0;
                }
                body[index] ^= bodyMask[maskIndex];
            }
            new String(body, StandardCharsets.UTF_8);
            Objects.toString(voteGame);

            if (voteGame == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            LiveGame activeGame = dialog.gameHolder.getActiveGame();
            // A different active game blocks voting, while the vote game itself being active is
            // allowed through.
            if (activeGame != null && activeGame != LiveGame.VOTE) {
                ViewUtils.showMessage(R.string.byx, AppManager.application, 0);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            if (dialog.listener != null) {
                // The listener must be a GameSelectCallback, since it is cast here without a
                // type check. A running or pending PK on its rendaBexControl also blocks the
                // vote.
                GameSelectCallback callback = (GameSelectCallback) dialog.listener;
                RendaBexControl pkControl = callback.rendaBexControl;
                if (pkControl != null && (pkControl.isRunning() || callback.rendaBexControl.isPending())) {
                    ViewUtils.showMessage(R.string.byx, AppManager.application, 0);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
            }
            // Only rank 0 lets the vote start. Any other rank ends silently, unlike startPk, which
            // shows messages for ranks 10 and 14.
            if (voteGame.rank != 0) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            ChatUtils.reportErrorEvent(42, 1, dialog.fromPage, 5);
            if (dialog.listener != null) {
                ((GameSelectCallback) dialog.listener).onGameSelected(LiveGame.VOTE);
            }
            // update UI
            if (dialog.gameAdapter != null) {
                // Redraws the grid so getView runs again for the visible cells after the selection
                // is reported.
                dialog.gameAdapter.notifyDataSetChanged();
            }
        }
        // This single tracking call covers the PK branch, unmatched names and the successful vote
        // path.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

}
