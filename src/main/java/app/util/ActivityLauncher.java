/*
 * Provides the app's ActivityHelper navigation: each method either builds an Intent and starts an
 * activity, builds and returns a dialog fragment, or forwards its arguments to ProfileNavigator or
 * ChatNavigator. A single shared instance is handed out by getInstance. Several methods cast the
 * Context they receive to Activity or BaseActivity, so callers must pass one of those. Where a
 * request code is taken, it goes to startActivityForResult, so the result comes back to the
 * calling activity's onActivityResult.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import app.bag.BagActivity;
import app.chat8.MsgTabActivity;
import app.home2.ProfileNavigator;
import app.live.room.BaseActivity;
import app.main.GameItem;
import app.main.MainActivity;
import app.navigation.ActivityHelper;
import app.navigation.SuccessCallback;
import app.publish.DynamicPublishActivity;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui13.ChatNavigator;
import chat.input.BaseWhisperDialog;
import chat.input.WhisperMainDialog;

import com.beldetia.dynamic.view.dialog.DynamicShareDialog;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.activity.audience.view.LiveAudienceDialog;
import com.beldetia.user.dialog.AudienceBaseDialog;

import topic.TopicListActivity;

import java.nio.charset.StandardCharsets;

public class ActivityLauncher implements ActivityHelper {
    /**
     * Set lazily by getInstance; it is public, so other code can also read or replace it.
     */
    public static ActivityLauncher INSTANCE;

    /**
     * Locks on the class object so that concurrent first calls create only one instance.
     */
    public static ActivityHelper getInstance() {
        synchronized (ActivityLauncher.class) {
            if (INSTANCE == null) {
                INSTANCE = new ActivityLauncher();
            }
        }
        return INSTANCE;
    }

    /** Opens the profile edit page for the type of edit. */
    public static void startProfileEdit(Context context, int type) {
        app.room.callbacks.ProfileEditActivity.start(context, type);
    }

    @Override
    public BaseWhisperDialog createFragment(UserProfile session, GameItem peer) {
        // Session and peer travel as Parcelable fragment arguments, which Android keeps when it
        // recreates the fragment after a configuration change or process restore.
        WhisperMainDialog fragment = new WhisperMainDialog();
        Bundle args = new Bundle();
        args.putParcelable(WhisperMainDialog.EXTRA_SESSION, session);
        args.putParcelable(WhisperMainDialog.EXTRA_PEER, peer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void openRoom(Context context, String userId, GameItem userInfo, int source, boolean showIntimacy, int roomAuthType, int isGuest) {
        // The userInfo and roomAuthType parameters are not forwarded; the profile is opened with
        // fixed null, true and empty-string arguments, with source, showIntimacy and isGuest
        // passed through.
        ProfileNavigator.openProfile(context, userId, null, null, source, showIntimacy, null,true,"","","",isGuest);
    }

    @Override
    public void openRoomWithLink(Context context, String userId, String title, String link, GameItem userInfo,
                                 int source, boolean showIntimacy, int roomAuthType) {
        // Same forwarding as openRoom, except that title and link take the places the empty
        // strings hold there.
        ProfileNavigator.openProfileWithLink(context, userId, null, null, source, showIntimacy, null,true,title,link);
    }

    @Override
    public void openUserSelector(Context context, int requestCode) {
        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        Activity activity = (Activity) context;
        String pageTypeKey = MsgTabActivity.EXTRA_PAGE_TYPE;
        Intent intent = new Intent(activity, MsgTabActivity.class);
        // Page type 2 is sent together with the current user's id under the group-id extra.
        intent.putExtra(MsgTabActivity.EXTRA_PAGE_TYPE, 2);
        intent.putExtra(MsgTabActivity.EXTRA_GROUP_ID, UserManager.instance.getUserId());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPage(Context context, int topicType) {
        int defaultType = TopicListActivity.DEFAULT_TYPE;
        // The topic type is narrowed to a byte, so values outside -128..127 wrap; for example, 300
        // arrives as 44.
        Intent intent = BaseActivity.createIntentWithFlag(context, TopicListActivity.class, (byte) topicType);
        context.startActivity(intent);
    }

    @Override
    public AudienceBaseDialog createAudienceDialog(Context context, String callerId, GameItem roomInfo,
                                                   AudienceBaseDialog.Callback eventListener,
                                                   boolean chatType, GameItem gameItem) {
        // The returned dialog carries the room id, callback and VIP-tab flag in all cases; the
        // other three fields are filled only when an item is available.
        LiveAudienceDialog fragment = new LiveAudienceDialog();
        fragment.roomId = callerId;
        fragment.callback = eventListener;
        fragment.showVipTab = chatType;
        // gameItem takes priority and roomInfo is the fallback; if both are null, liveId, anchorId
        // and selfUserId are left at their defaults.
        if (gameItem == null) {
            gameItem = roomInfo;
        }
        if (gameItem != null) {
            fragment.liveId = gameItem.displayName;
            fragment.anchorId = gameItem.subtitle;
            fragment.selfUserId = gameItem.gameKey;
        }
        return fragment;
    }

    @Override
    public void openPanel(Activity activity, int roomAuthType) {
        // The main screen is opened with action 4 and flag 2, and roomAuthType goes under an extra
        // whose name is built from the byte loop below.
        MainActivity.logStackTrace(4);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_ACTION, 4);
        intent.putExtra(MainActivity.EXTRA_FLAG, 2);
        // Decode the extra name
        byte[] extraName = {};
        byte[] extraKey = {(byte) 0x11, (byte) 0x71};
        for (int i = 0, k = 0; i < 6; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            extraName[i] ^= extraKey[k];
        }
        // The bytes produced by the loop form the name of the extra that carries roomAuthType.
        intent.putExtra(new String(extraName, StandardCharsets.UTF_8), roomAuthType);
        activity.startActivity(intent);
    }

    @Override
    public void openPanelWithType(Activity activity, int channelLevel, int roomAuthType) {
        MainActivity.logStackTrace(5);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_ACTION, 4);
        intent.putExtra(MainActivity.EXTRA_FLAG, 2);
        // Unlike openPanel, roomAuthType goes under CRASH_TAG here, and the name built by the loop
        // below carries channelLevel instead.
        intent.putExtra(MainActivity.CRASH_TAG, roomAuthType);
        // Decode the extra name
        byte[] extraName = {};
        byte[] extraKey = {(byte) 0xB5, (byte) 0x81};
        for (int i = 0, k = 0; i < 6; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            extraName[i] ^= extraKey[k];
        }
        intent.putExtra(new String(extraName, StandardCharsets.UTF_8), channelLevel);
        activity.startActivity(intent);
    }

    @Override
    public void openFilterPage(Activity activity, int roomAuthType, int colors, String cropRule) {
        String mCurrentPosKey = DynamicPublishActivity.EXTRA_SOURCE_TYPE;
        Intent intent = new Intent();
        // roomAuthType is sent as the source type and cropRule as the initial text.
        intent.putExtra(mCurrentPosKey, roomAuthType);
        intent.putExtra(DynamicPublishActivity.EXTRA_INITIAL_TEXT, cropRule);
        intent.setClass(activity, DynamicPublishActivity.class);
        // The colors argument serves as the request code for the publish screen's result.
        activity.startActivityForResult(intent, colors);
    }

    @Override
    public void openFilterPageWithFlag(Activity activity, int roomAuthType, int colors, String cropRule, boolean nextUserIsGuest) {

        String mCurrentPosKey = DynamicPublishActivity.EXTRA_SOURCE_TYPE;
        Intent intent = new Intent();
        intent.putExtra(mCurrentPosKey, roomAuthType);
        // The cast picks the String overload of putExtra; a bare null would match several
        // overloads and not compile.
        intent.putExtra(DynamicPublishActivity.EXTRA_INITIAL_TEXT, (String) null);
        // The guest flag is sent as the open-payment extra; cropRule is not passed on.
        intent.putExtra(DynamicPublishActivity.EXTRA_OPEN_PAYMENT, nextUserIsGuest);
        intent.setClass(activity, DynamicPublishActivity.class);
        activity.startActivityForResult(intent, colors);
    }

    @Override
    public void showShareDialog(String entity, Context context, SuccessCallback onResultCallback) {
        // If the entity does not parse, no dialog is shown and the callback is never invoked.
        DynamicBean bean = DynamicBean.parseFromJsonObject(entity);
        if (bean != null) {
            DynamicShareDialog fragment = new DynamicShareDialog();
            fragment.mDynamic = bean;
            fragment.mCallback = onResultCallback;
            // The context must be a BaseActivity for its support fragment manager; the dialog is
            // added with an empty tag.
            fragment.show(((BaseActivity) context).getSupportFragmentManager(), "");
        }
    }

    @Override
    public void openUserInfo(Activity activity, int requestCode, Parcelable data, int linkVertical, boolean showIntimacy) {
        Parcelable parcelable = data;
        // Only a UserInfo opens the detail screen; null or any other Parcelable is ignored without
        // error.
        if (parcelable != null && parcelable instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) parcelable;
            ChatNavigator.openUserDetail(activity, requestCode, userInfo, linkVertical, showIntimacy);
        }
    }

    @Override
    public void openUserInfoDefault(Activity activity, int requestCode, Parcelable data, int linkVertical) {
        Parcelable parcelable = data;
        if (parcelable != null && parcelable instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) parcelable;
            // Same as openUserInfo with showIntimacy fixed to false.
            ChatNavigator.openUserDetail(activity, requestCode, userInfo, linkVertical, false);
        }
    }

    @Override
    public void signOut(Context context, String pageType) {
        UserManager.instance.getUserId();
        // Whatever the pageType, the bag screen is launched; the user id read above is not used.
        BagActivity.launch(context);
    }

    @Override
    public void openUserProfile(Activity activity, int whichSpinner, UserProfile session, int peer) {
        // The profile is converted to a UserInfo before being passed on, with whichSpinner as the
        // request code.
        ChatNavigator.openUserDetailSimple(activity, whichSpinner, UserInfo.fromUserProfile(session), peer);
    }
}
