/*
 * Holds the state of a user card opened inside a live room and runs the actions taken from it:
 * showing the report sheet, opening the manage menu, and sending a mute change for the user. The
 * constructor fixes the three ids and whether the card belongs to the host. Callers fill in the
 * other public fields, such as report data, permission flags and callbacks, before calling the
 * show methods. submitReport picks one of two Logger2 calls by isForbidden, and
 * ForbidSpeakCallback sets that flag after a successful forbid. The main-thread handler created
 * here is where the result callbacks post their UI work.
 */
package app.chat9;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.query.ConfirmDialog;
import app.ads.query.Logger2;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.live.room.BaseActivity;
import app.main.GameItem;
import app.main.ReportType;
import app.media.thumb.ReportDialogFragment;
import app.room.ui.RoomHostListener;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.MetricsReporter;
import app.util.TextHelper;

import com.beldetia.user.admin.dialog.AdminManageDialog;
import com.beldetia.user.dialog.AnchorBaseDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;

public class AnchorDialogController {
    /** The room the card was opened in, and where it was opened from (-1 when unknown). */
    public GameItem liveRoomInfo;
    /**
     * Passed unchanged to AdminManageDialog, as is roomType; it stays -1 unless a caller sets it.
     */
    public int fromSource = -1;
    public int roomType;
    /** What the viewer may do to the user in the admin menu. */
    public boolean canMute;
    public boolean canKick;
    public boolean canBlock;
    public boolean canSilence;

    public Context context;

    public Dialog2 dialogComponent;

    public String userId;

    public String anchorId;

    public String roomId;

    public String senderName;

    /**
     * True only when the constructor's dialog type is BOZHU. It selects the ANCHOR manage menu,
     * the first log number (1 rather than 2), and anchorId as the id in a forbid message.
     */
    public boolean isAnchor;

    /**
     * When true, the manage menu is the SUPER_ADMIN one, and submitReport sends anchorId in place
     * of the session token.
     */
    public boolean useAltId;

    public boolean isLive;

    public boolean isLoading;

    public boolean isSending;

    public boolean isShowing;

    public boolean isMuted;

    public boolean isFollowing;

    /**
     * Chooses between the manage and forbid requests in submitReport; ForbidSpeakCallback sets it
     * to true once a forbid succeeds.
     */
    public boolean isForbidden;

    public Listener listener;

    /**
     * Bound to the main looper, so callbacks built from this controller run their UI work on the
     * UI thread whichever thread delivers the result.
     */
    public Handler handler;

    public AdminManageDialog adminDialog;

    public String reportExtra;

    public UserProfile reportInfo;

    public GameItem reportSource;

    public boolean isVideo;

    /**
     * Only the value 3 has an effect here: it puts the report sheet into appeal mode.
     */
    public int reportMode = -1;

    public AnchorBaseDialog.DialogCallback dialogListener;

    public AnchorBaseDialog.CloseCallback closeCallback;

    public AnchorDialogController(Context context,
                                  String userId,
                                  String anchorId,
                                  String roomId,
                                  AnchorBaseDialog.AnchorDialogType dialogType,
                                  Listener listener) {
        AnchorBaseDialog.AnchorDialogType defaultType = AnchorBaseDialog.AnchorDialogType.UNKNOWN;
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.userId = userId;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.listener = listener;
        // dialogType must not be null, because equals is called on it.
        this.isAnchor = dialogType.equals(AnchorBaseDialog.AnchorDialogType.BOZHU);
    }

