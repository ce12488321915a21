/*
 * Shows a bottom-sheet style dialog with a nine-room's level and settings, and passes the user's
 * taps to a room presenter. onCreate reads the room id, room code and owner flag from the
 * arguments, binds the views and registers this dialog as their click listener. It then shows or
 * hides the owner-only and event-bulletin groups and sends three HTTP requests whose callbacks
 * hold a reference to this dialog. onClick picks a branch by comparing the tapped view with the
 * bound fields. Each branch reaches the room only through the externally set presenter and only
 * while the presenter's view reports active.
 */
package com.galvatix.video.chat.presenter.nineroomtype;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.widget.ShapeImageView;

import app.session.LiveApi;
import app.session.UserProfile;
import app.session.UserManager;

import app.core3.AppManager;
import app.util3.ToastUtils;
import app.clipboard.ClipboardHelper;
import app.util.StatsReporter;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.chat.listener2.ViewUtils;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.main.GameItem;
import app.click.CallbackDispatcher;
import app.click.CallbackDispatcher2;
import app.live.view2.LiveRoomView;
import net.dorrenex.ItemListRequest;
import net.dorrenex.RoomInfoRequest;
import game.h5.dialog.MultiCallbackListener;
import app.text.StringUtils2;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each tappable view shares the single onClick below, so a new clickable view needs both a
 * listener registration in onCreate and a matching branch in onClick.
 */
