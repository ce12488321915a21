/*
 * Creates or edits a legion's name, description, avatar, prefix and price. A boolean intent extra,
 * true when missing, picks the mode: with it a LegionPrefixModel extra fills prefix, avatar and
 * price; without it the view model is filled from LegionGroupManager.legionInfo, a privilege
 * countdown may start and an avatar uploader is created. onActivityResult hands successful crop
 * results to CropHelper, whose callback decodes the picked image to a Bitmap and uploads it
 * through avatarUploader.
 */
package app.live.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.legion.viewmodel.LegionCreateOrModifyViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionPrefixModel;
import com.beldetia.legionmodel.LegionPrivModel;
import com.beldetia.live.uicommon.databinding.ActivityCreateOrModifyLegionLayoutBinding;
import com.plusme.live.R;

import app.legion.countdown.LegionCreateCountdown;
import app.crop2.ImagePicker;
import app.crop2.CropHelper;
import app.crop2.ShareCallback;
import dispatch.ObserverDispatcher;
import app.live.chat.RechargeDialogFragment;
import app.legion.ui.LegionGroupManager;
import listeners.ChatTask;
import app.observer.DispatchObserver;
import app.res.ResourceProvider;
import app.album.listener.ResultObserver;
import ui.statusbar.StatusBarHelper;
import app.widget.TextHelper;
import app.gift.combo.TouchActionListener;
import app.download4.ImageUploader;
import app.util.CountdownTimer;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.hybridsquad.android.library.CropFrom;

public class LegionCreateOrModifyActivity extends LegionBaseActivity {
    public static final String TAG = "LegionCreateOrModifyActivity";


    /**
     * Both keys are set once in the static block below and read in bindLayout for the mode flag
     * and the prefix model.
     */
    public static final String editModeExtra;
    public static final String prefixModelExtra;
    /**
     * Stays false when there is no intent; otherwise set from the extra in bindLayout.
     */
    public boolean isEdit = false;
    public LegionCreateOrModifyViewModel viewModel;
    public ActivityCreateOrModifyLegionLayoutBinding binding;
    public LegionPrefixModel prefixModel;
    public ImageUploader avatarUploader;
    /**
     * When set, every activity result is forwarded to it before the crop check runs.
     */
    public RechargeDialogFragment resultHandler;

    static {
        // The intent extra keys are stored XOR-masked
        byte[] data = {92, -90, 90, -75, 75, -79, 96, -71, 80, -80, 90};
        byte[] mask = {63, -44};
        // j walks the mask and wraps to 0 at its end, so byte i is XORed with mask[i %
        // maskLength]; with a two-byte mask, bytes 0, 2, 4 use mask[0] and bytes 1, 3, 5 use
        // mask[1].
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        editModeExtra = new String(data, charset);
        // Same loop with its own mask and counters, giving the prefix model key.
        byte[] prefixData = {-20, 52, -22, 39, -5, 35, -48, 41, -3, 25, -30, 41, -21, 47, -23, 63, -48, 47, -31, 32, -32};
        byte[] prefixMask = {-113, 70};
        int prefixLength = prefixData.length;
        int prefixMaskLength = prefixMask.length;
        int k = 0;
        int m = 0;
        while (k < prefixLength) {
            if (m >= prefixMaskLength) {
                m = 0;
            }
            prefixData[k] ^= prefixMask[m];
            k++;
            m++;
        }
        Charset prefixCharset = StandardCharsets.UTF_8;
        prefixModelExtra = new String(prefixData, prefixCharset);
    }

    @Override
    public void bindLayout() {
        StatusBarHelper.applyStatusBarStyle(this, true, 0);
        dismissOnTouchOutside = true;

        Intent intent = getIntent();
        // The assignment inside the condition stores the flag even when it is false, and the
        // prefix model is read only when it is true.
        if (intent != null && (isEdit = intent.getBooleanExtra(editModeExtra, true))) {
            prefixModel = intent.getParcelableExtra(prefixModelExtra);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.dj);
        viewModel = new ViewModelProvider(this).get(LegionCreateOrModifyViewModel.class);
        binding.setViewModel(viewModel);
        binding.contentLayout.setOnTouchListener(new TouchActionListener(this, 3));
    }

    @Override
    public void observeViewModel() {
        viewModel.closeEvent.observe(this, new DispatchObserver(this, 23));
        viewModel.submitResult.observe(this, new ResultObserver(this, 24));
        viewModel.messageEvent.observe(this, new ObserverDispatcher(this, 20));
    }

