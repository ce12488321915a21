/*
 * The profile page a new account fills in after its first login: avatar, nickname, gender and
 * birthday. The listeners in app.login.listener drive it; submitRegister sends the filled profile
 * and LoginResultCallback takes the answer. The avatar goes through the photo sheet, the crop
 * helper and ImageUploader, whose result LoadStateCallback shows.
 */
package app.login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import org.hybridsquad.android.library.CropFrom;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.async.pool.ParamEncoder;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.dialog.ChoiceDialog;
import app.dialog9.SafeDialog;
import app.download4.ImageUploader;
import app.live.room.BaseActivity;
import app.login.BaseDialogActivity;
import app.login.listener.AddPhotoClickListener;
import app.login.listener.BirthClickListener;
import app.login.listener.EditorDoneListener;
import app.login.listener.FocusChangeListener;
import app.login.listener.GenderCheckedListener;
import app.login.listener.NameTextWatcher;
import app.login.listener.RegisterNextClickListener;
import app.login.listener.ReportSubmitClickListener;
import app.login.listener.SetFlagClickListener;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;
import app.share3.AppConstants;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;
import com.beldetia.common.http.HttpManager;

public class ProfileSetupActivity extends BaseDialogActivity implements ShareCallback {

    /** Colour of the name while it is typed, and of the error bar under a valid name. */
    public static final int colorText = Color.BLACK;
    public static final int colorValid = Color.LTGRAY;

    // === Views ===
    public EditText nameInput;
    public View submitButton;
    public ShapeImageView clearButton;
    public View avatarView;
    public View errorView;
    public View errorBar;
    public TextView birthdayText;
    public SafeDialog datePicker;

    // === Photo ===
    public ImageUploader photoUploader;
    public ImagePicker pendingPhoto;

    // === Data ===
    public UserProfile userInfo;
    public String nickname = "";
    /** The gender code of the checked option; initialized is set once one is checked. */
    public String referrer = "";
    public boolean initialized;
    public int birthYear = 2000;
    public int birthMonth = 1;
    public int birthDay = 1;
    public boolean nameFilled;
    public boolean birthdayValid;
    public boolean profileComplete;

    // === Report flags: photo sheet used, profile tapped, birthday opened ===
    public boolean optionA;
    public boolean optionB;
    public boolean optionC;
    public boolean avatarUploaded;
    public boolean profileEdited;
    public boolean profileConfirmed;

    /** Opens the profile page in the given login mode. */
    public static void launch(Context context, int mode) {
        Intent intent = BaseActivity.createIntent(context, ProfileSetupActivity.class);
        intent.putExtra(MODE_KEY, mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_setup);
        userInfo = UserManager.instance.getCurrentUser();
        if (userInfo != null && userInfo.nickname != null) {
            nickname = userInfo.nickname;
        }

        clearButton = findViewById(R.id.profile_avatar);
        avatarView = findViewById(R.id.profile_avatar_hint);
        clearButton.setOnClickListener(new AddPhotoClickListener(this));
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            clearButton.loadImage(userInfo.avatar, R.drawable.bzd);
            avatarView.setVisibility(View.GONE);
        }

        nameInput = findViewById(R.id.profile_name);
        nameInput.setText(nickname);
        nameFilled = !TextUtils.isEmpty(nickname.trim());
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        nameInput.setOnFocusChangeListener(new FocusChangeListener(this));
        nameInput.setOnEditorActionListener(new EditorDoneListener(this));
        nameInput.setOnClickListener(new SetFlagClickListener(this));
        errorView = findViewById(R.id.profile_error);
        errorBar = findViewById(R.id.profile_error_bar);

