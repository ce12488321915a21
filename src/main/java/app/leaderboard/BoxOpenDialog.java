/*
 * Shows one leaderboard box for a game in a full-screen, undimmed dialog and drives the chain of
 * box and leaderboard dialogs that follows it. When the dialog is shown it loads a first box image
 * and posts a RevealTask 300 ms later. Pressing the action button loads a second image and sends
 * one of two HTTP requests, each with a result poster that holds this dialog. When a dialog in the
 * chain closes, onDialogReady either opens the next queued box at once or first shows a
 * LeaderBoardDialog, whose own close leads back here. openNext takes boxes from a DialogQueue kept
 * in dialogTag and passes the shared handler, leaderboard info and dialog state on to each new
 * dialog.
 */
package app.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.main.GameItem;
import app.game2.DialogCallback;
import app.live.room2.DialogState;
import app.live.room2.PanelResultPoster;
import app.live.room2.RevealTask;
import app.live.room2.UserDetail;
import app.live.room2.UserDetailRequest;
import app.live.room2.UserInfoRequest;
import app.live.room2.ViewResultPoster;
import app.res.ResourceProvider;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.app.immsg.bean.BoxInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.GameBaseDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import queue.DialogQueue;

import java.nio.charset.StandardCharsets;

public class BoxOpenDialog extends GameBaseDialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogCallback {
    public Context context;
    public BoxInfo boxInfo;
    public GameItem gameItem;
    public RetryImageView boxImage;
    /**
     * The constructor never sets this, so it must be assigned before show(): onShow posts the
     * reveal task on it. openNext copies it from the queue.
     */
    public Handler handler;
    public BitmapGuardImageView closeButton;
    public View userInfoLayout;
    public ShapeImageView avatarImage;
    public LMTextView nameText;
    public LMTextView actionText;
    public LMTextView titleText;
    public LeaderBoardInfo leaderBoardInfo;
    /**
     * This gates the leaderboard step: while it is null, onDialogReady never builds a
     * LeaderBoardDialog.
     */
    public UserDetail listener = null;
    /**
     * openNext continues the chain only when this holds a DialogQueue; any other value ends it.
     */
    public Object dialogTag = null;
    /**
     * Handed unchanged to every box and leaderboard dialog in the chain, so they all share one
     * state object.
     */
    public DialogState dialogHolder;

    static {
        byte[] data = {13, -60, 55, -20, 61, -54, 45, -17, 38, -54, 35, -60, 40};
        byte[] key = {79, -85};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public BoxOpenDialog(Context context, BoxInfo boxInfo, GameItem gameItem) {
        super(context);
        this.context = context;
        this.boxInfo = boxInfo;
        this.gameItem = gameItem;
    }

    /**
     * Closes the box with the open result, so onDialogReady goes on to the leaderboard.
     */
    public final void showResult(int resultCode) {
        dismissWithResult(resultCode);
    }

    public final void setButtonEnabled(boolean enabled) {
        if (actionText != null) {
            actionText.setEnabled(enabled);
        }
    }

    @Override
    public void onDialogReady(GameBaseDialog dialog) {
        // Receives whichever dialog has just finished, either a box dialog or the
        // LeaderBoardDialog opened from one, because both use this dialog as their callback.
        if (dialog instanceof BoxOpenDialog) {
            // A closeReason of 1 skips the leaderboard and goes straight to the next queued box.
            // Any other reason shows the leaderboard first.
            if (dialog.closeReason == 1) {
                openNext();
            } else {
                if (listener != null && gameItem != null) {
                    LeaderBoardDialog leaderDialog = new LeaderBoardDialog(context);
                    leaderDialog.userInfo = listener;
                    leaderDialog.leaderBoardItem = gameItem;
                    leaderDialog.rankInfo = leaderBoardInfo;
                    leaderDialog.dialogTag = dialogTag;
                    leaderDialog.dismissListener2 = dialogHolder;
                    // With this dialog as its callback, the leaderboard's close comes back into
                    // the LeaderBoardDialog branch below and carries on with openNext.
                    leaderDialog.dismissListener = this;
                    leaderDialog.show();
                }
            }
        } else if (dialog instanceof LeaderBoardDialog) {
            openNext();
        }
    }

    @Override
    public Dialog2 createBuilder(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The builder id is rebuilt at runtime by XORing each byte with the two-byte key in turn:
        // byte 0 with key[0], byte 1 with key[1], byte 2 with key[0] again.
        byte[] data = {97, 127, 76, 126, 72, 104, 111, 117, 76, 104, 73, 88, 66, 98};
        byte[] key = {45, 26};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.uo);
        // A dim amount of zero leaves the screen behind undarkened, and taps outside the dialog do
        // not close it.
        builder.dimAmount = 0f;
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void bindViews() {
        // getHost() is cast to WindowHelper, so this dialog depends on its host being of that
        // type.
        WindowHelper helper = (WindowHelper) getHost();
        helper.setSize(-1, -1);
        userInfoLayout = findViewById(R.id.user_info_layout);
        boxImage = (RetryImageView) findViewById(R.id.aap);
        closeButton = (BitmapGuardImageView) findViewById(R.id.aqh);
        avatarImage = (ShapeImageView) findViewById(R.id.dgy);
        nameText = (LMTextView) findViewById(R.id.ltc);
        actionText = (LMTextView) findViewById(R.id.hcx);
        titleText = (LMTextView) findViewById(R.id.lih);
        closeButton.setOnClickListener(this);
        actionText.setOnClickListener(this);
        // The action button starts out disabled. Nothing in this class enables it again, so it
        // stays untappable until setButtonEnabled(true) is called.
        setButtonEnabled(false);
        if (gameItem != null) {
            avatarImage.loadImage(gameItem.iconUrl, R.drawable.bzd);
            nameText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hyz, gameItem.displayName));
        }