    @Override
    public void loadData() {
        // In this mode only prefix data is shown: count labels start at 0, no uploader or
        // countdown is set up, and nothing is filled at all when the prefix model extra was
        // absent.
        if (isEdit) {
            LegionCreateOrModifyViewModel model = viewModel;
            LegionPrefixModel prefixInfo = prefixModel;
            if (prefixInfo != null) {
                // A WeakReference does not keep this activity reachable from the view model.
                model.activityRef = new WeakReference<>(this);
                model.nameCountText.set(ResourceProvider.getInstance().getString(R.string.ebn, 0));
                model.descriptionCountText.set(ResourceProvider.getInstance().getString(R.string.ebl, 0));
                model.prefix = prefixInfo.prefix;
                model.prefixText.set(ResourceProvider.getInstance().getString(R.string.ebk, model.prefix));
                model.avatarUrl.set(prefixInfo.avatar);
                // A positive price is formatted and shown; zero or a negative price shows a fixed
                // string and hides the price.
                if (prefixInfo.price > 0) {
                    model.priceText.set(ResourceProvider.getInstance().getString(R.string.eat, prefixInfo.price));
                    model.showPrice.set(true);
                } else {
                    TextHelper.setString(R.string.ebe, model.priceText);
                    model.showPrice.set(false);
                }
            }
        } else {
            LegionCreateOrModifyViewModel model = viewModel;
            model.activityRef = new WeakReference<>(this);
            // If basicInfo is null, only the activity reference is set here, and the uploader is
            // still created below.
            LegionBasicInfo info = LegionGroupManager.legionInfo;
            model.basicInfo = info;
            if (info != null) {
                // Original avatar, name and description are kept apart from avatarUrl, nameInput
                // and descriptionInput, which get the same values here.
                model.originalAvatar = info.avatar;
                // name and description must be non-null, since their lengths feed the counters.
                model.nameCountText.set(ResourceProvider.getInstance().getString(R.string.ebn, model.basicInfo.name.length()));
                model.descriptionCountText.set(ResourceProvider.getInstance().getString(R.string.ebl, model.basicInfo.description.length()));
                model.prefixText.set(ResourceProvider.getInstance().getString(R.string.ebk, model.basicInfo.prefix));
                LegionBasicInfo current = model.basicInfo;
                model.originalName = current.name;
                model.originalDescription = current.description;
                model.avatarUrl.set(current.avatar);
                model.nameInput.set(model.basicInfo.name);
                model.descriptionInput.set(model.basicInfo.description);
                LegionPrivModel privilege = model.basicInfo.privilege;
                if (privilege != null) {
                    // countdownFinished is true only when the remaining time is exactly 0, and
                    // unlocked only when lockState is 0.
                    model.countdownFinished.set(privilege.remainingSeconds == 0L);
                    model.unlocked.set(privilege.lockState == 0);
                    long seconds = privilege.remainingSeconds;
                    if (seconds > 0L) {
                        // Whole days are handed to the listener, the timer counts the rest
                        long days = seconds / 86400L;
                        // Example: 90061 seconds gives days = 1 and leaves 3661, so the timer runs
                        // 3,661,000 ms and the listener receives 1; below 86400, days is 0 and
                        // seconds is unchanged.
                        if (days > 0L) {
                            seconds -= 86400L * days;
                        }
                        CountdownTimer timer = new CountdownTimer(seconds * 1000L);
                        model.countdownTimer = timer;
                        timer.listener = new LegionCreateCountdown(model, days);
                        timer.start();
                    } else if (seconds == 0L) {
                        TextHelper.setString(R.string.efp, model.countdownText);
                    } else {
                        TextHelper.setString(R.string.efo, model.countdownText);
                    }
                }
            }
            // Created only in this mode; the crop callbacks upload through it.
            avatarUploader = new ImageUploader(this, new ChatTask(this));
        }
        viewModel.editMode.set(isEdit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.forwardActivityResult(requestCode, resultCode, data);
        }

        // Only successful results whose request code CropHelper recognises are handed to it,
        // with this callback and the crop source.
        if (resultCode == Activity.RESULT_OK && CropHelper.isCropRequest(requestCode)) {
            CropHelper.onActivityResult(requestCode, resultCode, data, new ShareCallback() {

                @Override
                public void onImagePicked(Uri origin) {
                    ImagePicker mPresenter = viewModel.imagePicker;
                    // Picked images are uploaded only when the view model has an ImagePicker that
                    // is not in circle-crop mode; file picks below skip that check.
                    if (mPresenter != null && !mPresenter.circleCrop) {
                        // The loading indicator shows first, then the Uri is decoded to a Bitmap
                        // and passed straight to avatarUploader.
                        showLoading();
                        Bitmap bitmap = LMBitmapHelper.getBitmap(origin);
                        avatarUploader.uploadBitmap(bitmap);
                    }
                }

                @Override
                public void onFilePicked(Uri uri) {
                    showLoading();
                    Bitmap bitmap = LMBitmapHelper.getBitmap(uri);
                    avatarUploader.uploadBitmap(bitmap);
                }

                @Override
                public void showMessage(String msg) {
                    // do nothing
                }

                @Override
                public void startActivityForResult2(Intent intent, int requestCode) {
                    // If no activity can handle the intent, the ActivityNotFoundException is
                    // caught and sendSourceImage is called with this callback and the same crop
                    // source.
                    try {
                        LegionCreateOrModifyActivity.this.startActivityForResult(intent, requestCode);
                    } catch (ActivityNotFoundException e) {
                        CropHelper.sendSourceImage(this, CropFrom.CropFromEditAttrib.getCropFrom());
                    }
                }

                @Override
                public ImagePicker getPresenter() {
                    return viewModel.imagePicker;
                }

                @Override
                public Activity getActivity2() {
                    return LegionCreateOrModifyActivity.this;
                }

                @Override
                public void onCancel() {
                }
            }, CropFrom.CropFromEditAttrib.getCropFrom());
        }
    }
}