        RadioGroup genderGroup = findViewById(R.id.profile_gender);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));

        birthdayText = findViewById(R.id.profile_birthday);
        birthdayText.setOnClickListener(new BirthClickListener(this));

        submitButton = findViewById(R.id.profile_next);
        submitButton.setOnClickListener(new RegisterNextClickListener(this));
        findViewById(R.id.profile_submit).setOnClickListener(new ReportSubmitClickListener(this));
        updateSubmitEnabled();
    }

    /** Next is enabled once a name is typed, a gender checked and a valid birthday picked. */
    public void updateSubmitEnabled() {
        profileComplete = initialized && birthdayValid;
        if (submitButton != null) {
            submitButton.setEnabled(nameFilled && profileComplete);
        }
    }

    public void setBirthday(int year, int month, int day) {
        birthYear = year;
        birthMonth = month;
        birthDay = day;
        profileEdited = true;
        if (birthdayText != null) {
            birthdayText.setText(formatBirthday());
        }
    }

    public String formatBirthday() {
        return String.format(Locale.US, "%04d-%02d-%02d", birthYear, birthMonth, birthDay);
    }

    public void showTip(String text) {
        ToastUtils.showToastText(this, text, 0);
    }

    /**
     * Sends the profile as it stands; source tells which control sent it (0 the name field losing
     * focus, 1 the submit button, 2 next with a changed name).
     */
    public void submitRegister(int source) {
        String name = nameInput == null ? nickname : nameInput.getText().toString().trim();
        if (!TextUtils.equals(name, nickname)) {
            profileEdited = true;
        }
        profileConfirmed = source != 0;
        HttpManager.getInstance().enqueue(new ProfileSubmitRequest(name, referrer,
                birthdayValid ? formatBirthday() : "", source, new LoginResultCallback(this)));
    }

    /** The profile page's request: name, gender and birthday of the signed-in account. */
    public static class ProfileSubmitRequest extends ApiClient.BaseRequest {
        public final String name;
        public final String gender;
        public final String birthday;
        public final int source;

        public ProfileSubmitRequest(String name, String gender, String birthday, int source, ResultCallback callback) {
            super(true);
            this.name = name;
            this.gender = gender;
            this.birthday = birthday;
            this.source = source;
            this.callback = callback;
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + "user/register_profile";
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getSecret() {
            Map<String, String> params = new HashMap<>();
            params.put("token", UserManager.instance.getToken());
            params.put("nickname", name == null ? "" : name);
            params.put("gender", gender == null ? "" : gender);
            params.put("birthday", birthday == null ? "" : birthday);
            params.put("source", String.valueOf(source));
            params.putAll(CommonsSDK.getCommonParams());
            return ParamEncoder.encode(params);
        }

        @Override
        public int parseStatus(String response) {
            return TextUtils.isEmpty(response) ? 2 : 1;
        }
    }

    /** The choice dialog's listener: the page it belongs to, whether to go back to login, and the name to restore. */
    public static class ImagePickCallback implements ChoiceDialog.ResultListener {
        public final ProfileSetupActivity activity;
        public final boolean checked;
        public final String value;

        public ImagePickCallback(ProfileSetupActivity activity, boolean checked, String value) {
            this.activity = activity;
            this.checked = checked;
            this.value = value;
        }
    }

    /** The listener the next button hands the choice dialog when the name was left unchanged. */
    public class DialogSettings extends ImagePickCallback {
        public DialogSettings(boolean checked, String value) {
            super(ProfileSetupActivity.this, checked, value);
        }
    }

    // === ShareCallback: the avatar picked through the photo sheet ===

    @Override
    public ImagePicker getPresenter() {
        return pendingPhoto;
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    @Override
    public void onImagePicked(Uri uri) {
        uploadAvatar(uri);
    }

    @Override
    public void onFilePicked(Uri uri) {
        uploadAvatar(uri);
    }

    public void uploadAvatar(Uri uri) {
        Bitmap bitmap = LMBitmapHelper.loadBitmap(uri);
        if (bitmap == null || photoUploader == null) {
            return;
        }
        clearButton.setImageBitmap(bitmap);
        photoUploader.uploadBitmap(bitmap);
    }

    @Override
    public void showMessage(String message) {
        showTip(message);
    }

    @Override
    public void onCancel() {
        dismissLoading();
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromEditAttrib.getCropFrom());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CropHelper.isCropRequest(requestCode)) {
            CropHelper.onActivityResult(requestCode, resultCode, data, this, CropFrom.CropFromEditAttrib.getCropFrom());
        }
    }
}
