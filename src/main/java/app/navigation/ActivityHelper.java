package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import app.main.GameItem;
import app.session.UserProfile;
import chat.input.BaseWhisperDialog;

import com.beldetia.user.dialog.AudienceBaseDialog;

/**
 * Opens the app's screens and dialogs for the other modules; SessionManager hands the
 * implementation on.
 */
public interface ActivityHelper {

    BaseWhisperDialog createFragment(UserProfile session, GameItem peer);

    void openRoom(Context context, String userId, GameItem userInfo, int source, boolean showIntimacy,
                  int roomAuthType, int isGuest);

    void openRoomWithLink(Context context, String userId, String title, String link, GameItem userInfo,
                          int source, boolean showIntimacy, int roomAuthType);

    void openUserSelector(Context context, int requestCode);

    void openPage(Context context, int topicType);

    AudienceBaseDialog createAudienceDialog(Context context, String callerId, GameItem roomInfo,
                                            AudienceBaseDialog.Callback eventListener, boolean chatType,
                                            GameItem gameItem);

    void openPanel(Activity activity, int roomAuthType);

    void openPanelWithType(Activity activity, int channelLevel, int roomAuthType);

    void openFilterPage(Activity activity, int roomAuthType, int colors, String cropRule);

    void openFilterPageWithFlag(Activity activity, int roomAuthType, int colors, String cropRule,
                                boolean nextUserIsGuest);

    void showShareDialog(String entity, Context context, SuccessCallback onResultCallback);

    void openUserInfo(Activity activity, int requestCode, Parcelable data, int linkVertical, boolean showIntimacy);

    void openUserInfoDefault(Activity activity, int requestCode, Parcelable data, int linkVertical);

    void signOut(Context context, String pageType);

    void openUserProfile(Activity activity, int whichSpinner, UserProfile session, int peer);
}
