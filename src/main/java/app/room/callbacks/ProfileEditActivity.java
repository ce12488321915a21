/*
 * Runs a screen for editing the signed-in user's profile. onCreate binds the views and calls
 * loadProfile, which fetches details with a RoomDetailRequest, stores matching results in
 * UserManager, and fills the form from a clone of the cached user. Edits mutate that profile copy
 * and call markChanged, which restyles the save button. Edits come from hide toggles, choice
 * pickers, tags, and name and bio text limited by LengthWatcher. Picked images go through
 * handleImageUri into an upload request, and the outcome reaches messageHandler as what 5 via
 * onProgress. That handler updates both poster grids, the profile and, through syncPosterCache,
 * the cached user. canLeave blocks the back key while video info is processed, and onDestroy
 * clears pending messages and unregisters from EventDispatcher.
 */
package app.room.callbacks;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gender.LoginEvent;
import account.LogoutEvent;

import app.live.room.BaseActivity;
import app.dialog9.SafeDialog;

import app.media2.ResultCallback;

import app.chat.util.ChatUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.PicInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.network.NetworkLiveData;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.user.account.person.LMEmotionDialog;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.adapter.EditPosterImgAdapter;
import com.beldetia.user.adapter.EditPosterVideoAdapter;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;

import app.database2.DbProvider;

import app.dialog20.ButtonChoiceClickListener;
import app.dialog20.DialogFactory;
import app.dialog20.OneClickListener;
import app.dialog20.OptionClickListener2;
import app.dialog20.PicReportDialog;

import editcallbacks.AvatarOptionCallback;
import app.poster.edit.BackClickListener;
import app.poster.edit.ClearTextClickListener;
import app.poster.edit.DateClickListener;
import app.poster.edit.DialogClickListener;
import app.poster.edit.DialogDismissListener;
import app.poster.edit.HintFocusChangeListener;
import app.poster.edit.ImageAdapterListener;
import app.poster.edit.SharePosterClickListener;
import app.poster.edit.SubmitClickListener;
import app.poster.edit.TitleTextWatcher;
import app.poster.edit.VideoAdapterListener;

import events.EventDispatcher;

import app.text.TextBuilder;

import strings.StringHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.connection.FileLogger;

import app.login.LoginActivity2;

import app.stream.MetricsReporter;

import app.model5.MainThreadEvent;

import app.navigation.SessionManager;

import org.hybridsquad.android.library.CropFrom;

import app.ui.listeners2.PopupHelper;

import app.service.provider.ProviderFacade;

import app.share3.ErrorReporter;

import app.res.ResourceProvider;

import app.guard.ResultInfo;

import user.list.SelectionListAdapter;

import app.session.ApiClient;
import app.session.UploadHelper;
import app.session.LiveApi;
import app.session.TagSelectActivity;
import app.session.UserManager;
import app.session.UserProfile;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import ui.statusbar.StatusBarHelper;

import app.task.banner.TaskManager;
import app.task.banner.TaskManager2;

import app.text.ResourceStrings;

import app.im.bridge.ViewUtils;

import app.download4.ImageUploader;
import app.download4.BitmapUploadCallback;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.widget.BitmapGuardImageView;
import app.widget.FlowTagLayout;

/**
 * Serves as the image picker's callback, the uploader's listener and the click listener for the
 * toggle, row and tag views. host is set to this same instance in onCreate, and dialogs and
 * adapters are built on it.
 */
public class ProfileEditActivity extends BaseActivity implements ShareCallback, ImageUploader.UploadListener, View.OnClickListener {
    /**
     * Set once in the static block below. It names the metrics report sent when the tag row is
     * clicked.
     */
    public static final String CACHE_KEY;
    /**
     * Intent extra that carries the launch mode from start() into onCreate.
     */
    public static final String EXTRA_KEY;
    /**
     * Tag passed to every FileLogger call made by this page.
     */
    public static final String LOG_TAG;
    public static final String TAG = "ProfileEditActivity";
    public View audioDivider;
    public LMTextView audioText;
    public Dialog bottomSheet;
    public View videoDivider;
    /**
     * Not assigned anywhere in this class; the date dialog that is actually opened is kept in
     * bottomSheet.
     */
    public DatePickerDialog datePicker;
    public ImageUploader imageUploader;
    public CustomAlertDialog securityDialog;
    /**
     * Last three characters of the last handled image URI. It is sent as the image type when the
     * poster dialog opens with type 1.
     */
    public String imageExt;
    public LMTextView birthdayText;
    public View birthdayRow;
    /**
     * birthMonth, birthYear and birthDay come from splitting profile.roomDesc in loadProfile. They
     * start at 1990-1-1 and return to it when parsing throws.
     */
    public int birthMonth;
    public int birthYear;
    public int birthDay;
    public LMEditText bioEdit;
    public ImagePicker imagePicker;
    /**
     * Equal to this once onCreate has run. Dialog builders check it for null and isFinishing, so
     * they show nothing before onCreate.
     */
    public ProfileEditActivity host;
    public FlowTagLayout tagLayout;
    /**
     * Set to true only by markChanged; nothing in this file sets it back to false.
     */
    public boolean changed;
    /**
     * Cleared by handler messages 1, 9 and 10; nothing in this file sets it to true.
     */
    public boolean uploading;
    public boolean hasRealName;
    /**
     * Holds the cached user object from onCreate until loadProfile replaces it with a clone. All
     * toggles, choices and poster edits write into it.
     */
    public UserProfile profile;
    public LMTextView saveButton;
    public String pendingName;
    public CharSequence pendingMessage;
    public boolean pendingUpload;
    public int sequence;
    public BitmapGuardImageView clearButton;
    public boolean bioChanged;
    public boolean nameChanged;
    public int retryCount;
    public boolean reportFlagThree;
    public int posterStatus;
    public LMEditText nameEdit;
    public BitmapGuardImageView toggleSchool;
    public BitmapGuardImageView toggleGender;
    public LMTextView genderText;
    public BitmapGuardImageView toggleAge;
    public BitmapGuardImageView toggleCity;
    public BitmapGuardImageView toggleBirthday;
    public BitmapGuardImageView toggleHometown;
    public EditPosterImgAdapter imageAdapter;
    public EditPosterVideoAdapter videoAdapter;
    public SelectionListAdapter selectionAdapter;
    public View videoRow;
    public LMTextView videoText;
    public View audioRow;
    public View contentContainer;
    /**
     * Receives every background result on the thread that built it. The message's what selects the
     * case, and arg1 of 1 means success.
     */
    public Handler messageHandler;
    /**
     * Read from EXTRA_KEY and 0 when the extra is absent. Mode 1 makes the back key reset the user
     * and open the login page.
     */
    public int launchMode;
    public Boolean defaultFlag;
    public String mediaId;
    public long mediaTimestamp;
    public View avatarRow;
    /**
     * Normally this activity; on the devices matched in onCreate it is a Holo light dialog theme
     * wrapper.
     */
    public Context themedContext;
    public View sectionOne;
    public View sectionTwo;
    public View tagButton;
    public View mediaContainer;
    public LMTextView noticeText;
    public View hiddenSection;
    public RecyclerView posterGrid;
    public View posterSection;
    public RecyclerView videoGrid;
    /**
     * Set in loadProfile from the social account table. It decides which placeholder empty choice
     * rows show.
     */
    public boolean snsBound;
    /**
     * False while a NormalVidInfo is being processed. Handler cases 3 and 4 set it back to true,
     * and onBackPressed ignores the key in the meantime.
     */
    public boolean canLeave;
    public boolean canEditProfile;
    public RelativeLayout tipLayout;
    public TextView linkText;
    public ProgressBar uploadProgressBar;
    /**
     * Copied from profile.emotionIndex in loadProfile and used to look up the emotion label.
     */
    public int emotionIndex;
    public TextView emotionText;
    public TextView progressText;
    /** Whether the name field is empty; the clear button hides while it is. */
    public boolean nameEmpty;
    /** Room description waiting to be saved with the profile, and whether it was changed. */
    public String pendingRoomDesc;
    public boolean roomDescChanged;
    public String sourceTag;
    /** Set while a poster image is being loaded or uploaded. */
    public boolean posterLoading;
    /** Set when the picked video could not be read. */
    public boolean videoInfoFailed;

