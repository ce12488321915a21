package app.home2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.common.http.HttpManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog20.LevelUpDialogController;
import app.live.room.BaseActivity;
import app.live.widget.FollowButtonView;
import app.main.GameItem;
import app.main.ReportType;
import app.media.thumb.ReportActivity;
import app.media.thumb.ReportDialogFragment;
import app.session.AccountRequest;
import app.session.UserManager;
import app.session.UserInfo2;
import app.session.UserProfile;
import app.ui.listeners2.EventReporter;
import app.ui8.WebViewActivity;

/**
 * The base of the user profile page ({@link AnchorProfileActivity}): the static launchers open
 * the page for a user id, and the page keeps here the user it shows, the viewer's favourites and
 * the page's loading state.
 */
public class ChatLauncher extends BaseActivity {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_GAME = "game";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_INTERACT = "interact";
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_REGION = "region";
    public static final String EXTRA_STAMP = "stamp";
    public static final String EXTRA_EXTRA = "extra";

    /** The state of the collapsing header. */
    public enum State {
        IDLE,
        EXPANDED,
        COLLAPSED
    }

    /** Where the page's remote settings are fetched from. */
    public static class Settings {
        public String url;
    }

    public static final Set<String> favoriteIds = new HashSet<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Settings settings = new Settings();
    public final Set<String> favorites = favoriteIds;
    public final List<String> storedIds = new ArrayList<>();
    public String userId;
    public String uid;
    public UserProfile profile;
    public UserProfile userInfo;
    public UserProfile profileUser;
    public GameItem game;
    public String extraNickname;
    public String extraAvatarUrl;
    public String sourceTag;
    /** The report title, link and extra the page was opened with, for when its game carries none. */
    public String fallbackTitle;
    public String fallbackPayload;
    public String fallbackExtra;
    public int sourceType;
    public int pageType;
    public int pageCode;
    public int callbackId;
    public int tapCount;
    public long firstTapTime;
    public boolean canInteract = true;
    public boolean enabled;
    public boolean destroyed;
    public boolean visible;
    public boolean isFollowed;
    public boolean isLiveRoom;
    public boolean isPrivate;
    public boolean favorited;
    public FollowButtonView followView;
    public FollowButtonView followButton;
    public View restrictedView;
    public ReportDialogFragment reportDialog;

    /** Opens the report page on the user a note chat is held with. */
    public static void openReport(Context context, String userId) {
        UserProfile user = new UserProfile();
        user.userId = userId;
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(ReportActivity.EXTRA_PARCEL, user);
        intent.putExtra(ReportActivity.EXTRA_REASON_TYPE, ReportType.REPORT_TYPE.NOTE_REPORT.getValue());
        context.startActivity(intent);
    }
    public EventReporter eventReporter;
    public LevelUpDialogController levelUpController;
    public AnchorSubVipInfo subVipInfo;

    public static Intent createIntent(Context context, String userId, int source) {
        Intent intent = new Intent(context, AnchorProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void launch(Context context, String userId, GameItem game, int source, boolean canInteract) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = createIntent(context, userId, source);
        if (game != null) {
            intent.putExtra(EXTRA_GAME, game);
        }
        intent.putExtra(EXTRA_INTERACT, canInteract);
        context.startActivity(intent);
    }

    public static void launch(Context context, String userId, GameItem game, UserProfile profile, int source, boolean canInteract,
                              UserProfile viewer, boolean fromList) {
        launch(context, userId, game, profile, source, canInteract, viewer, fromList, null, null, null);
    }

    public static void launch(Context context, String userId, GameItem game, UserProfile profile, int source, boolean canInteract,
                              UserProfile viewer, boolean fromList, String region, String stamp, String extra) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = createIntent(context, userId, source);
        if (game != null) {
            intent.putExtra(EXTRA_GAME, game);
        }
        intent.putExtra(EXTRA_INTERACT, canInteract);
        intent.putExtra(EXTRA_REGION, region);
        intent.putExtra(EXTRA_STAMP, stamp);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.startActivity(intent);
    }

    public static void launchChat(Context context, String userId, GameItem game, UserProfile profile, int source, boolean canInteract,
                                  UserProfile viewer, boolean fromList) {
        launch(context, userId, game, source, canInteract);
    }

