/*
 * Drives the room's reaction to live-verification messages: it keeps only those for this vid and
 * the current user, shows chat notices, tag updates or a dialog depending on style, and updates
 * the room's audit state. The dialog's buttons lead back here, to the room details, a canned
 * request, or the appeal fragment that showFragment builds and hideFragment removes. The host is
 * cast to RoomKeyboardCallback throughout, so it must implement that type, and container and
 * fragmentManager must be assigned before showFragment runs. Fixed strings are decoded from XORed
 * bytes once, in the static block.
 */
package app.chat.tip;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.event.MessageBus;
import app.session.MediaInfo;
import app.session.UserManager;
import app.livechat.LiveRoomFragment2;
import app.login.AppealFragment;
import app.share3.AppConstants;
import app.share3.WeakImageSpan;
import app.core3.AppManager;
import app.util3.ToastUtils;
import app.support2.Preferences;
import app.util.StatsReporter;
import app.chat.util.ChatUtils;
import app.chat.listener2.ViewUtils;
import app.live.callback2.RoomKeyboardCallback;
import app.ui5.PhotoPreviewActivity;
import app.dialog20.LinkTextBinder;
import app.text.TextBuilder;
import app.media2.ResultCallback;

import com.app.immsg.msg.AnnounceTextMsgContent;
import com.app.immsg.msg.GuideTextMsgContent;
import com.app.immsg.msg.LiveVerifyMsgContent;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.livebackground.ILiveBackgroundPresenter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LiveVerifyPresenter {
    public Context context;
    public String vid;
    /**
     * The appeal fragment currently shown, or null; hideFragment treats null as nothing to hide.
     */
    public AppealFragment fragment;
    public View container;
    public FragmentManager fragmentManager;
    public LiveVerifyHost host;
    /**
     * The last non-empty title passed to showFragment; a call with an empty title reuses it.
     */
    public String inputText;
    /**
     * Built on the first showFragment from the user's token and nickname, then reused with only
     * the title refreshed.
     */
    public MediaInfo requestParams;
    /**
     * Decoded once in the static block; buildHighlightedText covers these characters with an image
     * span.
     */
    public static final String highlightWord;
    public static final String defaultMessage;

    static {
        byte[] data = new byte[]{-106, 121, -70, 34, -65, 45, -112};
        byte[] key = new byte[]{-51, 67};
        // Same repeating-key XOR as elsewhere: for the 7-byte array, i is 0, 2, 4 and 6, and at i
        // = 6 only index 6 is XORed, with key[0].
        for (int i = 0; i < data.length; i += key.length) {
            for (int i2 = 0; i2 < key.length && i + i2 < data.length; i2++) {
                int i3 = i + i2;
                data[i3] = (byte) (data[i3] ^ key[i2]);
            }
        }
        highlightWord = new String(data, StandardCharsets.UTF_8);
        byte[] path = new byte[]{40, 73, 119, 88, 40, 88, 117, 71, 115, 71, 100, 71, 107, 7, 99, 65, 116, 92, 40, 75, 104, 69, 106,
                93, 105, 65, 115, 81, 87, 71, 107, 65, 100, 81, 41, 64, 115, 69, 107};
        byte[] pathKey = new byte[]{7, 40};
        for (int i = 0; i < path.length; i += pathKey.length) {
            for (int i2 = 0; i2 < pathKey.length && i + i2 < path.length; i2++) {
                int i3 = i + i2;
                path[i3] = (byte) (path[i3] ^ pathKey[i2]);
            }
        }
        // The request text sent for dialog result 2 is the app prefix followed by the decoded
        // suffix.
        defaultMessage = AppConstants.getPrefix() + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Kept so that showDialog can refuse to open a second dialog while this one is showing.
     */
    public Dialog2 dialog;

    public LiveVerifyPresenter(Context context, String vid, LiveVerifyHost host) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        this.vid = vid;
        this.host = host;
        // Registration is what makes onEventMainThread receive verification messages from the bus.
        MessageBus.getInstance().register(this);
    }

    /**
     * Returns the text of resource zo, then highlightWord, then a one-character decoded separator,
     * then msg, with highlightWord drawn as image bjb.
     */
    public final SpannableString buildHighlightedText(String msg) {
        StringBuilder builder = new StringBuilder();
        ViewUtils.appendConfigText(R.string.zo, builder);
        StringBuilder prefix = builder.append(highlightWord);
        // The array has one byte, so the loop XORs only index 0 with key[0] and never uses key[1].
        byte[] data = new byte[]{-32};
        byte[] key = new byte[]{-38, -72};
        for (int i = 0; i < data.length; i += key.length) {
            for (int i2 = 0; i2 < key.length && i + i2 < data.length; i2++) {
                int i3 = i + i2;
                data[i3] = (byte) (data[i3] ^ key[i2]);
            }
        }
        String text = TextBuilder.appendStrings(prefix, new String(data, StandardCharsets.UTF_8), msg);
        // indexOf finds the first occurrence, which is the appended word unless the resource text
        // already contains it.
        int start = text.indexOf(highlightWord);
        SpannableString spanString = new SpannableString(text);
        // The span covers exactly the highlightWord characters; INCLUSIVE_EXCLUSIVE means text
        // inserted at the start joins the span and text inserted at the end does not.
        spanString.setSpan(new WeakImageSpan(AppManager.application, R.drawable.bjb), start, start + highlightWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public void hideFragment() {
        if (fragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the hide run even after the activity's state is saved, at
        // the cost of the change possibly being lost on restore.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        // Cleared so that a second call returns early instead of hiding again.
        fragment = null;

        // Restores the soft input mode that showFragment switched on.
        if (host != null) {
            ((RoomKeyboardCallback) host).adjustSoftInputMode(false);
        }
    }

    public void showFragment(String title) {
        // The soft input mode is switched and any overlay dialog is dismissed before the fragment
        // goes up, so the two never show together.
        if (host != null) {
            ((RoomKeyboardCallback) host).adjustSoftInputMode(true);
            RoomKeyboardCallback roomCallback = (RoomKeyboardCallback) host;
            LMDialogFragmentProxy proxy = roomCallback.room.drawOverlayDialog;
            if (proxy != null) {
                proxy.dismiss();
                roomCallback.room.drawOverlayDialog = null;
            }
        }

        if (requestParams == null) {
            requestParams = new MediaInfo();
            requestParams.name = UserManager.instance.getToken();
            requestParams.subtitle = UserManager.instance.getCurrentUser().nickname;
            requestParams.duration = -1;
        }

        // An empty title keeps the previous inputText, so reopening without a title shows the last
        // one.
        if (!TextUtils.isEmpty(title)) {
            inputText = title;
        }
        requestParams.title = inputText;
        // The callbacks tie the fragment back here: a handled intent shows a toast and closes it,
        // close only hides it, showMessage opens a photo preview, and showError sends the text as
        // a room request.
        fragment = AppealFragment.newInstance(requestParams, 4, true, vid, new AppealFragment.AppealCallback() {
            @Override
            public void handleIntent(Intent intent) {
                ToastUtils.showToast(AppManager.getAppContext(), R.string.jzj, 0);
                hideFragment();
                if (host != null) {
                    RoomKeyboardCallback roomCallback = (RoomKeyboardCallback) host;
                    LMDialogFragmentProxy proxy = roomCallback.room.drawOverlayDialog;
                    if (proxy != null) {
                        proxy.dismiss();
                        roomCallback.room.drawOverlayDialog = null;
                    }
                }
            }

            @Override
            public void close() {
                hideFragment();
            }

            @Override
            public void showMessage(String content) {
                PhotoPreviewActivity.launch(context, content, null);
            }

            @Override
            public void showError(String content) {
                if (host != null) {
                    ((RoomKeyboardCallback) host).room.sendRequest(null, content, true);
                }
            }
        });
        // The container is made visible here; hideFragment hides the fragment but leaves the
        // container visible.
        container.setVisibility(View.VISIBLE);
        // replace puts the new fragment in the container and removes any fragment already there.
        fragmentManager.beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    public final void showDialog(final String dialogTitle, String dialogMsg, String btnText, boolean isDrainage, String drainageUrl, boolean callback, final int action) {
        // Both texts are required; if either is empty there is no dialog and no stats report.
        if (TextUtils.isEmpty(dialogTitle)) {
            return;
        }
        if (TextUtils.isEmpty(dialogMsg)) {
            return;
        }
        // Only one dialog at a time: a message that arrives while one is showing is dropped, not
        // queued.
        if (dialog != null && dialog.isShow()) {
            return;
        }

        // The event id depends on callback: true reports 161208, false reports 161205.
        StatsReporter.report(callback ? 161208 : 161205, "");

        // Result codes come from the dialog's binder: 1 opens or collapses the room details, 2
        // sends defaultMessage as a request, 3 opens the appeal fragment with this dialog's title,
        // and any other code does nothing.
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    if (host != null) {
                        RoomKeyboardCallback roomCallback = (RoomKeyboardCallback) host;
                        LMDialogFragmentProxy proxy = roomCallback.room.drawOverlayDialog;
                        // An overlay dialog that is already showing is dismissed; otherwise the
                        // live details dialog is opened.
                        if (proxy != null && proxy.isShowing()) {
                            roomCallback.room.drawOverlayDialog.dismiss();
                        } else {
                            roomCallback.room.showDrareLiaDialog();
                        }
                    }
                    StatsReporter.report(161206, "");
                } else if (resultCode == 2) {
                    if (host != null) {
                        ((RoomKeyboardCallback) host).room.sendRequest(null, defaultMessage, true);
                    }
                } else if (resultCode == 3) {
                    showFragment(dialogTitle);
                    StatsReporter.report(161209, "");
                }
            }
        };

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] data = new byte[]{-31, -63, -61, -57, -49, -35, -29, -57, -59, -52, -53, -23, -63, -58, -52, -1, -63, -63, -59, -61};
        byte[] key = new byte[]{-96, -81};
        for (int i = 0; i < data.length; i += key.length) {
            for (int i2 = 0; i2 < key.length && i + i2 < data.length; i2++) {
                int i3 = i + i2;
                data[i3] = (byte) (data[i3] ^ key[i2]);
            }
        }
        // The builder id is a decoded fixed string, the same for every dialog built here.
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.acd);
        // The binder receives cb, so button presses in the layout come back as the result codes
        // above.
        builder.viewBinder = new LinkTextBinder(dialogTitle, dialogMsg, btnText, cb, callback, action, isDrainage, drainageUrl, context);
        dialog = builder.build();
        dialog.show();
    }

    /**
     * The bus calls this on the main thread for each verification message.
     */
    public void onEventMainThread(LiveVerifyMsgContent newMsg) {
        ChatUtils.uploadContent(newMsg);

        // Messages for another room or another user are dropped after upload; the user check
        // compares the message uid with the token from UserManager.
        if (!TextUtils.equals(vid, newMsg.getVid())) {
            return;
        }
        if (!TextUtils.equals(UserManager.instance.getToken(), newMsg.getUid())) {
            return;
        }

        final int style = newMsg.getStyle();

        switch (style) {
            // Style 1 adds a chat line, a guide item while auditing and an announcement otherwise,
            // and records the audit start time when auditing.
            case 1:
                if (host != null) {
                    if (!TextUtils.isEmpty(newMsg.getMsg())) {
                        if (newMsg.isDoAudit()) {
                            ((RoomKeyboardCallback) host).room.addMessage(new GuideTextMsgContent(buildHighlightedText(newMsg.getMsg()), 3, R.drawable.dld));
                        } else {
                            SpannableString span = buildHighlightedText(newMsg.getMsg());
                            ((RoomKeyboardCallback) host).room.addMessage(new AnnounceTextMsgContent(span));
                        }
                    }
                }
                if (newMsg.isDoAudit()) {
                    // Stores the current time under KEY_AUDIT_TIME.
                    Preferences.getInstance(context).putLong(Preferences.KEY_AUDIT_TIME, System.currentTimeMillis());
                }
                break;
            // Style 2 passes a non-empty message text to the room as a tag update.
            case 2:
                if (host != null) {
                    if (!TextUtils.isEmpty(newMsg.getMsg())) {
                        ((RoomKeyboardCallback) host).room.onTagUpdate(newMsg.getMsg());
                    }
                }
                break;
            case 3:
                // the decoded values below are not used
                byte[] first = new byte[]{-127, 41, -123, 50, -102, 54};
                byte[] firstKey = new byte[]{-23, 90};
                for (int i = 0; i < first.length; i += firstKey.length) {
                    for (int i2 = 0; i2 < firstKey.length && i + i2 < first.length; i2++) {
                        int i3 = i + i2;
                        first[i3] = (byte) (first[i3] ^ firstKey[i2]);
                    }
                }
                new String(first, StandardCharsets.UTF_8);
                byte[] second = new byte[]{-42, -109, -49, -97, -109, -57, -97, -57, -97};
                byte[] secondKey = new byte[]{-94, -6};
                for (int i = 0; i < second.length; i += secondKey.length) {
                    for (int i2 = 0; i2 < secondKey.length && i + i2 < second.length; i2++) {
                        int i3 = i + i2;
                        second[i3] = (byte) (second[i3] ^ secondKey[i2]);
                    }
                }
                new String(second, StandardCharsets.UTF_8);
                System.currentTimeMillis();
                // For style 3 the audit time is stored whether or not the message is auditing.
                Preferences.getInstance(context).putLong(Preferences.KEY_AUDIT_TIME, System.currentTimeMillis());
                // The message text goes in as the dialog title and getTitleText as its body;
                // callback false selects report id 161205.
                showDialog(newMsg.getMsg(), newMsg.getTitleText(), newMsg.getLinkText(), newMsg.getIsDrainage() == 1, newMsg.getDrainageUrl(), false, style);
                break;
            // Style 8 reports a failed audit only while auditing, then shows the dialog with
            // callback true, which selects report id 161208.
            case 8:
                if (host != null) {
                    if (newMsg.isDoAudit()) {
                        host.onAuditResult(false);
                    }
                }
                showDialog(newMsg.getMsg(), newMsg.getTitleText(), newMsg.getLinkText(), newMsg.getIsDrainage() == 1, newMsg.getDrainageUrl(), true, style);
                break;
            // Style 9 clears the live background, if the room has a presenter, before showing the
            // dialog.
            case 9:
                if (host != null) {
                    ILiveBackgroundPresenter presenter = ((RoomKeyboardCallback) host).room.liveBackgroundPresenter;
                    if (presenter != null) {
                        presenter.clearBackground();
                    }
                }
                showDialog(newMsg.getMsg(), newMsg.getTitleText(), newMsg.getLinkText(), newMsg.getIsDrainage() == 1, newMsg.getDrainageUrl(), false, style);
                break;
            default:
                break;
        }

        // After the style branch, every message also sets the room's audit state: an auditing
        // message marks the room inAudit and notifies it, and anything else reports a pass to the
        // host, style 2 included.
        if (newMsg.isDoAudit()) {
            if (host != null) {
                LiveRoomFragment2 room = ((RoomKeyboardCallback) host).room;
                room.inAudit = true;
                room.onAuditStateChanged();
            }
        }
        if (!newMsg.isDoAudit()) {
            if (host != null) {
                host.onAuditResult(true);
            }
        }
        // Any overlay dialog that is showing is dismissed last, after the dialog or chat line for
        // this message is in place.
        if (host != null) {
            LiveRoomFragment2 room = ((RoomKeyboardCallback) host).room;
            LMDialogFragmentProxy proxy = room.drawOverlayDialog;
            if (proxy != null && proxy.isShowing()) {
                room.drawOverlayDialog.dismiss();
            }
        }
    }

    /**
     * Callbacks for audit outcomes: onAuditResult(true) on a pass, false on a failure, and
     * onRoomStop when the room is stopped.
     */
    public interface ResultListener {
        void onAuditResult(boolean pass);

        void onRoomStop();
    }

    /**
     * Adds no methods; the presenter still casts its host to RoomKeyboardCallback, so an
     * implementation must be both.
     */
    public interface LiveVerifyHost extends ResultListener {
    }

}