        // A null or empty title hides the title view rather than leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(boxInfo.title) ? View.GONE : View.VISIBLE);
        titleText.setAppText(boxInfo.title);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hcx) {// 打开宝箱按钮
            if (boxInfo != null && gameItem != null) {
                // Disabling the button first means a second tap cannot send another request while
                // the first one is pending.
                setButtonEnabled(false);
                if (boxImage != null) {
                    Uri uri = boxImage.resourceUri(R.drawable.emc);
                    boxImage.loadUri(uri, 0, null, true);
                }
                // fromTreasurebox picks the request: UserInfoRequest with a PanelResultPoster, or
                // else UserDetailRequest with a ViewResultPoster. Both carry the same game id, key
                // and packet id.
                if (boxInfo.fromTreasurebox) {
                    UserInfoRequest request = new UserInfoRequest(gameItem.gameId, gameItem.gameKey, boxInfo.packetId, new PanelResultPoster(BoxOpenDialog.this));
                    HttpManager.getInstance().execute(request);
                } else {
                    UserDetailRequest request = new UserDetailRequest(gameItem.gameId, gameItem.gameKey, boxInfo.packetId, new ViewResultPoster(this));
                    HttpManager.getInstance().execute(request);
                }
            }
        } else if (id == R.id.aqh) {// 关闭按钮
            dismiss();
        }
        // The tracking call runs for every click, the close button included, after the dialog's
        // own handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (boxInfo == null || gameItem == null) {
            dismiss();
        }
        if (boxImage != null) {
            Uri uri = boxImage.resourceUri(R.drawable.ema);
            boxImage.loadUri(uri, 0, null, true);
            handler.postDelayed(new RevealTask(this), 300L);
        }
    }

    /**
     * Does nothing unless gameItem is set, dialogTag is a DialogQueue, its boxQueue is not empty
     * and DialogQueue.canShowNext allows it.
     */
    public final void openNext() {
        GameItem _gameItem = gameItem;
        if (_gameItem == null) {
            return;
        }
        if (dialogTag != null && dialogTag instanceof DialogQueue) {
            DialogQueue queue = (DialogQueue) dialogTag;
            DialogState state = dialogHolder;
            if (_gameItem != null && !queue.boxQueue.isEmpty() && DialogQueue.canShowNext(queue.owner, queue)) {
                BoxInfo info = queue.boxQueue.poll();
                Context queueContext = queue.context;
                Handler queueHandler = queue.handler;
                LeaderBoardInfo queueLeaderBoard = queue.leaderBoardInfo;
                // The new dialog keeps this dialog's gameItem but takes its context, handler and
                // leaderboard info from the queue. It becomes its own show listener and callback,
                // so the chain continues from it.
                BoxOpenDialog next = new BoxOpenDialog(queueContext, info, _gameItem);
                next.handler = queueHandler;
                next.leaderBoardInfo = queueLeaderBoard;
                next.showListener = next;
                next.dismissListener = next;
                next.dialogTag = queue;
                next.dialogHolder = state;
                queue.currentDialog = next;
                next.show();
            }
        }
    }
}
