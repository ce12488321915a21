package pet.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.FileUtils;
import app.util3.ToastUtils;

/**
 * The pet dialog of a live room: a web page that shows the pet, an input that talks to it, the
 * pet and effect images, the ad countdown and the pet switch. The page's events arrive through
 * PetJsCallback; image and effect loads report back through the static callbacks.
 */
public class PetDialogFragment extends LMDialogFragmentProxy implements View.OnClickListener {
    public static final int DEFAULT_STYLE = 0;
    public static final int REQUEST_CODE = 1;
    /** The page event that asks the dialog to close. */
    public static final String CLOSE_EVENT = "close";

    public enum PetStatus {
        FEED_PET
    }

    public enum AdStatus {
        AD_STATUS_WAIT,
        AD_STATUS_CLICK
    }

    public enum PET_TYPE {
        PET_MAIN
    }

    /** Told when the pet has been fed, so the room can refresh its tasks. */
    public interface FeedListener {
    }

    /** The room's media side, refreshed when the pet switch changes. */
    public interface MediaListener {
    }

    /** The image loads in flight; a url is done once its load has finished or failed. */
    public static class Loader {
        public final AtomicBoolean loading = new AtomicBoolean(false);
        public final Set<String> finished = new HashSet<>();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Loader loader = new Loader();
    public final AtomicBoolean effectFinished = new AtomicBoolean(true);

    public PetDialogFragmentPresenter presenter;
    public FeedListener feedListener;
    public MediaListener mediaListener;
    public PetViewModel.PetInfo petInfo;
    public PetViewModel.PetInfo levelInfo;
    public String petId;
    public String pet;
    public String uid;
    public String screenId;
    public String lastText;
    public int source;
    public boolean isOwner;
    public boolean enabled;
    public boolean switchOn;
    public boolean isLoading;
    public boolean cancelable = true;
    public boolean firstLoad = true;
    public Object pendingTarget;
    public Object pendingInfo;
    public Runnable pendingRunnable;
    public PET_TYPE currentPage = PET_TYPE.PET_MAIN;
    public AdStatus adStatus = AdStatus.AD_STATUS_WAIT;
    public CountDownTimer adTimer;

    public View contentView;
    public WebView webView;
    public View mainView;
    public ImageView petImageView;
    public ImageView effectImageView;
    public LMTextView adTimerView;
    public TextView inputView;
    public View sendButton;
    public View overlayView;
    public View progressView;
    public ProgressBar loadingIndicator;
    public View loadingView;
    public Animator loadingAnim;
    public View switchView;
    public TextView rankView;
    public PopupWindow popupWindow;
    public View popupAnchor;

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(ctx);
        builder.setLayoutRes(R.layout.pet_dialog_fragment);
        builder.viewBinder = new Dialog2.ViewBinder() {
            @Override
            public void bindView(Dialog2 dialog, View view) {
                bindViews(view);
            }
        };
        return builder.build();
    }

    public void bindViews(View view) {
        contentView = view;
        webView = view.findViewById(R.id.pet_web);
        mainView = view.findViewById(R.id.pet_main);
        petImageView = view.findViewById(R.id.pet_image);
        effectImageView = view.findViewById(R.id.pet_effect);
        adTimerView = view.findViewById(R.id.pet_ad_timer);
        inputView = view.findViewById(R.id.pet_input);
        sendButton = view.findViewById(R.id.pet_send);
        overlayView = view.findViewById(R.id.pet_overlay);
        progressView = view.findViewById(R.id.pet_progress);
        loadingIndicator = view.findViewById(R.id.pet_loading_indicator);
        loadingView = view.findViewById(R.id.pet_loading);
        switchView = view.findViewById(R.id.pet_switch);
        rankView = view.findViewById(R.id.pet_rank);
        popupAnchor = inputView;
        inputView.setOnClickListener(this);
        updateSwitch();
        showPage(currentPage);
    }

    /** A tap on the input opens the keyboard; the input takes taps again once it is closed. */
    @Override
    public void onClick(View v) {
        if (v == inputView) {
            inputView.setOnClickListener(null);
            inputView.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, 0);
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showPage(PET_TYPE type) {
        currentPage = type;
        boolean main = type == PET_TYPE.PET_MAIN;
        if (mainView != null) {
            mainView.setVisibility(main ? View.VISIBLE : View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(main ? View.GONE : View.VISIBLE);
        }
    }

    public void updatePet(PetViewModel.PetInfo info, PetStatus status) {
        if (info == null) {
            return;
        }
        petInfo = info;
        levelInfo = info;
        petId = info.id;
        applyRank(info.rank);
        if (status == PetStatus.FEED_PET && petImageView != null) {
            petImageView.setVisibility(View.VISIBLE);
        }
    }

    public void applyRank(int rank) {
        if (rankView != null) {
            rankView.setText(String.valueOf(rank));
        }
    }

    public void showError(int errorCode) {
        isLoading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (context != null) {
            ToastUtils.showTextToast(context, String.valueOf(errorCode), 0);
        }
    }

    public void updateSwitch() {
        if (switchView != null) {
            switchView.setSelected(switchOn);
        }
    }

    /** Hands an event of the app to the pet page. */
    public void sendEvent(String name, String value) {
        if (webView != null) {
            FileUtils.evaluateScript(webView, name, null, value);
        }
    }

    /** An effect has played or failed: the pet image shows again in place of the effect. */
    public static void onEffectFinished(PetDialogFragment dialog, String key) {
        dialog.effectFinished.set(true);
        if (dialog.effectImageView != null) {
            dialog.effectImageView.setVisibility(View.GONE);
        }
        if (dialog.petImageView != null) {
            dialog.petImageView.setVisibility(View.VISIBLE);
        }
    }

    public static void onImageLoadFinished(PetDialogFragment dialog, String url) {
        dialog.loader.loading.set(false);
        if (!TextUtils.isEmpty(url)) {
            dialog.finishedUrl(url);
        }
    }

    private void finishedUrl(String url) {
        synchronized (loader.finished) {
            loader.finished.add(url);
        }
    }

    /** Takes an event of the pet page; true when the page asks the dialog to close. */
    public static boolean handleJsEvent(PetDialogFragment dialog, String line, String value) {
        dialog.lastText = value;
        return TextUtils.equals(line, CLOSE_EVENT);
    }
}