    /**
     * The report type is VIDEO when isVideo or isLive is set. Otherwise it is BEAM if the callback
     * says the user is a beam user, else USER with the callback's reason. For example, isVideo
     * false and isLive true gives VIDEO. The shown name falls back to roomId when there is no
     * callback or its name is blank.
     */
    public final void showReportDialog() {
        // No dialog is built once the hosting activity is finishing or destroyed.
        if (this.context instanceof BaseActivity && (((BaseActivity) this.context).isFinishing() || ((BaseActivity) this.context).isDestroyed() || ((BaseActivity) this.context).destroyed))
            return;
        int value;
        String reason = "";
        if (!this.isVideo && !this.isLive) {
            if (this.dialogListener != null && this.dialogListener.isBeamUser(this.userId)) {
                value = ReportType.REPORT_TYPE.BEAM.getValue();
            } else {
                value = ReportType.REPORT_TYPE.USER.getValue();
                if (this.dialogListener != null) {
                    reason = this.dialogListener.getUserReason(this.userId);
                }
            }
        } else {
            value = ReportType.REPORT_TYPE.VIDEO.getValue();
        }
        String str = this.roomId;
        String displayName;
        if (this.dialogListener != null) {
            displayName = this.dialogListener.getDisplayName(this.userId);
        } else {
            displayName = str;
        }
        ReportDialogFragment reportDialog = new ReportDialogFragment(this.context);
        reportDialog.setup(this.reportInfo, this.isAnchor, TextHelper.isBlank(displayName) ? this.roomId : displayName, this.userId, value, reason, this.reportSource, 2, this.reportExtra);
        // reportMode 3 marks the sheet as an appeal before it is shown.
        if (this.reportMode == 3) {
            reportDialog.isAppealMode = true;
        }
        reportDialog.setup(this.reportInfo, this.isAnchor, TextHelper.isBlank(displayName) ? this.roomId : displayName, this.userId, value, reason, this.reportSource, 2, this.reportExtra);
        if (this.context instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) this.context).getSupportFragmentManager();
            // DialogFragment.show commits a transaction, which throws after the activity has saved
            // its state. In that case, or when the context is not an AppCompatActivity, the report
            // sheet is simply not shown.
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                reportDialog.show(fragmentManager, ReportDialogFragment.class.getName());
            }
        }
    }

    /** The host's manage menu for this user: its choices come back through AdminDialogCallback. */
    public final void showManageMenu() {
        // Logs the menu opening first, with 1 for the host's card and 2 otherwise, plus the room
        // and user ids.
        sendReportLog(this.isAnchor ? 1 : 2, this.roomId, 1, 2, this.userId);
        AdminManageDialog.TYPE type = AdminManageDialog.TYPE.ANCHOR;
        // For a card that is not the host's, useAltId selects SUPER_ADMIN. Otherwise isFollowing
        // true with isShowing false gives ARTIFACT_ADMIN, and any other mix gives ADMIN; for
        // example, following and showing gives ADMIN.
        if (!this.isAnchor) {
            if (this.useAltId) {
                type = AdminManageDialog.TYPE.SUPER_ADMIN;
            } else {
                type = this.isFollowing && !this.isShowing ? AdminManageDialog.TYPE.ARTIFACT_ADMIN : AdminManageDialog.TYPE.ADMIN;
            }
        }
        // With no close callback the menu is unrestricted.
        boolean unrestricted = this.closeCallback == null || !this.closeCallback.isRestricted();
        int role = UserManager.instance.getRoleInfo().role;
        this.adminDialog = new AdminManageDialog(this.context, type, role, this.canMute, this.canKick, this.canBlock,
                this.canSilence, unrestricted, this.roomType, this.fromSource, new AdminDialogCallback(this));
        this.adminDialog.showDialog();
    }

    /**
     * Sends a mute change for host.userId. If isForbidden is already set it calls manage with
     * ManageCallback; otherwise it calls forbid with the room id and ForbidSpeakCallback. The
     * second argument is anchorId under useAltId, else the session token.
     */
    public static void submitReport(AnchorDialogController host) {
        if (host.isForbidden) {
            Logger2.getInstance().manage(host.userId, host.useAltId ? host.anchorId : UserManager.instance.getToken(), new ManageCallback(host));
        } else {
            Logger2.getInstance().forbid(host.userId, host.useAltId ? host.anchorId : UserManager.instance.getToken(), host.roomId, new ForbidSpeakCallback(host));
        }
    }

    /**
     * Builds one send-only metrics event whose name and keys come from ChatUtils.decoderE. It adds
     * the session token, the three ints and the two strings, with any null string sent as empty,
     * then sends it right away.
     */
    public static void sendReportLog(int reportType, String reason, int reason2, int targetType, String reasonMessage) {
        byte[] encoded = {};
        XorCodec codec = ChatUtils.decoderE;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(encoded, new byte[]{}));
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        if (token == null) {
            token = "";
        }
        reporter.putString(tokenKey, token);
        String reportTypeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(reportTypeKey, Integer.valueOf(reportType));
        if (reason == null) {
            reason = "";
        }
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), reason);
        String reason2Key = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(reason2Key, Integer.valueOf(reason2));
        String targetTypeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(targetTypeKey, Integer.valueOf(targetType));
        if (reasonMessage == null) {
            reasonMessage = "";
        }
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), reasonMessage);
        reporter.send();
    }

    /**
     * A set listener must be a RoomHostListener, since it is cast before dismissDialog is called;
     * any other Listener type throws ClassCastException.
     */
    public static void notifyDismissed(AnchorDialogController host) {
        Listener hostListener = host.listener;
        if (hostListener != null) {
            ((RoomHostListener) hostListener).host.dismissDialog();
        }
    }

    /**
     * The user's answer in the dialog goes to ManageCallback, and saveCounts is called right after
     * show with the same 5 that the dialog was built with.
     */
    public static void showForbidDialog(AnchorDialogController host, boolean isAnchorForbidden) {
        ConfirmDialog forbidDialog = new ConfirmDialog(host.context, 0, 5, isAnchorForbidden);
        forbidDialog.listener = new ManageCallback(host);
        forbidDialog.show();
        ConfirmDialog.saveCounts(5, 0, 1);
    }

    /**
     * Declares no methods; notifyDismissed casts it to RoomHostListener to reach the host.
     */
    public interface Listener {
    }
}