    public static void openChatPageWithUser(Context context, String userId, GameItem game, UserProfile profile, int source,
                                            boolean canInteract, UserInfo2 viewer, boolean fromList) {
        launch(context, userId, game, source, canInteract);
    }

    public static void N0(Context context, String userId, GameItem game, int source, boolean canInteract) {
        launch(context, userId, game, source, canInteract);
    }

    public static void chatTo(Context context, String userId, GameItem game, int source, boolean canInteract) {
        launch(context, userId, game, source, canInteract);
    }

    public static void start(Activity activity, String userId, GameItem game, int source, boolean canInteract) {
        launch(activity, userId, game, source, canInteract);
    }

    public static void openChat(Activity activity, String userId, GameItem game, int source, boolean canInteract) {
        launch(activity, userId, game, source, canInteract);
    }

    public static void openChat(Activity activity, String userId) {
        launch(activity, userId, null, 0, true);
    }

    public static void startChat(Activity activity, String userId) {
        launch(activity, userId, null, 0, true);
    }

    public static void openUser(Context context, String userId) {
        launch(context, userId, null, 0, true);
    }

    public static void openUserPage(Context context, String userId, GameItem game, int source, boolean canInteract) {
        launch(context, userId, game, source, canInteract);
    }

    /** A link from a web page: a user id opens the profile, anything else is opened as a page. */
    public static void openUrl3(Activity activity, String target, GameItem game, int source, boolean canInteract) {
        if (target != null && (target.startsWith("http://") || target.startsWith("https://"))) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.EXTRA_URL, target);
            activity.startActivity(intent);
        } else {
            launch(activity, target, game, source, canInteract);
        }
    }

    public static void updateFavoriteState(ChatLauncher page) {
        page.favorited = page.profileUser != null && page.favorites.contains(page.profileUser.userId);
        page.invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        userId = intent.getStringExtra(EXTRA_USER_ID);
        uid = userId;
        sourceType = intent.getIntExtra(EXTRA_SOURCE, 0);
        canInteract = intent.getBooleanExtra(EXTRA_INTERACT, true);
        game = intent.getParcelableExtra(EXTRA_GAME);
        sourceTag = intent.getStringExtra(EXTRA_REGION);
        fallbackTitle = sourceTag;
        fallbackPayload = intent.getStringExtra(EXTRA_STAMP);
        fallbackExtra = intent.getStringExtra(EXTRA_EXTRA);
        pageCode = sourceType;
        enabled = !TextUtils.isEmpty(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean isPageVisible() {
        return visible && !destroyed;
    }

    public boolean canShowDialog() {
        return !isFinishing() && !isDestroyed() && !destroyed;
    }

    public boolean canShowLoading() {
        return canShowDialog() && !isLoadingShowing();
    }

    /** Sets up the views that the page shares; the page finds its own ones after this. */
    public void initViews() {
        profileUser = new UserProfile();
        profileUser.userId = userId;
        profile = profileUser;
        if (favorites.contains(userId)) {
            favorited = true;
        }
    }

    /** Fetches the shown user's profile again. */
    public void fetchProfile() {
        loadPage(true, false, 1);
    }

    /** Loads the page's data; {@code reset} starts again from the first page. */
    public void loadPage(boolean reset, boolean silent, int page) {
        if (!silent && canShowLoading()) {
            showLoading();
        }
        if (reset) {
            tapCount = 0;
            firstTapTime = 0L;
        }
        if (this instanceof AnchorProfileActivity && !TextUtils.isEmpty(userId)) {
            RoomStateCallback callback = new RoomStateCallback((AnchorProfileActivity) this);
            HttpManager.getInstance().execute(new AccountRequest(userId, UserManager.instance.getToken(), callback));
        }
    }

    public void reloadPage() {
        loadPage(true, true, 1);
    }

    /** Hides the page's content behind the restricted notice, or shows it again. */
    public void showRestrictedView(boolean restricted, boolean closeable, int reason) {
        isPrivate = restricted;
        if (restrictedView != null) {
            restrictedView.setVisibility(restricted ? View.VISIBLE : View.GONE);
        }
        if (followView != null) {
            followView.setVisibility(restricted ? View.GONE : View.VISIBLE);
        }
    }
}
