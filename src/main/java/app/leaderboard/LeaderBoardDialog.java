/*
 * Dialog that shows one user's leaderboard entry and can start a game from it. Callers set the
 * public fields userInfo, leaderBoardItem, rankInfo, dialogTag and dismissListener2; bindViews
 * reads them once to fill the header, the rank and no-rank rows, and the texts that differ for the
 * user's own entry. onClick routes taps by view id. The close icon dismisses; the signature, rule
 * and URL texts open WebViewDialogs; the action button may clear a DialogQueue and restart the
 * room's game. Each view binding and each reported click sends one live event through reportClick,
 * whose code depends on the rank status.
 */
package app.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.widget.BitmapGuardImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import com.app.immsg.bean.LeaderBoardInfo;
import com.beldetia.game.GameBaseDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import room.RoomController;

import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import live.GamePanel;

import app.live.room2.DialogState;
import app.live.room2.UserDetail;
import app.live.room2.WebViewDialog;

import queue.DialogQueue;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.im.bridge.ViewUtils;

public class LeaderBoardDialog extends GameBaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public LMTextView nameText;
    public TextView signatureText;
    public View rssFrom;
    public View rssFans;
    /**
     * When this is a DialogQueue, its items are cleared before the action button starts a game;
     * any other object is ignored.
     */
    public Object dialogTag;
    /**
     * onClick casts this to RoomController.LeaderBoardCallback without checking, so it must be
     * that type or left null.
     */
    public DialogState dismissListener2;
    /**
     * Read when the views are bound, so it must be set before then. onShow dismisses the dialog
     * when this or leaderBoardItem is null.
     */
    public UserDetail userInfo;
    /**
     * Its gameKey compared with the session token decides isSelfEntry; its avatarUrl and
     * displayName fill the header.
     */
    public GameItem leaderBoardItem;
    /**
     * Optional; its status picks the code sent by reportClick, and null sends 6.
     */
    public LeaderBoardInfo rankInfo;
    public LMTextView rssRank;
    public LMTextView noRankText;
    public LMTextView ruleLink;
    public TextView rssUrl;
    public LMTextView rssTitle;
    public LMTextView actionText;
    public AvatarView avatarView;
    public Context context;

    public LeaderBoardDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Dialog2 createContentView(Context context) {
        // The loop XORs each data byte with key, wrapping the key index to 0 at the key length,
        // and decodes the bytes as UTF-8 for the builder id.
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {-47, 8};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLen) {
            if (j >= keyLen) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        Charset UTF8 = StandardCharsets.UTF_8;
        baseBuilder.id = new String(data, UTF8);
        // Layout and window animation come from resources, and build() returns the Dialog2 used as
        // this dialog's content.
        baseBuilder.setLayoutRes(R.layout.un);
        baseBuilder.windowAnimations = R.style.lz;
        return baseBuilder.build();
    }

    /**
     * Finds every child view, points their clicks at this dialog and fills them from the current
     * fields, so those fields must already be set when this runs.
     */
    @Override
    public void bindViews() {
        ((BitmapGuardImageView) findView(R.id.adc)).setOnClickListener(this);
        this.avatarView = (AvatarView) findView(R.id.dgy);
        this.nameText = (LMTextView) findView(R.id.abr);
        this.rssRank = (LMTextView) findView(R.id.cye);
        this.rssFrom = findView(R.id.azc);
        this.rssFans = findView(R.id.zq);
        this.noRankText = (LMTextView) findView(R.id.bsp);
        this.signatureText = (TextView) findView(R.id.fpk);
        this.signatureText.setOnClickListener(this);
        this.ruleLink = (LMTextView) findView(R.id.fpj);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the text is underlined. setFlags replaces all
        // paint flags, which is why anti-aliasing is turned back on right after.
        this.ruleLink.getPaint().setFlags(8);
        this.ruleLink.getPaint().setAntiAlias(true);
        this.ruleLink.setOnClickListener(this);
        this.rssUrl = (TextView) findView(R.id.fpi);
        this.rssUrl.getPaint().setFlags(8);
        this.rssUrl.getPaint().setAntiAlias(true);
        this.rssUrl.setOnClickListener(this);
        this.rssTitle = (LMTextView) findView(R.id.jsp);
        this.actionText = (LMTextView) findView(R.id.jjc);
        this.actionText.setOnClickListener(this);
        UserDetail userDetail = this.userInfo;
        // A userId of 0 shows the no-rank text and the URL link and removes the from and fans rows
        // (GONE). Any other id does the reverse and writes the rank text.
        if (userDetail != null) {
            if (userDetail.userId == 0) {
                this.noRankText.setVisibility(0);
                this.rssFrom.setVisibility(8);
                this.rssFans.setVisibility(8);
                this.rssUrl.setVisibility(0);
            } else {
                this.noRankText.setVisibility(8);
                this.rssFrom.setVisibility(0);
                this.rssFans.setVisibility(0);
                this.rssUrl.setVisibility(8);
                LMTextView rankView = this.rssRank;
                // The rank text is a one-byte prefix, decoded with the same wrapping XOR as
                // createContentView, followed by the userId.
                byte[] data = {-99};
                byte[] key = {-74, 109};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                Charset UTF8 = StandardCharsets.UTF_8;
                rankView.setAppText(new String(data, UTF8) + this.userInfo.userId);
            }
        }
        // A blank signature hides the view but keeps its space (INVISIBLE). Otherwise the view
        // shows a formatted resource string filled with linkLabel, not the signature itself.
        if (this.userInfo != null) {
            if (TextUtils.isEmpty(this.userInfo.signature)) {
                this.signatureText.setVisibility(4);
            } else {
                this.signatureText.setText(String.format(ResourceProvider.getInstance().getString(R.string.ati), new Object[]{this.userInfo.linkLabel}));
                this.signatureText.setVisibility(0);
            }
            // An empty nickname hides the URL link even when the userId of 0 made it visible
            // above, since tapping it would open the nickname in showRuleDialog.
            if (TextUtils.isEmpty(this.userInfo.nickname)) {
                this.rssUrl.setVisibility(4);
            }
        }
        GameItem gameItem = this.leaderBoardItem;
        if (gameItem != null) {
            AvatarView avatar = this.avatarView;
            String avatarUrl = gameItem.avatarUrl;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            // The drawable is the placeholder passed along with the avatar URL.
            avatar.loadAvatar(avatarUrl, R.drawable.bzd);
            this.nameText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hyz, this.leaderBoardItem.displayName));
        }
        // Title and action text depend on whether the entry belongs to the signed-in user.
        if (isSelfEntry()) {
            ViewUtils.setTextFromId(R.string.hyx, this.rssTitle);
            ViewUtils.setTextFromId(R.string.gte, this.actionText);
        } else {
            ViewUtils.setTextFromId(R.string.hyw, this.rssTitle);
            ViewUtils.setTextFromId(R.string.hzb, this.actionText);
        }
        // Sends event 2 on every bind; clicks later send 3 for the rule or URL link and 4 for the
        // action button.
        reportClick(2);
    }

    /**
     * Dispatches on the view id, and every branch ends by handing the view to the Sensors Data
     * click tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.adc) {
            dismiss();
        } else if (id == R.id.fpj) {
            showRuleDialog();
            reportClick(3);
        } else if (id == R.id.jjc) {
            // For another user's entry this clears any queued dialogs. If the room is active, it
            // also closes the game panel and views, resets the game state, turns game mode on and
            // starts a new game. For the user's own entry it only reports and closes.
            if (!isSelfEntry()) {
                if (this.dialogTag != null && (this.dialogTag instanceof DialogQueue)) {
                    ((DialogQueue) this.dialogTag).items.clear();
                }
                if (this.dismissListener2 != null) {
                    RoomController.LeaderBoardCallback callback = (RoomController.LeaderBoardCallback) this.dismissListener2;
                    if (callback.owner.isRoomActive()) {
                        GamePanel gamePanel = callback.owner.gamePanel;
                        if (gamePanel != null) {
                            gamePanel.dismissPanel();
                        }
                        callback.owner.closeGameViews();
                        callback.owner.resetGameState();
                        callback.owner.setGameMode(true);
                        // Only a non-host whose room state exists gets entrySource 1 before
                        // startGame.
                        if (!callback.owner.isHost() && callback.owner.getRoomState() != null) {
                            callback.owner.getRoomState().entrySource = 1;
                        }
                        callback.owner.startGame(null, null);
                    }
                }
            }
            // Reported and dismissed whether or not a game was started.
            reportClick(4);
            dismiss();
        } else if (id == R.id.fpk) {
            // Opens the signature as a URL in a WebViewDialog with flag true; nothing happens
            // without a context, without userInfo or with an empty signature.
            if (this.context != null) {
                UserDetail userDetail = this.userInfo;
                if (userDetail != null && !TextUtils.isEmpty(userDetail.signature)) {
                    new WebViewDialog(this.context, this.userInfo.signature, true).show();
                }
            }
        } else if (id == R.id.fpi) {
            // The URL link behaves exactly like the rule link.
            showRuleDialog();
            reportClick(3);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismisses immediately after showing when either required field is missing, so both must be
     * set before show().
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (this.userInfo == null || this.leaderBoardItem == null) {
            dismiss();
        }
    }

    /**
     * True only when leaderBoardItem exists and its gameKey equals the session token.
     * TextUtils.equals counts two nulls as equal, so a null token matches a null gameKey.
     */
    public final boolean isSelfEntry() {
        return this.leaderBoardItem != null && TextUtils.equals(UserManager.instance.getToken(), this.leaderBoardItem.gameKey);
    }

    /**
     * Sends one live event only when both leaderBoardItem and userInfo are set. The status code is
     * 6 without rankInfo, 4 for status 1, 5 for status 2 and 2 for any other status. For example,
     * status 2 on the user's own entry sends entry type 1, code 5 and the click code i unchanged.
     */
    public final void reportClick(int i) {
        GameItem gameItem = this.leaderBoardItem;
        if (gameItem != null && this.userInfo != null) {
            int i2 = 6;
            LeaderBoardInfo leaderBoardInfo = this.rankInfo;
            if (leaderBoardInfo != null) {
                int i3 = leaderBoardInfo.status;
                if (i3 != 1) {
                    if (i3 == 2) {
                        i2 = 5;
                    } else {
                        i2 = 2;
                    }
                } else {
                    i2 = 4;
                }
            }
            String str = gameItem.gameId;
            int entryType = isSelfEntry() ? 1 : 2;
            UserDetail userDetail = this.userInfo;
            ChatUtils.reportLiveEvent(str, entryType, userDetail.source, userDetail.userId, i2, i, 0);
        }
    }

    /**
     * Opens userInfo.nickname as a URL in a WebViewDialog with flag false. It does nothing without
     * a context, without userInfo or with an empty nickname.
     */
    public final void showRuleDialog() {
        if (this.context != null) {
            UserDetail userDetail = this.userInfo;
            if (userDetail != null && !TextUtils.isEmpty(userDetail.nickname)) {
                new WebViewDialog(this.context, this.userInfo.nickname, false).show();
            }
        }
    }
}