    /**
     * Sets only field defaults and the message handler. Views, profile, adapters and host are
     * assigned in onCreate, and the handler cases rely on them.
     */
    public ProfileEditActivity() {
        this.hasRealName = false;
        this.defaultFlag = false;
        this.changed = false;
        this.nameChanged = false;
        this.bioChanged = false;
        this.pendingUpload = false;
        this.uploading = false;
        this.sequence = 0;
        this.canEditProfile = true;
        this.pendingName = "";
        this.birthYear = 1990;
        this.birthMonth = 1;
        this.birthDay = 1;
        this.imageUploader = null;
        this.snsBound = false;
        this.canLeave = true;
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Placeholder item of the image grid that opens the picker
                Integer addTile = 2;
                // Case 1 stores the progress and finishes, 3 clears the video slot, 4 fills it, 5
                // adds an uploaded image, 6 sets the avatar, 7 deletes an image, 8 reloads, and 9
                // and 10 end a failed attempt.
                switch (message.what) {
                    // When obj is an Integer it becomes profile.progressCode and a MainThreadEvent
                    // is posted before finishing. Any other obj just finishes the page.
                    case 1: {
                        ProfileEditActivity.this.dismissLoading();
                        Object result = message.obj;
                        if (result instanceof Integer) {
                            ProfileEditActivity.this.profile.progressCode = (Integer) result;
                            EventDispatcher.getDefault().post(new MainThreadEvent());
                        }
                        ProfileEditActivity.this.uploading = false;
                        ProfileEditActivity.this.finish();
                        break;
                    }
                    case 3: {
                        ProfileEditActivity.this.dismissLoading();
                        final ProfileEditActivity activity = ProfileEditActivity.this;
                        activity.canLeave = true;
                        // Success empties the one-entry video list and refills it with Integer 1,
                        // the placeholder the video grid shows when there is no video.
                        if (message.arg1 == 1) {
                            EditPosterVideoAdapter adapter = activity.videoAdapter;
                            if (adapter.items.size() == 1) {
                                // remove(0) with an int removes by index here. The remove(addTile)
                                // calls on the image list remove by value instead.
                                adapter.items.remove(0);
                            }
                            if (adapter.items.size() == 0) {
                                adapter.items.add(Integer.valueOf(1));
                            }
                            adapter.notifyDataSetChanged();
                            // A video entry, when present, sits at index 0 of posterItems with
                            // noVideo false. Only that slot is dropped, after which the cached
                            // user is synced.
                            if (activity.profile.posterItems.size() > 0 && !activity.profile.posterItems.get(0).noVideo) {
                                activity.profile.posterItems.remove(0);
                                syncPosterCache(activity);
                            }
                            break;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        ResourceStrings.appendResource(R.string.ggp, stringBuilder);
                        byte[] text = {};
                        byte[] key = {0, 24};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        stringBuilder.append(new String(text, StandardCharsets.UTF_8)).append(message.obj);
                        byte[] suffix = {53};
                        byte[] suffixKey = {104, 20};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        activity.showToastText(stringBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        break;
                    }
                    case 4: {
                        ProfileEditActivity.this.dismissLoading();
                        final ProfileEditActivity activity = ProfileEditActivity.this;
                        activity.canLeave = true;
                        // Success replaces the single video slot with the new item. It is then
                        // swapped in or inserted at index 0 of posterItems, the cache is synced,
                        // and the dialog opens with type 0 so media keys are sent rather than a
                        // picture.
                        if (message.arg1 == 1) {
                            StatsReporter.publishPosterEdit(2024, "");
                            EditPosterVideoAdapter adapter = ProfileEditActivity.this.videoAdapter;
                            UserProfile.PosterItem posterItem = (UserProfile.PosterItem) message.obj;
                            adapter.items.clear();
                            adapter.items.add(posterItem);
                            adapter.notifyDataSetChanged();
                            if (ProfileEditActivity.this.profile.posterItems.size() > 0 && !ProfileEditActivity.this.profile.posterItems.get(0).noVideo) {
                                ProfileEditActivity.this.profile.posterItems.remove(0);
                            }
                            ProfileEditActivity.this.profile.posterItems.add(0, (UserProfile.PosterItem) message.obj);
                            syncPosterCache(ProfileEditActivity.this);
                            ProfileEditActivity.showPosterDialog(ProfileEditActivity.this, (UserProfile.PosterItem) message.obj, 0);
                            break;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        ResourceStrings.appendResource(R.string.ggp, stringBuilder);
                        byte[] text = {};
                        byte[] key = {93, -128};
                        for (int i = 0, k = 0; i < 11; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        stringBuilder.append(new String(text, StandardCharsets.UTF_8)).append(message.obj);
                        byte[] suffix = {-107};
                        byte[] suffixKey = {-56, 76};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        activity.showToastText(stringBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        break;
                    }
                    case 5: {
                        dismissLoading();
                        final ProfileEditActivity activity = ProfileEditActivity.this;
                        UserProfile currentProfile = activity.profile;
                        // Success needs a loaded profile, arg1 1 and a non-null list. The list
                        // from the message replaces posterItems inside the condition itself, then
                        // a reload (what 8) is scheduled 5 seconds later.
                        if (currentProfile != null && message.arg1 == 1 && (currentProfile.posterItems = (ArrayList<UserProfile.PosterItem>) message.obj) != null) {
                            syncPosterCache(activity);
                            ProfileEditActivity.this.messageHandler.sendEmptyMessageDelayed(8, 5000L);
                            final ProfileEditActivity self = ProfileEditActivity.this;
                            EditPosterImgAdapter adapter = self.imageAdapter;
                            UserProfile.PosterItem posterItem = (UserProfile.PosterItem) androidx.appcompat.view.menu.a_2.f(self.profile.posterItems, 1);
                            // The add tile is taken out so the new image lands before it, and is
                            // put back only while the grid holds fewer than 8 entries. With 6
                            // images plus the new one the list is 7, so the tile makes 8; with 7
                            // images plus the new one it is 8 and no tile returns.
                            if (adapter.items.contains(addTile)) {
                                adapter.items.remove(addTile);
                            }
                            adapter.items.add(posterItem);
                            if (adapter.items.size() < 8) {
                                adapter.items.add(addTile);
                            }
                            adapter.notifyDataSetChanged();
                            ProfileEditActivity.this.adjustImageGridHeight();
                            // hashCode() is unqualified inside the anonymous Handler, so it is the
                            // Handler's own hash, not the activity's.
                            if (TaskManager.getInstance().isRetryCode(3) && ProfileEditActivity.this.host != null) {
                                TaskManager2 taskManager = TaskManager2.InstanceHolder.instance;
                                String token = UserManager.instance.getToken();
                                byte[] text = {74};
                                byte[] key = {121, -97};
                                for (int i = 0, k = 0; i < 1; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    text[i] ^= key[k];
                                }
                                taskManager.requestConsume(token, new String(text, StandardCharsets.UTF_8), hashCode(), null);
                            }
                            final ProfileEditActivity target = ProfileEditActivity.this;
                            // Type 1 makes the dialog send one picture built from the item url and
                            // imageExt.
                            ProfileEditActivity.showPosterDialog(target, (UserProfile.PosterItem) androidx.appcompat.view.menu.a_2.f(target.profile.posterItems, 1), 1);
                            return;
                        }
                        // Any other outcome goes to a popup carrying the fixed code 327684 for 5
                        // seconds. Tapping it passes the popup text to ErrorReporter. It is
                        // skipped while finishing, and errors from showing it are swallowed.
                        final String code = String.valueOf(327684);
                        byte[] text = {};
                        byte[] key = {125, 56};
                        for (int i = 0, k = 0; i < 20; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        final SpannableStringBuilder spannableStringBuilder = PopupHelper.buildMessage(code, new String(text, StandardCharsets.UTF_8));
                        if (!ProfileEditActivity.this.isFinishing()) {
                            try {
                                PopupHelper.getInstance().showPopup(ProfileEditActivity.this, spannableStringBuilder, 5000L, new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        ErrorReporter.shareReportOnMainThread(ProfileEditActivity.this, 1, spannableStringBuilder.toString());
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    }
                    case 6: {
                        ProfileEditActivity.this.dismissLoading();
                        int result = message.arg1;
                        // Success makes the chosen item the avatar: posterUrl takes its thumbUrl
                        // and avatar its url. The item then moves to the front of both posterItems
                        // and the grid, so the first tile matches the avatar.
                        if (result == 1) {
                            UserProfile currentProfile = ProfileEditActivity.this.profile;
                            UserProfile.PosterItem posterItem = (UserProfile.PosterItem) message.obj;
                            currentProfile.posterUrl = posterItem.thumbUrl;
                            currentProfile.avatar = posterItem.url;
                            // Matching uses PosterItem.equals against message.obj, and only the
                            // first match is moved.
                            for (int i = 0; i < ProfileEditActivity.this.profile.posterItems.size(); i++) {
                                if (ProfileEditActivity.this.profile.posterItems.get(i).equals(message.obj)) {
                                    ProfileEditActivity.this.profile.posterItems.remove(i);
                                    ProfileEditActivity.this.profile.posterItems.add(0, (UserProfile.PosterItem) message.obj);
                                    break;
                                }
                            }
                            EditPosterImgAdapter adapter = ProfileEditActivity.this.imageAdapter;
                            Object dataItem = message.obj;
                            for (int i = 0; i < adapter.items.size(); i++) {
                                if (adapter.items.get(i).equals(dataItem)) {
                                    adapter.items.remove(i);
                                    adapter.items.add(0, dataItem);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            syncPosterCache(ProfileEditActivity.this);
                            ProfileEditActivity.this.updatePosterVisibility(ProfileEditActivity.this.profile.posterItems);
                            break;
                        }
                        // Result 8 ends quietly, with the loading indicator already hidden and no
                        // message.
                        if (result == 8) {
                            break;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        ResourceStrings.appendResource(R.string.ggp, stringBuilder);
                        byte[] text = {};
                        byte[] key = {11, -89};
                        for (int i = 0, k = 0; i < 6; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        stringBuilder.append(new String(text, StandardCharsets.UTF_8)).append(message.obj);
                        byte[] suffix = {-110};
                        byte[] suffixKey = {-49, 83};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        ProfileEditActivity.this.showToastText(stringBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        break;
                    }
                    case 7: {
                        dismissLoading();
                        // Success removes the item from posterItems and, if present, from the
                        // grid. A grid that drops to 7 entries without a tile had been full, so
                        // the tile returns: 8 images, delete one, 7 remain, tile appended, 8
                        // entries.
                        if (message.arg1 == 1) {
                            ProfileEditActivity.this.profile.posterItems.remove(message.obj);
                            final EditPosterImgAdapter adapter = ProfileEditActivity.this.imageAdapter;
                            Object removed = message.obj;
                            if (adapter.items.contains(removed)) {
                                adapter.items.remove(removed);
                                if (adapter.items.size() == 7 && !adapter.items.contains(addTile)) {
                                    adapter.items.add(addTile);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            ArrayList<UserProfile.PosterItem> posters = ProfileEditActivity.this.profile.posterItems;
                            // The avatar follows whichever poster is now first. With an empty
                            // list, the old posterUrl and avatar stay as they were.
                            if (posters != null && !posters.isEmpty()) {
                                UserProfile first = ProfileEditActivity.this.profile;
                                first.posterUrl = first.posterItems.get(0).thumbUrl;
                                UserProfile second = ProfileEditActivity.this.profile;
                                second.avatar = second.posterItems.get(0).url;
                            }
                            ProfileEditActivity.this.adjustImageGridHeight();
                            ProfileEditActivity.syncPosterCache(ProfileEditActivity.this);
                            ProfileEditActivity.this.updatePosterVisibility(ProfileEditActivity.this.profile.posterItems);
                            // A deletion counts as an unsaved edit, unlike uploads and avatar
                            // changes, which do not call markChanged here.
                            ProfileEditActivity.this.markChanged();
                            break;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        ResourceStrings.appendResource(R.string.ggp, stringBuilder);
                        byte[] text = {};
                        byte[] key = {61, 15};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        stringBuilder.append(new String(text, StandardCharsets.UTF_8)).append(message.obj);
                        byte[] suffix = {34};
                        byte[] suffixKey = {127, -56};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        ProfileEditActivity.this.showToastText(stringBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        break;
                    }
                    case 8:
                        // The reload is skipped once the activity is going away, since the delayed
                        // message from case 5 can arrive after finish.
                        if (!ProfileEditActivity.this.isFinishing() && !ProfileEditActivity.this.isDestroyed()) {
                            ProfileEditActivity.this.loadProfile();
                            break;
                        }
                        return;
                    case 9: {
                        ProfileEditActivity.this.dismissLoading();
                        final ProfileEditActivity activity = ProfileEditActivity.this;
                        // Ends a failed attempt: the loading indicator is hidden and uploading is
                        // cleared before the error text is built.
                        activity.uploading = false;
                        StringBuilder stringBuilder = new StringBuilder();
                        ResourceStrings.appendResource(R.string.fxv, stringBuilder);
                        byte[] text = {};
                        byte[] key = {-72, 117};
                        for (int i = 0, k = 0; i < 7; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            text[i] ^= key[k];
                        }
                        stringBuilder.append(new String(text, StandardCharsets.UTF_8)).append(message.obj);
                        byte[] suffix = {-74};
                        byte[] suffixKey = {-21, -47};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        activity.showToastText(stringBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                        break;
                    }
                    case 10:
                        // Same ending as case 9, followed by a toast of the fixed resource string
                        // klo.
                        ProfileEditActivity.this.dismissLoading();
                        ProfileEditActivity.this.uploading = false;
                        ProfileEditActivity.this.showToastText(ResourceProvider.getInstance().getString(R.string.klo));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Shows or hides the loading indicator inherited from BaseActivity, chosen by the flag.
     */
    public static void setLoadingVisible(ProfileEditActivity activity, boolean show) {
        if (show) {
            activity.showLoading();
        } else {
            activity.dismissLoading();
        }
    }

    /**
     * Copies the edited poster state into the cached current user, so code reading UserManager
     * sees it without a reload. Assignment shares the posterItems list object, so later changes to
     * one list are visible through the other.
     */
    public static void syncPosterCache(ProfileEditActivity activity) {
        UserManager.instance.getCurrentUser().posterUrl = activity.profile.posterUrl;
        UserManager.instance.getCurrentUser().avatar = activity.profile.avatar;
        UserManager.instance.getCurrentUser().posterItems = activity.profile.posterItems;
    }

    /**
     * Builds a report dialog for one poster. Type 1 sends one PicInfo made from imageExt and the
     * item url; any other type sends mediaKey, mediaId and mediaTimestamp. params is cleared first
     * so entries from an earlier use do not carry over.
     */
    public static void showPosterDialog(ProfileEditActivity activity, UserProfile.PosterItem item, int type) {
        PicReportDialog dialog = new PicReportDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(1);
        // A null item shows nothing.
        if (item != null) {
            if (type == 1) {
                String imageType = activity.imageExt;
                String picUrl = item.url;
                dialog.params.clear();
                PicInfo info = new PicInfo();
                info.setImage_type(imageType);
                info.setPic_url(picUrl);
                if (dialog.picList == null) {
                    dialog.picList = new ArrayList<>();
                }
                dialog.picList.add(info);
                HashMap<String, String> params = dialog.params;
                byte[] text = {};
                byte[] key = {-31, -77};
                for (int i = 0, k = 0; i < 4; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    text[i] ^= key[k];
                }
                params.put(new String(text, StandardCharsets.UTF_8), DynamicContentBean.buildArrayFromPicList(dialog.picList).toString());
            } else {
                String mediaKey = item.mediaKey;
                String mediaId = activity.mediaId;
                long timestamp = activity.mediaTimestamp;
                dialog.params.clear();
                dialog.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), mediaKey);
                dialog.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), mediaId);
                dialog.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "" + timestamp);
            }
            // The dialog opens only on a live activity and is not shown twice.
            if (!activity.isFinishing() && !activity.isDestroyed() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Creates and shows at most one dialog: while securityDialog is non-null, a call does nothing.
     * The positive button and the dismiss listener both receive this activity.
     */
    public static void showSecurityDialog(ProfileEditActivity profileEditActivity) {
        if (profileEditActivity.securityDialog == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(profileEditActivity);
            builder.setMessage(R.string.cnj);
            builder.setPositiveButton(R.string.cqi, new DialogClickListener(profileEditActivity));
            CustomAlertDialog create = builder.create();
            profileEditActivity.securityDialog = create;
            create.dismissListener = new DialogDismissListener(profileEditActivity);
            create.show();
        }
    }

    /**
     * Opens this page with the given launch mode, and does nothing for a null context. Flag
     * 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
     * non-Activity context such as an Application.
     */
    public static void start(final Context context, final int type) {
        if (context != null) {
            final Intent intent = new Intent(context, (Class) ProfileEditActivity.class);
            intent.putExtra(ProfileEditActivity.EXTRA_KEY, type);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Shows a long toast (duration 1) on the application context, with the message appended after
     * a fixed text.
     */
    @Override
    public void showMessage(String message) {
        Application application = AppManager.application;
        StringBuilder builder = new StringBuilder();
        byte[] text = {};
        byte[] key = {-48, -29};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        ToastUtils.showToastText(application, builder.append(new String(text, StandardCharsets.UTF_8)).append(message).toString(), 1);
    }

    /**
     * Shows tipLayout when any poster has status 1 and hides it (GONE) otherwise, including for a
     * null or empty list. It does nothing before tipLayout is bound.
     */
    public final void updatePosterVisibility(ArrayList<UserProfile.PosterItem> posters) {
        if (this.tipLayout == null) {
            return;
        }
        boolean hasMarked = false;
        if (posters != null && !posters.isEmpty()) {
            for (int i = 0; i < posters.size(); i++) {
                if (posters.get(i).status == 1) {
                    hasMarked = true;
                }
            }
        }
        if (hasMarked) {
            this.tipLayout.setVisibility(0);
        } else {
            this.tipLayout.setVisibility(8);
        }
    }

    /**
     * Sizes the 4-column poster grid. Above 4 items, add tile included, the grid wraps to a second
     * row and the height is the helper's result for 2 plus 6 dp; otherwise it is the result for 4
     * plus 3 dp. For example, 4 images plus the tile is 5 items, so the taller form is used.
     */
    public final void adjustImageGridHeight() {
        final ViewGroup.LayoutParams layoutParams = this.posterGrid.getLayoutParams();
        final int playerWidth;
        if (this.imageAdapter.getItemCount() > 4) {
            AppManager.getAppContext();
            playerWidth = ViewUtils.computeColumnWidth(15.0f, ScreenUtils.displayMetrics.widthPixels, 2);
            layoutParams.height = ScreenUtils.dpToPixelsRounded(6.0f) + playerWidth;
        } else {
            AppManager.getAppContext();
            playerWidth = ViewUtils.computeColumnWidth(15.0f, ScreenUtils.displayMetrics.widthPixels, 4);
            layoutParams.height = ScreenUtils.dpToPixelsRounded(3.0f) + playerWidth;
        }
        // The new height is applied through mainHandler, so the layout change runs on the main
        // thread whichever thread calls this.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProfileEditActivity.this.posterGrid.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onImagePicked(final Uri uri) {
        // Ignored when the picker is set to circular crop; onFilePicked passes its URI on in every
        // case.
        if (!this.imagePicker.circleCrop) {
            this.handleImageUri(uri);
        }
    }

    /**
     * The video grid always takes one row: the helper's result for 4 plus 6 dp, whatever the item
     * count.
     */
    public final void adjustVideoGridHeight() {
        final ViewGroup.LayoutParams layoutParams = this.videoGrid.getLayoutParams();
        AppManager.getAppContext();
        final int playerWidth = ViewUtils.computeColumnWidth(15.0f, ScreenUtils.displayMetrics.widthPixels, 4);
        layoutParams.height = ScreenUtils.dpToPixelsRounded(6.0f) + playerWidth;
        this.videoGrid.setLayoutParams(layoutParams);
    }

    /**
     * Moves the uploader's report onto the UI thread. After logging, it sends what 5 with arg1 1
     * when what is 1 and 2 otherwise, and object unchanged. Case 5 treats only arg1 1 with a
     * non-null list as success, and with no handler the report is dropped after logging.
     */
    @Override
    public void onProgress(final int what, final Object object) {
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {127, 95};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(what);
        byte[] separator = {};
        byte[] separatorKey = {120, -21};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= separatorKey.length) {
                k = 0;
            }
            separator[i] ^= separatorKey[k];
        }
        FileLogger.logEvent(tag, builder.append(new String(separator, StandardCharsets.UTF_8)).append(object).toString());
        if (this.messageHandler == null) {
            return;
        }
        // obtainMessage reuses a pooled Message tied to this handler, so sendMessage on it posts
        // to the same thread.
        final Message obtain = this.messageHandler.obtainMessage();
        obtain.what = 5;
        if (what == 1) {
            StatsReporter.publishPosterEdit(2023, "");
            obtain.arg1 = 1;
            obtain.obj = object;
        } else {
            obtain.arg1 = 2;
            obtain.obj = object;
        }
        this.messageHandler.sendMessage(obtain);
    }

    /**
     * Runs one picked image from URI to upload request: show loading, log the URI and file size,
     * decode, scale, compress to JPEG and enqueue. Loading is hidden here only when decoding
     * fails; otherwise the handler's case 5 hides it.
     */
    public final void handleImageUri(Uri uri) {
        showLoading();
        if (!TextUtils.isEmpty(uri.toString())) {
            // The extension is the last three characters of the URI text, so a URI ending in
            // photo.jpg gives jpg. The text must be at least three characters long for substring.
            this.imageExt = uri.toString().substring(uri.toString().length() - 3, uri.toString().length());
        }
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {97, -29};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        FileLogger.logEvent(tag, builder.append(new String(prefix, StandardCharsets.UTF_8)).append(uri).toString());
        // The file size is logged only for URIs with a path.
        if (!TextUtils.isEmpty(uri.getPath())) {
            String path = uri.getPath();
            File file = new File(path);
            StringBuilder sizeBuilder = new StringBuilder();
            byte[] sizePrefix = {};
            byte[] sizeKey = {-99, -82};
            for (int i = 0, k = 0; i < sizePrefix.length; i++, k++) {
                if (k >= sizeKey.length) {
                    k = 0;
                }
                sizePrefix[i] ^= sizeKey[k];
            }
            FileLogger.logEvent(tag, sizeBuilder.append(new String(sizePrefix, StandardCharsets.UTF_8)).append(file.length()).toString());
        }
        // A null bitmap (the URI could not be decoded) skips the upload, and the branch at the end
        // hides the loading indicator.
        Bitmap bitmap = LMBitmapHelper.loadBitmap(uri);
        if (bitmap != null) {
            ImageUploader uploader = this.imageUploader;
            LMBitmapHelper.compressBitmap(bitmap, 200);
            try {
                String uploaderTag = ImageUploader.TAG;
                StringBuilder sizeLog = new StringBuilder();
                byte[] widthPrefix = {};
                byte[] widthKey = {-102, -48};
                for (int i = 0, k = 0; i < 21; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    widthPrefix[i] ^= widthKey[k];
                }
                sizeLog.append(new String(widthPrefix, StandardCharsets.UTF_8)).append(bitmap.getWidth());
                byte[] heightPrefix = {};
                byte[] heightKey = {-125, 68};
                for (int i = 0, k = 0; i < 11; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    heightPrefix[i] ^= heightKey[k];
                }
                FileLogger.logEvent(uploaderTag, sizeLog.append(new String(heightPrefix, StandardCharsets.UTF_8)).append(bitmap.getHeight()).toString());
                // Scales only when both sides exceed 720 px: 1080×1920 is scaled, while 700×1500
                // and 1500×700 are sent as they are.
                if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                    bitmap = uploader.scaleBitmap(bitmap);
                }
                BitmapUploadCallback resultHandler = new BitmapUploadCallback(uploader);
                // The JPEG bytes and the bitmap both go into the request, with
                // BitmapUploadCallback built around the uploader to take the response.
                byte[] imageBytes = UploadHelper.compressJpeg(bitmap);
                UploadHelper.DetailRequest request = new UploadHelper.DetailRequest(true, bitmap, imageBytes, resultHandler);
                HttpManager.getInstance().enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                String uploaderTag = ImageUploader.TAG;
                StringBuilder errorLog = new StringBuilder();
                byte[] errorPrefix = {};
                byte[] errorKey = {83, 127};
                for (int i = 0, k = 0; i < 25; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    errorPrefix[i] ^= errorKey[k];
                }
                StringHelper.appendErrorAndLog(errorLog, new String(errorPrefix, StandardCharsets.UTF_8), e, uploaderTag);
            }
            // onFinished runs right after enqueueing, before the request completes, and also after
            // an exception.
            ImageUploader.UploadListener listener = uploader.mListener;
            if (listener != null) {
                listener.onFinished();
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * Hides the soft keyboard for the window's decor view token. LengthWatcher calls this when it
     * trims name input.
     */
    public final void hideKeyboard2() {
        byte[] serviceName = {};
        byte[] key = {65, -35};
        for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            serviceName[i] ^= key[k];
        }
        ((InputMethodManager) this.getSystemService(new String(serviceName, StandardCharsets.UTF_8)))
                .hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Marks the page as holding unsaved edits and switches the save button from its initial style
     * oh to og. changed becomes true nowhere else.
     */
    public final void markChanged() {
        this.changed = true;
        this.saveButton.setTextAppearance((Context) this.host, R.style.og);
    }

    /** The emotion picker closed with a choice: the page holds a change to save. */
    public final void closeEmotionPicker() {
        markChanged();
    }

    /**
     * btt marks a hidden field and bts a shown one. loadProfile and each toggle click keep the
     * icon and the profile flag in step.
     */
    public final void setToggleIcon(BitmapGuardImageView toggle, boolean hidden) {
        if (hidden) {
            toggle.setImageResource(R.drawable.btt);
        } else {
            toggle.setImageResource(R.drawable.bts);
        }
    }

    @Override
    public void onFilePicked(final Uri uri) {
        this.handleImageUri(uri);
    }

    /**
     * Opens at most one dialog at a time. The non-null bottomSheet blocks reentry, the dismiss
     * listener clears it so the next tap can reopen, and touches outside do not close it.
     */
    public final void showDatePicker() {
        if (this.bottomSheet != null) return;
        this.bottomSheet = DialogFactory.createSimpleDialog(this);
        this.bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ProfileEditActivity.this.bottomSheet = null;
            }
        });
        this.bottomSheet.setCanceledOnTouchOutside(false);
        this.bottomSheet.show();
    }

    /**
     * Built on host and shown only while host is alive. Both option views share one
     * OneClickListener, and whatever result the callback receives, it opens the security dialog.
     */
    public final void showBottomSheet() {
        final Activity activity = this.host;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                ProfileEditActivity.showSecurityDialog(ProfileEditActivity.this);
            }
        };
        SafeDialog dialog;
        if (activity != null && !activity.isFinishing()) {
            dialog = new SafeDialog(activity, R.style.no);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.su);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity 80 is BOTTOM, and width -1 with height -2 are MATCH_PARENT and WRAP_CONTENT,
            // giving a full-width sheet at the screen bottom. The list picker and the avatar sheet
            // repeat this setup.
            window.setGravity(80);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            OneClickListener clickListener = new OneClickListener(callback, dialog);
            dialog.findViewById(R.id.ccu).setOnClickListener(clickListener);
            dialog.findViewById(R.id.ccv).setOnClickListener(clickListener);
        } else {
            dialog = null;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Mode 1 edits firstChoice, shown in videoText, and any other mode edits secondChoice, shown
     * in audioText. markChanged runs as soon as the picker opens, before any pick or cancel.
     */
    public final void showListPicker(final int mode) {
        this.markChanged();
        final Activity activity = this.host;
        // The option list comes from the profile as loaded. An empty list hides all three option
        // rows.
        final List choices = (mode == 1) ? this.profile.firstChoices : this.profile.secondChoices;
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                // resultCode 2 opens the security dialog without storing anything. Any other code
                // stores data as the choice, and an empty choice shows the gon placeholder.
                if (resultCode == 2) {
                    ProfileEditActivity.showSecurityDialog(ProfileEditActivity.this);
                } else if (mode == 1) {
                    UserProfile current = ProfileEditActivity.this.profile;
                    String choice = (String) data;
                    current.firstChoice = choice;
                    if (TextUtils.isEmpty(choice)) {
                        ProfileEditActivity.this.videoText.setAppText(R.string.gon);
                    } else {
                        ProfileEditActivity.this.videoText.setAppText(choice);
                    }
                } else {
                    UserProfile current = ProfileEditActivity.this.profile;
                    String choice = (String) data;
                    current.secondChoice = choice;
                    if (TextUtils.isEmpty(choice)) {
                        ProfileEditActivity.this.audioText.setAppText(R.string.gon);
                    } else {
                        ProfileEditActivity.this.audioText.setAppText(choice);
                    }
                }
            }
        };
        SafeDialog dialog;
        if (activity != null && !activity.isFinishing()) {
            dialog = new SafeDialog(activity, R.style.no);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.acm);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(80);
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            // One OptionClickListener serves the three option rows and the other views, receiving
            // the choice list and the dialog.
            OptionClickListener2 clickListener = new OptionClickListener2(callback, choices, dialog);
            dialog.findViewById(R.id.ive).setOnClickListener(clickListener);
            final View firstOption = dialog.findViewById(R.id.fgo);
            firstOption.setOnClickListener(clickListener);
            final View secondOption = dialog.findViewById(R.id.fgp);
            secondOption.setOnClickListener(clickListener);
            final View thirdOption = dialog.findViewById(R.id.fgq);
            thirdOption.setOnClickListener(clickListener);
            dialog.findViewById(R.id.fgn).setOnClickListener(clickListener);
            dialog.findViewById(R.id.fgr).setOnClickListener(clickListener);
            final TextView firstText = (LMTextView) dialog.findViewById(R.id.kzu);
            // Up to three option rows are filled in list order and the rest are hidden, so with
            // two choices the third row is GONE. Entries past the third never appear.
            if (choices.size() > 0) {
                firstText.setText((CharSequence) choices.get(0));
            } else {
                firstOption.setVisibility(8);
            }
            final TextView secondText = (LMTextView) dialog.findViewById(R.id.kzx);
            if (choices.size() > 1) {
                secondText.setText((CharSequence) choices.get(1));
            } else {
                secondOption.setVisibility(8);
            }
            final TextView thirdText = (LMTextView) dialog.findViewById(R.id.kzz);
            if (choices.size() > 2) {
                thirdText.setText((CharSequence) choices.get(2));
            } else {
                thirdOption.setVisibility(8);
            }
        } else {
            dialog = null;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * When no activity can handle the intent, CropHelper.sendSourceImage is used as a fallback;
     * other exceptions still propagate.
     */
    @Override
    public void startActivityForResult2(final Intent intent, final int i) {
        try {
            this.startActivityForResult(intent, i);
        } catch (ActivityNotFoundException ex) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromEditAttrib.getCropFrom());
        }
    }

    /**
     * Shows loading, then fetches details for the current token. The observer updates the cache
     * when it matches, rebuilds profile as a clone, and fills every field, grid, label and tip
     * from it.
     */
    public final void loadProfile() {
        showLoading();
        ApiClient.BaseRequest request = new LiveApi.RoomDetailRequest(UserManager.instance.getToken(), 1);
        // Called when the request's NetworkLiveData posts. The observe(this, …) binding ties
        // delivery to this activity's lifecycle.
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object o) {
                ResultInfo wrap = (ResultInfo) o;
                byte[] firstText = {};
                byte[] firstKey = {-87, -8};
                for (int i = 0, k = 0; i < 3; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    firstText[i] ^= firstKey[k];
                }
                new String(firstText, StandardCharsets.UTF_8);
                byte[] secondText = {};
                byte[] secondKey = {-5, 13};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    secondText[i] ^= secondKey[k];
                }
                new String(secondText, StandardCharsets.UTF_8);
                wrap.toString();
                ProfileEditActivity.this.dismissLoading();
                // Only code 1 updates the cache, and only when the token equals the loaded userId.
                // The loginType values and extraInfo are kept from the cached user, and
                // hasRealName is set from statusFlag 1, before saveUser stores the loaded object.
                if (wrap.code == 1) {
                    UserProfile loaded = (UserProfile) wrap.payload;
                    if (UserManager.instance.getToken().equals(loaded.userId)) {
                        loaded.loginType.primaryValue = UserManager.instance.getCurrentUser().loginType.primaryValue;
                        loaded.loginType.secondaryValue = UserManager.instance.getCurrentUser().loginType.secondaryValue;
                        loaded.extraInfo = UserManager.instance.getCurrentUser().extraInfo;
                        ProfileEditActivity.this.hasRealName = loaded.statusFlag == 1;
                        UserManager.instance.saveUser(loaded);
                    }
                }
                final ProfileEditActivity activity = ProfileEditActivity.this;
                // Whatever the result, profile becomes a clone of the cached user, so a failed
                // request still shows cached data. Edits then stay off the cached object until
                // syncPosterCache or a save copies them.
                String dateText = (activity.profile = UserManager.instance.getCurrentUser().clone()).roomDesc;
                // roomDesc is shown as the birthday text and split on a fixed separator. Exactly
                // three parts set year, month and day (parts 1995, 6, 12 give 1995-6-12), any
                // other count keeps the current values, and a non-number resets them to 1990-1-1.
                if (!TextUtils.isEmpty(dateText)) {
                    activity.birthdayText.setAppText(dateText);
                    try {
                        byte[] separator = {-113};
                        byte[] separatorKey = {-94, -2};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            separator[i] ^= separatorKey[k];
                        }
                        String[] parts = dateText.split(new String(separator, StandardCharsets.UTF_8));
                        if (parts.length == 3) {
                            activity.birthYear = Integer.parseInt(parts[0]);
                            activity.birthMonth = Integer.parseInt(parts[1]);
                            activity.birthDay = Integer.parseInt(parts[2]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.birthYear = 1990;
                        activity.birthMonth = 1;
                        activity.birthDay = 1;
                    }
                } else {
                    // With no roomDesc, a fixed placeholder text is shown and the date fields keep
                    // their values.
                    byte[] placeholder = {};
                    byte[] placeholderKey = {7, 101};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        placeholder[i] ^= placeholderKey[k];
                    }
                    activity.birthdayText.setAppText(new String(placeholder, StandardCharsets.UTF_8));
                }
                activity.nameEdit.setText(activity.profile.nickname);
                EditText nameText = activity.nameEdit;
                // Puts the cursor after the loaded name.
                nameText.setSelection(nameText.getText().length());
                // The name is limited to 20 units, with non-ASCII counted twice; the bio to 600,
                // counted one per character. Each watcher is added after setText, so filling the
                // fields does not mark the page changed.
                activity.nameEdit.addTextChangedListener(activity.new LengthWatcher(20, activity.profile.nickname, 1));
                activity.bioEdit.setText(activity.profile.signature);
                activity.bioEdit.addTextChangedListener(activity.new LengthWatcher(600, activity.profile.signature, 2));
                String gender = activity.profile.gender;
                byte[] genderCode = {-111};
                byte[] genderKey = {-96, 25};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    genderCode[i] ^= genderKey[k];
                }
                // The gender is matched against two fixed one-character codes: the first shows
                // frk, the second cpq, and anything else isq.
                if (gender.equals(new String(genderCode, StandardCharsets.UTF_8))) {
                    activity.genderText.setAppText(R.string.frk);
                } else {
                    byte[] otherGenderCode = {110};
                    byte[] otherGenderKey = {94, -61};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        otherGenderCode[i] ^= otherGenderKey[k];
                    }
                    if (activity.profile.gender.equals(new String(otherGenderCode, StandardCharsets.UTF_8))) {
                        activity.genderText.setAppText(R.string.cpq);
                    } else {
                        activity.genderText.setAppText(R.string.isq);
                    }
                }
                // Each hide icon is set from its profile flag so the toggles start in step with
                // the data.
                activity.setToggleIcon(activity.toggleAge, activity.profile.hideAge);
                activity.setToggleIcon(activity.toggleCity, activity.profile.hideCity);
                activity.setToggleIcon(activity.toggleBirthday, activity.profile.hideBirthday);
                activity.setToggleIcon(activity.toggleHometown, activity.profile.hideHometown);
                activity.setToggleIcon(activity.toggleGender, activity.profile.hideGender);
                activity.setToggleIcon(activity.toggleSchool, activity.profile.hideSchool);
                // The image grid takes only noVideo entries, plus the add tile (Integer 2) while
                // fewer than 8 are present. The video grid takes index 0 when it is not noVideo,
                // and the placeholder Integer 1 otherwise.
                EditPosterImgAdapter imageItems = activity.imageAdapter;
                List posters = activity.profile.posterItems;
                imageItems.items.clear();
                for (int i = 0; i < posters.size(); i++) {
                    if (((UserProfile.PosterItem) posters.get(i)).noVideo) {
                        imageItems.items.add(posters.get(i));
                    }
                }
                if (imageItems.items.size() < 8) {
                    imageItems.items.add(Integer.valueOf(2));
                }
                imageItems.notifyDataSetChanged();
                EditPosterVideoAdapter videoItems = activity.videoAdapter;
                List videoPosters = activity.profile.posterItems;
                videoItems.items.clear();
                if (videoPosters.size() > 0 && !((UserProfile.PosterItem) videoPosters.get(0)).noVideo) {
                    videoItems.items.add(videoPosters.get(0));
                }
                if (videoItems.items.size() == 0) {
                    videoItems.items.add(Integer.valueOf(1));
                }
                videoItems.notifyDataSetChanged();
                // Tags go straight into the flow layout's adapter, and the grid height is
                // recomputed from the new item count.
                activity.selectionAdapter.setItems(activity.profile.tags);
                activity.adjustImageGridHeight();
                // Scans the stored social accounts. For each row named SNS_NAMES[3], snsBound
                // follows its bind status, so the last such row decides; with no matching row,
                // snsBound keeps its value.
                ArrayList<DBSnsAcPo> accounts = DbProvider.getAccountDbHelper().queryAll();
                if (accounts != null) {
                    for (DBSnsAcPo account : accounts) {
                        if (account.getSnsName().equals(SocialConst.SNS_NAMES[3])) {
                            String bindStatus = account.getBindStatus();
                            byte[] boundCode = {-94};
                            byte[] boundKey = {-109, -97};
                            for (int i = 0, k = 0; i < 1; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                boundCode[i] ^= boundKey[k];
                            }
                            activity.snsBound = bindStatus.equals(new String(boundCode, StandardCharsets.UTF_8));
                        }
                    }
                }
                // An empty choice shows gon when bound and boe when not; a set choice shows its
                // own text.
                if (TextUtils.isEmpty(activity.profile.firstChoice)) {
                    if (activity.snsBound) {
                        activity.videoText.setAppText(R.string.gon);
                    } else {
                        activity.videoText.setAppText(R.string.boe);
                    }
                } else {
                    activity.videoText.setAppText(activity.profile.firstChoice);
                }
                if (TextUtils.isEmpty(activity.profile.secondChoice)) {
                    if (activity.snsBound) {
                        activity.audioText.setAppText(R.string.gon);
                    } else {
                        activity.audioText.setAppText(R.string.boe);
                    }
                } else {
                    activity.audioText.setAppText(activity.profile.secondChoice);
                }
                // progressCode drives both the progress bar and the text below it.
                activity.uploadProgressBar.setProgress(activity.profile.progressCode);
                // emotionIndex is copied from the profile and matched linearly against
                // EmotionType; with no match the label shows cbi.
                int currentIndex = activity.emotionIndex = activity.profile.emotionIndex;
                int text = -1;
                for (LMEmotionDialog.EmotionType emotion : LMEmotionDialog.EmotionType.values()) {
                    if (currentIndex == emotion.getEmotionIndex()) {
                        text = emotion.getEmotionText();
                        break;
                    }
                }
                if (text != -1) {
                    activity.emotionText.setText(text);
                } else {
                    activity.emotionText.setText(R.string.cbi);
                }
                TextView progressView = activity.progressText;
                // The progress text is progressCode followed by a fixed suffix.
                StringBuilder progressBuilder = new StringBuilder().append(activity.profile.progressCode);
                byte[] progressSuffix = {-22};
                byte[] progressKey = {-49, -37};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    progressSuffix[i] ^= progressKey[k];
                }
                ViewUtils.appendAndSetText(progressBuilder, new String(progressSuffix, StandardCharsets.UTF_8), progressView);
                activity.updatePosterVisibility(activity.profile.posterItems);
            }
        };
        // Each call makes its own NetworkLiveData. The observer is attached before the request is
        // enqueued, so the result is not posted to a live data without observers.
        NetworkLiveData<ResultInfo> liveData = new NetworkLiveData<>();
        liveData.observe(this, observer);
        request.liveData = liveData;
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public ImagePicker getPresenter() {
        return this.imagePicker;
    }

    /**
     * Request 1 is the tag page started from the bpt row. With RESULT_OK (-1) and a loaded
     * profile, the list it returns replaces profile.tags and marks a change. Every other request
     * code goes to CropHelper for picked or cropped images.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        StringHelper.appendDecoded(ChatUtils.decoderE, new byte[]{}, new byte[]{-47, 123}, builder, requestCode);
        FileLogger.logEvent(tag, TextBuilder.appendDecodedAndBuild(ChatUtils.decoderE, new byte[]{}, new byte[]{}, builder, resultCode));
        if (requestCode == 1) {
            if (resultCode == -1 && this.profile != null) {
                this.profile.tags = intent.getParcelableArrayListExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                this.selectionAdapter.setItems(this.profile.tags);
                this.markChanged();
            }
        } else {
            CropHelper.onActivityResult(requestCode, resultCode, intent, this, CropFrom.CropFromEditAttrib.getCropFrom());
        }
    }

    /**
     * Ignored while canLeave is false. Launch mode 1 resets the user and opens the login page
     * before finishing; requireNonNull throws when no session is set.
     */
    @Override
    public void onBackPressed() {
        if (this.canLeave) {
            if (this.launchMode == 1) {
                UserManager.instance.reset();
                Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                LoginActivity2.startLoginDefault((Context) this, 0, 6);
            }
            this.finish();
        }
    }

    /**
     * Shows a long toast on the application context with a fixed text.
     */
    @Override
    public void onCancel() {
        Application application = AppManager.application;
        byte[] text = {};
        byte[] key = {-124, -8};
        for (int i = 0, k = 0; i < text.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[i] ^= key[k];
        }
        ToastUtils.showToastText(application, new String(text, StandardCharsets.UTF_8), 1);
    }

    /**
     * One dispatcher for the toggle, row and tag views. Hide toggles flip a profile flag, swap the
     * icon and mark a change; bqp and bqe open the choice sheet or picker; dly opens the avatar
     * sheet; dlx opens the emotion dialog. Every click is then passed to the tracking helper at
     * the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.bpt) {
            StatsReporter.publishPosterEdit(2029, "");
            // The tag page is started with request code 1, which onActivityResult matches. A
            // metrics report carrying the launch mode and the cached progressCode follows.
            TagSelectActivity.start(this.host, this.profile.tags, 1);
            final int currentMode = this.launchMode;
            MetricsReporter reporter = MetricsReporter.newSendOnly(ProfileEditActivity.CACHE_KEY);
            String firstKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            reporter.params.put(firstKey, Integer.valueOf(1));
            String secondKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            reporter.params.put(secondKey, Integer.valueOf(currentMode));
            String thirdKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            androidx.media3.common.f0_2.l(UserManager.instance.getCurrentUser().progressCode, reporter.params, thirdKey, reporter);
        } else if (id == R.id.bpd) {
            StatsReporter.publishPosterEdit(2033, "");
            final UserProfile profile = this.profile;
            // The flag is flipped and written back first; the clicked view is the toggle itself,
            // so it can show the new state directly.
            boolean hidden = !profile.hideGender;
            profile.hideGender = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.bpg) {
            final UserProfile profile = this.profile;
            boolean hidden = !profile.hideHometown;
            profile.hideHometown = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.bpf) {
            final UserProfile profile = this.profile;
            boolean hidden = !profile.hideBirthday;
            profile.hideBirthday = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.bpb) {
            StatsReporter.publishPosterEdit(2030, "");
            final UserProfile profile = this.profile;
            boolean hidden = !profile.hideCity;
            profile.hideCity = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.bpe) {
            StatsReporter.publishPosterEdit(2031, "");
            final UserProfile profile = this.profile;
            boolean hidden = !profile.hideAge;
            profile.hideAge = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.dly) {
            // The avatar sheet wires four option views to one ButtonChoiceClickListener that
            // reports to AvatarOptionCallback. It is skipped when host is null or finishing.
            Activity activity = this.host;
            AvatarOptionCallback avatarCallback = new AvatarOptionCallback(this);
            SafeDialog dialog;
            if (activity != null && !activity.isFinishing()) {
                dialog = new SafeDialog(activity, R.style.no);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.tj);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(80);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = -1;
                attributes.height = -2;
                window.setAttributes(attributes);
                ButtonChoiceClickListener choiceListener = new ButtonChoiceClickListener(avatarCallback, dialog);
                dialog.findViewById(R.id.crd).setOnClickListener(choiceListener);
                dialog.findViewById(R.id.crg).setOnClickListener(choiceListener);
                dialog.findViewById(R.id.crf).setOnClickListener(choiceListener);
                dialog.findViewById(R.id.cre).setOnClickListener(choiceListener);
            } else {
                dialog = null;
            }
            if (dialog != null) {
                dialog.show();
            }
        } else if (id == R.id.bqp) {
            // An empty firstChoice opens the sheet that leads to the security dialog; otherwise
            // the mode 1 list picker opens. bqe does the same for secondChoice with mode 2.
            if (TextUtils.isEmpty(this.profile.firstChoice)) {
                this.showBottomSheet();
            } else {
                this.showListPicker(1);
            }
        } else if (id == R.id.bqe) {
            if (TextUtils.isEmpty(this.profile.secondChoice)) {
                this.showBottomSheet();
            } else {
                this.showListPicker(2);
            }
        } else if (id == R.id.bpc) {
            StatsReporter.publishPosterEdit(2032, "");
            final UserProfile profile = this.profile;
            boolean hidden = !profile.hideSchool;
            profile.hideSchool = hidden;
            this.setToggleIcon((BitmapGuardImageView) v, hidden);
            this.markChanged();
        } else if (id == R.id.dlx) {
            ProfileEditActivity owner = this.host;
            androidx.core.view.inputmethod.a_2 emotionListener = new androidx.core.view.inputmethod.a_2(this, 5);
            new LMEmotionDialog(owner, emotionListener).showDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Grid heights depend on screen width, so they are recomputed after a configuration change,
     * once the adapters have rebound.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.imageAdapter != null) {
            this.imageAdapter.notifyDataSetChanged();
        }
        if (this.videoAdapter != null) {
            this.videoAdapter.notifyDataSetChanged();
        }
        this.adjustImageGridHeight();
        this.adjustVideoGridHeight();
    }

    /**
     * imagePicker, host and imageUploader are created before any view listener or adapter that
     * uses them. The event dispatcher registration comes last, after the first loadProfile request
     * has been sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558518);
        // Color -1 is opaque white (0xFFFFFFFF).
        StatusBarHelper.setStatusBarColor(this, -1);
        this.imagePicker = new ImagePicker(AppManager.application);
        this.host = this;
        this.launchMode = this.getIntent().getIntExtra(ProfileEditActivity.EXTRA_KEY, 0);
        this.imageUploader = new ImageUploader(this, this);
        this.themedContext = this;
        String manufacturer = Build.MANUFACTURER;
        byte[] brand = {};
        byte[] brandKey = {-106, 15};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            brand[i] ^= brandKey[k];
        }
        // On devices whose manufacturer matches a fixed name and that run API 22 or lower,
        // themedContext becomes a Holo light dialog theme wrapper.
        if (manufacturer.equalsIgnoreCase(new String(brand, StandardCharsets.UTF_8)) && Build.VERSION.SDK_INT <= 22) {
            this.themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        }
        // Until loadProfile's observer runs, profile is the cached user object itself, so clicks
        // before then change that object directly.
        this.profile = UserManager.instance.getCurrentUser();
        this.findViewById(R.id.fjm).setOnClickListener(new BackClickListener(this));
        ((LMTextView) this.findViewById(R.id.jvn)).setVisibility(8);
        LMTextView titleView = (LMTextView) this.findViewById(R.id.jvy);
        titleView.setVisibility(0);
        titleView.setAppText(R.string.bza);
        (this.saveButton = (LMTextView) this.findViewById(R.id.jvu)).setAppText(R.string.bzt);
        this.saveButton.setVisibility(0);
        this.saveButton.setOnClickListener(new SubmitClickListener(this));
        // The save button starts in style oh and switches to og only through markChanged.
        this.saveButton.setTextAppearance((Context) this, R.style.oh);
        this.sectionOne = this.findViewById(R.id.fhb);
        this.sectionTwo = this.findViewById(R.id.fit);
        ((TextView) this.findViewById(R.id.vo)).setText(ChatUtils.decoderE.decode(new byte[]{-110}, new byte[]{}) + ResourceProvider.getInstance().getString(R.string.bzn) + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        this.birthdayRow = this.findViewById(R.id.dls);
        this.birthdayText = (LMTextView) this.findViewById(R.id.bph);
        this.bioEdit = (LMEditText) this.findViewById(R.id.bqh);
        (this.clearButton = (BitmapGuardImageView) this.findViewById(R.id.bpi)).setOnClickListener(new ClearTextClickListener(this));
        (this.nameEdit = (LMEditText) this.findViewById(R.id.bqk)).addTextChangedListener(new TitleTextWatcher(this));
        this.nameEdit.setOnFocusChangeListener(new HintFocusChangeListener(this));
        this.birthdayRow.setOnClickListener(new DateClickListener(this));
        this.contentContainer = this.findViewById(R.id.eze);
        this.hiddenSection = this.findViewById(R.id.fdd);
        this.toggleCity = (BitmapGuardImageView) this.findViewById(R.id.bpb);
        this.toggleAge = (BitmapGuardImageView) this.findViewById(R.id.bpe);
        this.toggleGender = (BitmapGuardImageView) this.findViewById(R.id.bpd);
        this.toggleBirthday = (BitmapGuardImageView) this.findViewById(R.id.bpf);
        this.toggleHometown = (BitmapGuardImageView) this.findViewById(R.id.bpg);
        this.toggleCity.setOnClickListener(this);
        this.toggleAge.setOnClickListener(this);
        this.toggleGender.setOnClickListener(this);
        this.toggleBirthday.setOnClickListener(this);
        this.toggleHometown.setOnClickListener(this);
        this.genderText = (LMTextView) this.findViewById(R.id.kkm);
        (this.avatarRow = this.findViewById(R.id.dly)).setOnClickListener(this);
        this.videoRow = this.findViewById(R.id.bqp);
        this.videoText = (LMTextView) this.findViewById(R.id.bqo);
        this.audioRow = this.findViewById(R.id.bqe);
        this.audioText = (LMTextView) this.findViewById(R.id.bqd);
        this.audioRow.setOnClickListener(this);
        this.videoRow.setOnClickListener(this);
        this.audioDivider = this.findViewById(R.id.irv);
        this.videoDivider = this.findViewById(R.id.mkw);
        // A choice row and its divider are hidden when the cached user has no value at startup.
        if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().firstChoice)) {
            this.videoRow.setVisibility(8);
            this.videoDivider.setVisibility(8);
        }
        if (TextUtils.isEmpty(UserManager.instance.getCurrentUser().secondChoice)) {
            this.audioRow.setVisibility(8);
            this.audioDivider.setVisibility(8);
        }
        this.posterSection = this.findViewById(R.id.ayc);
        (this.toggleSchool = (BitmapGuardImageView) this.findViewById(R.id.bpc)).setOnClickListener(this);
        this.mediaContainer = this.findViewById(R.id.fdc);
        this.tagLayout = (FlowTagLayout) this.findViewById(R.id.bpu);
        this.posterGrid = (RecyclerView) this.findViewById(R.id.bpz);
        // Both grids use 4 columns, which the height helpers above assume.
        this.posterGrid.setLayoutManager(new GridLayoutManager((Context) this.host, 4));
        this.videoGrid = (RecyclerView) this.findViewById(R.id.bqm);
        this.videoGrid.setLayoutManager(new GridLayoutManager((Context) this.host, 4));
        this.adjustVideoGridHeight();
        this.selectionAdapter = new SelectionListAdapter(this.host, null);
        this.videoAdapter = new EditPosterVideoAdapter(this.host, new VideoAdapterListener(this));
        this.imageAdapter = new EditPosterImgAdapter(this.host, new ImageAdapterListener(this));
        this.posterGrid.setAdapter(this.imageAdapter);
        this.videoGrid.setAdapter(this.videoAdapter);
        this.tagLayout.setAdapter(this.selectionAdapter);
        (this.tagButton = this.findViewById(R.id.bpt)).setOnClickListener(this);
        this.noticeText = (LMTextView) this.findViewById(R.id.bql);
        // The notice is hidden for account type 1. For other accounts it shows the formatted klp
        // text only when ProviderFacade.isSomeMode is true, and is hidden otherwise.
        if (UserManager.instance.getCurrentUser().accountType == 1) {
            this.noticeText.setVisibility(8);
        } else if (ProviderFacade.isSomeMode()) {
            this.noticeText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.klp, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
        } else {
            this.noticeText.setVisibility(8);
        }
        this.tipLayout = (RelativeLayout) this.findViewById(R.id.px);
        (this.linkText = (TextView) this.findViewById(R.id.fpn)).getPaint().setFlags(8);
        this.linkText.getPaint().setAntiAlias(true);
        this.linkText.setOnClickListener(new SharePosterClickListener(this));
        this.contentContainer.setVisibility(0);
        this.mediaContainer.setVisibility(0);
        this.posterSection.setVisibility(0);
        this.hiddenSection.setVisibility(8);
        // The lite build hides both sections and the video grid.
        this.sectionOne.setVisibility(CommonsSDK.isLiteVersion() ? 8 : 0);
        this.sectionTwo.setVisibility(CommonsSDK.isLiteVersion() ? 8 : 0);
        this.videoGrid.setVisibility(CommonsSDK.isLiteVersion() ? 8 : 0);
        this.uploadProgressBar = (ProgressBar) this.findViewById(R.id.hux);
        ((LinearLayout) this.findViewById(R.id.dlx)).setOnClickListener(this);
        this.emotionText = (TextView) this.findViewById(R.id.kit);
        this.progressText = (TextView) this.findViewById(R.id.kwm);
        this.loadProfile();
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the window and its token still exist. A system
        // service is looked up by a fixed name, and a declared method of its class, also fixed by
        // name, is called with the window token.
        byte[] serviceName = {};
        byte[] serviceKey = {28, 1};
        for (int i = 0, k = 0; i < 12; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            serviceName[i] ^= serviceKey[k];
        }
        Object systemService = this.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        IBinder windowToken = this.getWindow().getDecorView().getWindowToken();
        // ReflectArg carries IBinder as the declared parameter type for the method lookup.
        ReflectArg tokenArg = new ReflectArg(windowToken, IBinder.class);
        byte[] methodName = {};
        byte[] methodKey = {-58, -101};
        for (int i = 0, k = 0; i < 15; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            methodName[i] ^= methodKey[k];
        }
        String meth = new String(methodName, StandardCharsets.UTF_8);
        ReflectArg[] args = {tokenArg};
        // Calls a hidden method of the system service with the window token
        if (systemService != null) {
            try {
                Class[] paramTypes = new Class[1];
                Object[] values = new Object[1];
                for (int i = 0; i < 1; i++) {
                    paramTypes[i] = args[i].paramType;
                    values[i] = args[i].target;
                }
                final Method declaredMethod = systemService.getClass().getDeclaredMethod(meth, paramTypes);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(systemService, values);
            } catch (Throwable ignored) {
            }
        }
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
        // Cancels the date dialog so it does not outlive the activity.
        if (this.bottomSheet != null) {
            this.bottomSheet.cancel();
            this.bottomSheet = null;
        }
        // Drops every pending message, including the delayed reload, so no handler case runs after
        // destruction.
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends one metrics report with three fixed key-value pairs, using one set of keys for a
     * successful login and another for a failed one.
     */
    public void onEventBackgroundThread(final LoginEvent event) {
        if (event.success) {
            final MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.send();
        } else {
            final MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            reporter.send();
        }
    }

    /**
     * Only type 5 is handled. It shows loading and blocks leaving while VideoInfoCallback
     * processes the info; handler cases 3 and 4 set canLeave back to true.
     */
    public void onEventMainThread(final NormalVidInfo info) {
        if (info != null && info.type == 5) {
            this.showLoading();
            this.canLeave = false;
            info.process(new VideoInfoCallback(this, info));
        }
    }

    /**
     * Rebinds the video grid whenever the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.videoAdapter != null) {
            this.videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends one metrics report with three fixed key-value pairs on logout.
     */
    public void onEventBackgroundThread(final LogoutEvent event) {
        final MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.send();
    }

    /**
     * Left empty. Upload results are handled in onProgress, and handleImageUri triggers the
     * listener right after enqueueing.
     */
    @Override
    public void onFinished() {
    }

    /**
     * Lets the picker and crop helpers reach this activity.
     */
    @Override
    public Activity getActivity2() {
        return this;
    }

    static {
        // The keys are decoded once when the class loads and shared by every instance.
        LOG_TAG = ChatUtils.decoderE.decode(new byte[]{68}, new byte[]{});
        CACHE_KEY = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        EXTRA_KEY = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Pairs an argument with the parameter type used for getDeclaredMethod. The lookup needs the
     * declared type, IBinder here, rather than the argument's runtime class.
     */
    public static final class ReflectArg {
        public final Object target;
        public final Class paramType;

        public ReflectArg(final Object object, final Class type) {
            this.target = object;
            this.paramType = type;
        }
    }

    /**
     * Trims an EditText to a length limit after each edit and reports the edit to the activity.
     * Instances are created per field in loadProfile.
     */
    public class LengthWatcher implements TextWatcher {
        public int MAX_LENGTH;
        public int cursorPosition;
        /**
         * 1 means the name field, which counts non-ASCII twice, warns, hides the keyboard and sets
         * nameChanged; 2 means the bio field, which sets bioChanged.
         */
        public int fixToAscii;
        /**
         * When null, edits are trimmed but the page is not marked changed.
         */
        public String originalText;

        /**
         * A negative limit is clamped to 0. The cursor position starts at 0 until the first
         * onTextChanged.
         */
        public LengthWatcher(final int n, final String originalText, final int fixToAscii) {
            this.cursorPosition = 0;
            this.fixToAscii = fixToAscii;
            if (n >= 0) {
                this.MAX_LENGTH = n;
            } else {
                this.MAX_LENGTH = 0;
            }
            this.originalText = originalText;
        }

        // Counts characters outside printable ASCII twice when fixToAscii is 1
        public int getStringLength(final CharSequence charSequence) {
            // For example, two ASCII letters plus one CJK character count 4 with fixToAscii 1 and
            // 3 otherwise. Tabs and newlines fall outside 0x20 to 0x7E, so they count twice as
            // well.
            int n = 0;
            for (int length = charSequence.length(), i = 0; i < length; ++i) {
                final char char1 = charSequence.charAt(i);
                if (char1 < '\u0020' || char1 > '\u007e') {
                    if (this.fixToAscii != 1) {
                        ++n;
                    } else {
                        n += 2;
                    }
                } else {
                    ++n;
                }
            }
            return n;
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // A large overflow, more than 10 units over the limit, with the cursor past MAX_LENGTH
            // is cut in one step from MAX_LENGTH to the cursor. Pasting 40 ASCII characters into
            // an empty name with limit 20 gives length 40 above 30 and cursor 40, so characters 20
            // to 40 are removed.
            if (this.getStringLength(editable) > this.MAX_LENGTH + 10 && this.MAX_LENGTH >= 0 && this.cursorPosition >= 0 && this.MAX_LENGTH < this.cursorPosition && this.cursorPosition <= editable.length()) {
                editable.delete(this.MAX_LENGTH, this.cursorPosition);
                if (this.fixToAscii == 1) {
                    ViewUtils.showMessage(R.string.gld, AppManager.application, 0);
                    ProfileEditActivity.this.hideKeyboard2();
                }
            }
            // Any remaining excess is removed one character before the cursor at a time. For
            // example, a 20-unit name that gains one CJK character counts 22, so that character is
            // deleted and the count is back to 20. The loop stops at the field start even if still
            // over.
            while (this.getStringLength(editable) > this.MAX_LENGTH) {
                if (this.cursorPosition <= 0) {
                    break;
                }
                --this.cursorPosition;
                editable.delete(this.cursorPosition, this.cursorPosition + 1);
                if (this.fixToAscii == 1) {
                    ViewUtils.showMessage(R.string.gld, AppManager.application, 0);
                    ProfileEditActivity.this.hideKeyboard2();
                }
            }
            // Any edit to a field with an original text marks the page changed and sets the flag
            // for that field.
            if (this.originalText != null) {
                ProfileEditActivity.this.markChanged();
                if (this.fixToAscii == 1) {
                    ProfileEditActivity.this.nameChanged = true;
                } else if (this.fixToAscii == 2) {
                    ProfileEditActivity.this.bioChanged = true;
                }
            }
        }

        @Override
        public void onTextChanged(final CharSequence cs, final int n, final int n2, final int n3) {
            // Records where the edit ended, start plus inserted count: inserting 3 characters at 5
            // gives 8. afterTextChanged trims backwards from there.
            this.cursorPosition = n + n3;
        }

        @Override
        public void beforeTextChanged(final CharSequence cs, final int n, final int n2, final int n3) {
        }
    }

    /** Starts the page that an answer of the session asks for, for a result. */
    public interface SessionResultListener {
        void launchIntent(Intent intent, int requestCode);
    }
}
