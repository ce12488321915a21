/*
 * Receives the game-list HTTP result for a GameSelectDialog and applies it on the main thread. On
 * success it appends the returned statuses, rebuilds gameHolder.visibleStatuses from the enabled
 * ones, refreshes the adapter and may auto-start PK. On failure it shows a toast and closes the
 * dialog. The loading view is turned off on both paths.
 */
package live.game;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.game2.GameStatus;
import app.game2.GameStatusManager;
import app.gamelist.GameListRequest;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.beldetia.game.LiveGame;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GameListCallback implements ResultCallback {

    public final GameSelectDialog dialog;

    public GameListCallback(GameSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // The dialog's handler is bound to the main looper, so every list and view change below
        // runs on the UI thread whichever thread calls onResult.
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("UnnecessaryLocalVariable")
                String fromPage = dialog.fromPage;

                // Success needs both code 1 and a non-null result; code 1 with a null result takes
                // the failure path.
                if (code == 1 && result != null) {
                    GameListRequest.GameListResult listResult = (GameListRequest.GameListResult) result;
                    List<GameStatus> statuses = listResult.games;
                    // This appends rather than replaces, so entries already in dialog.games stay
                    // and are processed again below.
                    dialog.games.addAll(statuses);

                    @SuppressWarnings("UnnecessaryLocalVariable")
                    GameStatusManager gameHolder = dialog.gameHolder;
                    List<GameStatus> games = dialog.games;
                    // Cleared first so only games enabled in this reply end up available. A game
                    // the reply disables disappears from startPk and the vote checks.
                    gameHolder.visibleStatuses.clear();
                    if (games != null) {
                        String types = "";
                        for (int i = 0; i < games.size(); i++) {
                            GameStatus status = games.get(i);
                            if (status != null && status.enabled) {
                                LiveGame liveGame = LiveGame.getGameForName(status.gameName);
                                if (liveGame != null) {
                                    StringBuilder builder = new StringBuilder(types);
                                    byte[] part = {45};
                                    byte[] partMask = {1, -126};
                                    for (int index = 0, maskIndex = 0; index < part.length; index++, maskIndex++) {
                                        if (maskIndex >= partMask.length) {
                                            maskIndex = 0;
                                        }
                                        part[index] ^= partMask[maskIndex];
                                    }
                                    types = builder.append(new String(part, StandardCharsets.UTF_8)).append(liveGame.getType()).toString();
                                }
                                // Server fields are copied onto the stored allGames object, and
                                // that same object is put into availableGames. Later reads of rank
                                // or wins therefore see this reply, while a game with no allGames
                                // entry is skipped.
                                GameStatus known = gameHolder.gameStatuses.get(liveGame);
                                if (known != null) {
                                    known.detail = status.detail;
                                    known.rank = status.rank;
                                    known.wins = status.wins;
                                    known.losses = status.losses;
                                    gameHolder.visibleStatuses.put(liveGame, known);
                                }
                            }
                        }
                    }

                    // Rebinds the adapter to gameHolder's status list, and setGames drops PK
                    // entries whose rank is 0.
                    dialog.gameAdapter.setGames(dialog.gameHolder.getStatusList());

                    if (dialog.isShowing() && dialog.gameAdapter != null) {
                        dialog.gameAdapter.notifyDataSetChanged();
                    }

                    ChatUtils.reportErrorEvent(42, 0, fromPage, 0);
                    // Auto-start happens only when autoStartPk is set and startType equals the PK
                    // game's type; for example, a startType of 0 never triggers it.
                    if (dialog.autoStartPk && dialog.startType > 0 && dialog.autoStartPk && dialog.startType == LiveGame.GAMEPK.getType()) {
                        dialog.startPk();
                    }

                } else {
                    ToastUtils.showToast(AppManager.application, R.string.fxv, 0);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // This runs on both paths, and setLoading does nothing once the dialog is no
                // longer showing.
                dialog.setLoading(false);
            }
        });
    }
}