public class NineRoomLevelDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * The argument keys and URLs below are assigned once, in the static initializer at the bottom
     * of the class.
     */
    public static final String TAG;
    public static final String HELP_URL;
    public static final String ROOM_INFO_URL_BASE;
    /**
     * ARG_KEY_ROOM_ID, ARG_KEY_ROOM_CODE and ARG_KEY_IS_OWNER are the keys onCreate reads from the
     * fragment arguments, so any caller building this dialog must put its values under these same
     * keys.
     */
    public static final String ARG_KEY_ROOM_ID;
    public static final String ARG_KEY_ROOM_CODE;
    public static final String ARG_KEY_IS_OWNER;
    public interface PresenterRef { }
    /**
     * Set from outside and cast to NineRoomLevelPresenter.ClickDispatcher in every onClick branch
     * that uses it; while it is null, every presenter-dependent tap does nothing apart from the
     * click tracking.
     */
    public PresenterRef presenter;

    /**
     * Read from the arguments and defaults to false when the key is absent, because
     * Bundle.getBoolean returns false for a missing key; it selects owner-only or guest-only
     * behaviour in both setup and clicks.
     */
    public boolean isOwner;

    public ConstraintLayout rootLayout;
    public View helpButton;
    public ShapeImageView avatarIcon;
    public ShapeImageView helpIcon;
    public LMAppCompatTextView titleLabel;
    public LMAppCompatTextView subtitleLabel;
    public ShapeImageView reportButton;
    public LMAppCompatTextView roomNameText;
    public LMAppCompatTextView roomIdText;
    public ProgressBar loadingBar;
    public ShapeImageView tagRow;
    public LMAppCompatTextView tagLabel;
    public ShapeImageView tagButton;
    public LMAppCompatTextView descLabel;
    public ShapeImageView tagArrow;
    public LMAppCompatTextView ownerLabel;
    public LMAppCompatTextView roomTitleText;
    public LMAppCompatTextView housingNoticeText;
    public LMAppCompatTextView roomTypeText;
    public Group ownerGroup;
    public Group guestGroup;
    public View startAction;
    public LMAppCompatTextView eventLabel;
    public View stopAction;
    public ShapeImageView eventIcon;
    public ShapeImageView roomTitleArrow;
    public ShapeImageView housingNoticeArrow;
    public ShapeImageView roomTypeArrow;
    public View roomTypeRow;
    public View housingNoticeRow;
    public View roomTitleRow;
    public View infoRow;

    /**
     * Both stay null if the arguments lack their keys, and they are then passed as null into the
     * requests and the room-info URL.
     */
    public String roomCode;
    public String roomId;

    public Group eventBulletinGroup;
    public View eventBulletinRow;
    public LMAppCompatTextView eventBulletinText;
    public View eventBulletinArrow;


    /**
     * Bound to the main looper so posted work runs on the UI thread; onDestroy clears it so
     * nothing queued runs after the dialog is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Looks a view up in the dialog's content. */
    public final <T extends View> T findViewById(int id) {
        // Delegates to findViewById2 so the casts in onCreate can infer the view type from the
        // generic return value.
        return findViewById2(id);
    }
    /**
     * Arguments are read first, because the visibility choices and the requests below depend on
     * roomId, roomCode and isOwner.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Bundle dialogArgs = getArguments();
        if (dialogArgs != null) {
            roomId = dialogArgs.getString(ARG_KEY_ROOM_ID);
            roomCode = dialogArgs.getString(ARG_KEY_ROOM_CODE);
            isOwner = dialogArgs.getBoolean(ARG_KEY_IS_OWNER);
        }
        // Every view is looked up before any listener is set; the listener calls below dereference
        // these fields directly.
        rootLayout = (ConstraintLayout) findViewById(R.id.asx);
        helpButton = findViewById(R.id.cgw);
        avatarIcon = (ShapeImageView) findViewById(R.id.err);
        helpIcon = (ShapeImageView) findViewById(R.id.ero);
        titleLabel = (LMAppCompatTextView) findViewById(R.id.kyu);
        subtitleLabel = (LMAppCompatTextView) findViewById(R.id.lfp);
        reportButton = (ShapeImageView) findViewById(R.id.emj);
        roomNameText = (LMAppCompatTextView) findViewById(R.id.kyq);
        roomIdText = (LMAppCompatTextView) findViewById(R.id.kyv);
        loadingBar = (ProgressBar) findViewById(R.id.hvn);
        tagRow = (ShapeImageView) findViewById(R.id.ego);
        tagLabel = (LMAppCompatTextView) findViewById(R.id.egp);
        tagButton = (ShapeImageView) findViewById(R.id.egq);
        descLabel = (LMAppCompatTextView) findViewById(R.id.egr);
        tagArrow = (ShapeImageView) findViewById(R.id.egm);
        ownerLabel = (LMAppCompatTextView) findViewById(R.id.egn);
        roomTitleText = (LMAppCompatTextView) findViewById(R.id.kys);
        housingNoticeText = (LMAppCompatTextView) findViewById(R.id.kyr);
        roomTypeText = (LMAppCompatTextView) findViewById(R.id.kyt);
        ownerGroup = (Group) findViewById(R.id.cza);
        guestGroup = (Group) findViewById(R.id.czn);
        startAction = findViewById(R.id.chv);
        eventLabel = (LMAppCompatTextView) findViewById(R.id.lbf);
        stopAction = findViewById(R.id.fvf);
        eventIcon = (ShapeImageView) findViewById(R.id.egs);
        roomTitleArrow = (ShapeImageView) findViewById(R.id.iv_room_title_arrow);
        housingNoticeArrow = (ShapeImageView) findViewById(R.id.iv_housing_notice_arrow);
        roomTypeArrow = (ShapeImageView) findViewById(R.id.iv_room_type_arrow);
        roomTypeRow = findViewById(R.id.kyy);
        housingNoticeRow = findViewById(R.id.kot);
        roomTitleRow = findViewById(R.id.kyx);
        infoRow = findViewById(R.id.kfv);
        eventBulletinGroup = (Group) findViewById(R.id.bvt);
        eventBulletinRow = findViewById(R.id.v_event_bulletion);
        eventBulletinText = (LMAppCompatTextView) findViewById(R.id.tv_event_bulletion);
        eventBulletinArrow = findViewById(R.id.iv_event_bulletion_arrow);

        // Rows, texts, arrows and icons of the same entry all get this listener so that a tap
        // anywhere on an entry reaches the same onClick branch.
        roomTypeRow.setOnClickListener(this);
        housingNoticeRow.setOnClickListener(this);
        roomTitleRow.setOnClickListener(this);
        infoRow.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        tagRow.setOnClickListener(this);
        tagButton.setOnClickListener(this);
        tagArrow.setOnClickListener(this);
        eventIcon.setOnClickListener(this);
        roomTitleText.setOnClickListener(this);
        roomTitleArrow.setOnClickListener(this);
        housingNoticeText.setOnClickListener(this);
        housingNoticeArrow.setOnClickListener(this);
        roomTypeText.setOnClickListener(this);
        roomTypeArrow.setOnClickListener(this);
        startAction.setOnClickListener(this);
        stopAction.setOnClickListener(this);

        eventBulletinRow.setOnClickListener(this);
        eventBulletinText.setOnClickListener(this);
        eventBulletinArrow.setOnClickListener(this);

        String firstText = DeviceChecks.firstText;
        byte[] sectionData = {};
        byte[] sectionKey = {-103, 124};
        // k runs 0, 1, 0, 1, … so the bytes are XORed with the two key bytes in turn; the same
        // pattern recurs in every loop of this kind in the class.
        for (int i = 0, k = 0; i < 29; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            sectionData[i] ^= sectionKey[k];
        }
        String section = new String(sectionData, StandardCharsets.UTF_8);
        byte[] nameData = {};
        byte[] nameKey = {-4, -101};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
        }
        // the event bulletin entry is only shown when the config value is 1
        if (StringUtils2.getInt(section, new String(nameData, StandardCharsets.UTF_8), 0) == 1) {
            eventBulletinGroup.setVisibility(View.VISIBLE);
            // Owners and guests see different wording on the bulletin entry, but both open the
            // same confirm page through onClick.
            if (isOwner) {
                eventBulletinText.setAppText(R.string.ccv);
            } else {
                eventBulletinText.setAppText(R.string.ccz);
            }
        } else {
            eventBulletinGroup.setVisibility(View.GONE);
        }
        // Owner-only controls are hidden for guests here, and the matching onClick branches also
        // check isOwner, so a guest tap cannot act even if the group were shown.
        if (isOwner) {
            ownerGroup.setVisibility(View.VISIBLE);
        } else {
            ownerGroup.setVisibility(View.GONE);
        }

        // Three requests are sent together when the dialog is created: the item list keyed by
        // roomCode, the room detail keyed by roomCode and roomId, and the room info keyed by
        // roomId. Each callback object is built with this dialog and an int.
        HttpManager.getInstance().send(new ItemListRequest(roomCode, new androidx.core.view.inputmethod.a_2(this, 18)));
        HttpManager.getInstance().send(new LiveApi.RoomDetailRequest(this.roomCode, this.roomId, 0, new CallbackDispatcher(this, 22)));
        HttpManager.getInstance().send(new RoomInfoRequest(this.roomId, new CallbackDispatcher2(this, 18)));
    }

    @Override
    public void onDestroy() {
        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // this handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Repeated taps within ChatUtils' rapid-click window are dropped, but the click is still
        // tracked before returning, just as every other exit of this method tracks it.
        if (ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Help opens HELP_URL in the presenter's view only when a presenter is set and its view
        // exists and is active.
        if (view == helpButton || view == helpIcon) {
            PresenterRef pres = presenter;
            if (pres != null) {
                String url = HELP_URL;
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    dispatcher.presenter.view.showConfirm(url, true, false, false, null);
                }
            }
        } else if (view == reportButton) {
            // Copies the current user's id to the clipboard and confirms with a toast. With no
            // signed-in user, the tap is only tracked.
            UserProfile profile = UserManager.instance.getCurrentUser();
            if (profile == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else {
                ClipboardHelper.copyToClipboard(profile.userId, AppManager.application);
                ToastUtils.showToast(AppManager.application, R.string.klc, 0);
            }
        } else if (view == tagRow || view == tagButton || view == tagArrow || view == eventIcon || view == infoRow) {
            PresenterRef pres = presenter;
            if (pres != null) {
                byte[] firstPart = {};
                byte[] firstKey = {110, -112};
                for (int i = 0, k = 0; i < firstPart.length; i++, k++) {
                    if (k >= firstKey.length) {
                        k = 0;
                    }
                    firstPart[i] ^= firstKey[k];
                }
                byte[] secondPart = {};
                byte[] secondKey = {58, 105};
                for (int i = 0, k = 0; i < secondPart.length; i++, k++) {
                    if (k >= secondKey.length) {
                        k = 0;
                    }
                    secondPart[i] ^= secondKey[k];
                }
                // The URL is ROOM_INFO_URL_BASE, then the first part, roomCode, the second part,
                // and finally 1 for an owner or 0 for a guest. An owner tap therefore ends the URL
                // in 1, a guest tap in 0.
                String url = ROOM_INFO_URL_BASE + new String(firstPart, StandardCharsets.UTF_8) + roomCode + new String(secondPart, StandardCharsets.UTF_8) + (isOwner ? 1 : 0);
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    dispatcher.presenter.view.showConfirm(url, true, false, false, null);
                }
            }
        } else if (view == roomTitleText || view == roomTitleArrow || view == roomTitleRow) {
            PresenterRef pres = presenter;
            // Only owners can edit the title. A guest tap falls through to click tracking only.
            if (pres != null && isOwner) {
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    NineRoomLevelPresenter roomPresenter = dispatcher.presenter;
                    LiveRoomView v2 = roomPresenter.view;
                    if (v2 != null && v2.isActive()) {
                        // The title editor needs a dialog host game item for its name and id. If
                        // getDialogHost returns null, nothing is shown.
                        GameItem gameItem = roomPresenter.view.getDialogHost();
                        if (gameItem != null) {
                            // The new dialog receives the game's name and id in its bundle under
                            // two runtime-built keys and reports back through a
                            // MultiCallbackListener built with the room presenter and 6.
                            UpdateRoomTitleDialog dialog = new UpdateRoomTitleDialog();
                            Bundle bundle = new Bundle();
                            byte[] firstKeyData = {};
                            byte[] firstKeyMask = {1, -41};
                            for (int i = 0, k = 0; i < 19; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                firstKeyData[i] ^= firstKeyMask[k];
                            }
                            bundle.putString(new String(firstKeyData, StandardCharsets.UTF_8), gameItem.gameName);
                            byte[] secondKeyData = {};
                            byte[] secondKeyMask = {-108, 82};
                            for (int i = 0, k = 0; i < 15; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                secondKeyData[i] ^= secondKeyMask[k];
                            }
                            bundle.putString(new String(secondKeyData, StandardCharsets.UTF_8), gameItem.gameId);
                            dialog.storeBundle(bundle);
                            dialog.listener = new MultiCallbackListener(roomPresenter, 6);
                            // Shown on the presenter view's child fragment manager under
                            // UpdateRoomTitleDialog.TAG.
                            dialog.showDialog(roomPresenter.view.getChildFragmentManager(), UpdateRoomTitleDialog.TAG);
                        }
                    }
                }
            }
        } else if (view == housingNoticeText || view == housingNoticeArrow || view == housingNoticeRow) {
            PresenterRef pres = presenter;
            if (pres != null) {
                // The housing-notice entry does different things by role: an owner's tap calls
                // stopTimer, while a guest's tap calls setState(1) on the presenter view.
                if (isOwner) {
                    NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                    LiveRoomView v = dispatcher.presenter.view;
                    if (v != null && v.isActive()) {
                        dispatcher.presenter.view.stopTimer();
                    }
                } else {
                    NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                    LiveRoomView v = dispatcher.presenter.view;
                    if (v != null && v.isActive()) {
                        dispatcher.presenter.view.setState(1);
                    }
                }
            }
        } else if (view == roomTypeText || view == roomTypeArrow || view == roomTypeRow) {
            PresenterRef pres = presenter;
            // Room type is owner-only and asks the presenter itself to refreshLevel rather than
            // calling its view.
            if (pres != null && isOwner) {
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    dispatcher.presenter.refreshLevel();
                }
            }
        } else if (view == startAction) {
            PresenterRef pres = presenter;
            // Start and stop actions are guest-only, the reverse of the owner checks on title and
            // room type.
            if (pres != null && !isOwner) {
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    dispatcher.presenter.view.startAction();
                }
            }
        } else if (view == stopAction) {
            PresenterRef pres = presenter;
            if (pres != null && !isOwner) {
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    dispatcher.presenter.view.stopAction();
                }
            }
        } else if (view == eventBulletinText || view == eventBulletinArrow || view == eventBulletinRow) {
            PresenterRef pres = presenter;
            if (pres != null) {
                NineRoomLevelPresenter.ClickDispatcher dispatcher = (NineRoomLevelPresenter.ClickDispatcher) pres;
                LiveRoomView v = dispatcher.presenter.view;
                if (v != null && v.isActive()) {
                    // The view's isEnabled result chooses both report labels and the key passed to
                    // buildPrefixedKey, so a single value drives what is reported and what is
                    // opened.
                    boolean isEnable = dispatcher.presenter.view.isEnabled();
                    String str;
                    if (isEnable) {
                        byte[] data = {};
                        byte[] key = {77, -27};
                        for (int i = 0, k = 0; i < 11; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        str = new String(data, StandardCharsets.UTF_8);
                    } else {
                        byte[] data = {};
                        byte[] key = {-77, -46};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        str = new String(data, StandardCharsets.UTF_8);
                    }
                    String eventBulletin;
                    if (isEnable) {
                        byte[] data = {};
                        byte[] key = {-68, 105};
                        for (int i = 0, k = 0; i < 26; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        eventBulletin = new String(data, StandardCharsets.UTF_8);
                    } else {
                        byte[] data = {};
                        byte[] key = {121, -21};
                        for (int i = 0, k = 0; i < 24; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        eventBulletin = new String(data, StandardCharsets.UTF_8);
                    }
                    byte[] eventData = {};
                    byte[] eventKey = {38, -62};
                    for (int i = 0, k = 0; i < 9; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        eventData[i] ^= eventKey[k];
                    }
                    String eventName = new String(eventData, StandardCharsets.UTF_8);
                    // The report's extra data is a JSON object carrying the view's title under a
                    // runtime-built field name.
                    JSONObject object = new JSONObject();
                    try {
                        byte[] fieldData = {};
                        byte[] fieldKey = {-8, -87};
                        for (int i = 0, k = 0; i < 3; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            fieldData[i] ^= fieldKey[k];
                        }
                        object.put(new String(fieldData, StandardCharsets.UTF_8), dispatcher.presenter.view.getTitle());
                    } catch (JSONException e) {
                        // the report is sent without the title
                    }
                    // If the put above threw a JSONException, this still sends the report, but
                    // with an empty object "{}" as extra data.
                    StatsReporter.report(eventName, str, eventBulletin, object.toString());
                    // The page opened is built from the same isEnable value used for the report
                    // labels.
                    dispatcher.presenter.view.showConfirm(NineRoomLevelPresenter.buildPrefixedKey(isEnable), true, false, false, null);
                }
            }
        }
        // Every branch that does not return early ends here, so each completed tap is tracked
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // 87 is the value of Gravity.BOTTOM (80) combined with Gravity.FILL_HORIZONTAL (7), which
        // matches a dialog docked at the bottom and stretched across the width.
        builder.gravity = 87;
        byte[] data = {};
        byte[] key = {58, 115};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The builder's id is assembled at runtime from the bytes above, in the same way as the
        // other strings in this class.
        builder.id = new String(data, StandardCharsets.UTF_8);
        // ViewUtils applies the shared dialog configuration and inflates layout xb, which must
        // contain every view id that onCreate looks up.
        return ViewUtils.applyDialogConfig(builder, R.layout.xb, true);
    }

    static {
        // One shared codec from CryptoTables produces every argument key and URL suffix when the
        // class loads, before any instance can read them.
        XorCodec codec = CryptoTables.codec;
        ARG_KEY_ROOM_CODE = codec.decode(new byte[]{}, new byte[]{});

        ARG_KEY_ROOM_ID = codec.decode(new byte[]{}, new byte[]{});

        ARG_KEY_IS_OWNER = codec.decode(new byte[]{}, new byte[]{});

        TAG = "NineRoomLevelDialog";
        // Both URLs start with AppConstants.getPrefix() as read at class-load time, so a later
        // change to that prefix does not reach these constants.
        HELP_URL = AppConstants.getPrefix() + codec.decode(new byte[]{}, new byte[]{});

        ROOM_INFO_URL_BASE = AppConstants.getPrefix() + codec.decode(new byte[]{}, new byte[]{});
    }
}
