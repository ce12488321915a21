/*
 * Runs a full-screen player screen that takes a session id and title, hands them to an
 * EllatiaInfoFragment placed in its layout, and keeps the window awake and secure. start() packs
 * the values into an Intent and onCreate reads them back. A back press goes through
 * showCloseGuide, which either finishes at once or shows a close-guide dialog built from
 * ellatiaData. The closeGuideDialog field is set while that dialog is up and guards against
 * showing a second one. The resume, cancel and dismiss paths clear it.
 */
package app.ellatia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.core3.AppManager;
import app.dynamic.BaseFragment;
import app.live.room.BaseActivity;
import app.ellatia.listener.FragmentClickListener;
import app.ellatia.listener.EllatiaInfoListener;
import app.dialog6.AppServiceImpl;
import app.widget.ShapeImageView;
import ui.statusbar.StatusBarHelper;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.EllatiaData;
import com.melvono.dialog.EllatiaPlayerCloseGuideDialog;
import com.melvono.fragment.EllatiaInfoFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class EllatiaPlayerActivity extends BaseFragment {
    /** The close guide dialog's way back to the player it closes or moves on. */
    public static class CloseGuideHost implements EllatiaPlayerCloseGuideDialog.CloseCallback {
        public final EllatiaPlayerActivity activity;

        public CloseGuideHost(EllatiaPlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void exitPlay() {
            activity.finish();
        }

        @Override
        public void resumePlay() {
            // Clearing the field lets the next back press build a new dialog, since showCloseGuide
            // returns early while it is set.
            activity.closeGuideDialog = null;
        }
    }

    /**
     * Intent extra key shared by start() and onCreate; both sides must use this same constant for
     * the session id to arrive.
     */
    public static final String EXTRA_SESSION_ID = decode(new byte[]{}, new byte[]{-99, -10});
    public static final String EXTRA_TITLE = decode(new byte[]{}, new byte[]{34, -104});

    public String sessionId;
    public String title;

    public EllatiaData ellatiaData;

    public EllatiaInfoFragment infoFragment;
    public EllatiaPlayerCloseGuideDialog closeGuideDialog;
    public ShapeImageView playerView;

    // XOR the data with the repeating key and read the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // keyIndex wraps to 0 when it reaches key.length, so a key shorter than the data repeats:
        // with 3 data bytes and a 2-byte key the bytes use key[0], key[1], key[0]. The data array
        // is changed in place and then read as the string.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void start(Context context, String sessionId, String playName) {
        // A null context makes the call a silent no-op instead of a launch.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EllatiaPlayerActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TITLE, playName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucentStatusBar(this, false, 0);
        setContentView(R.layout.ge);
        playerView = findViewById(R.id.auc);
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
        // Adds the status-bar height to the player view's top margin so the translucent status bar
        // set above does not cover it; for example a 16 px margin with a 72 px bar becomes 88 px.
        layoutParams.topMargin += statusBarHeight;
        findViewById(R.id.auc).setOnClickListener(new FragmentClickListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            // With no Intent, sessionId and title stay null and are still passed to the fragment
            // below.
            sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
            title = intent.getStringExtra(EXTRA_TITLE);
        }
        infoFragment = new EllatiaInfoFragment(sessionId, title);
        infoFragment.fragmentListener = new EllatiaInfoListener(this);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that it may not be restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.tn, infoFragment)
                .commitAllowingStateLoss();
        // KEEP_SCREEN_ON stops the display from sleeping during playback; FLAG_SECURE blocks
        // screenshots and shows the window blank on non-secure displays.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        ((AppServiceImpl) AppManager.service).resetState();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly here; showCloseGuide decides between exiting and asking.
        showCloseGuide();
    }

    public final void showCloseGuide() {
        // While a guide is showing, further back presses do nothing until a callback or listener
        // clears the field.
        if (closeGuideDialog != null) {
            return;
        }
        if (ellatiaData == null) {
            finish();
            return;
        }
        // With no previews to offer, the guide has nothing to show, so the screen just closes.
        if (ellatiaData.previews == null || ellatiaData.previews.isEmpty()) {
            finish();
            return;
        }
        closeGuideDialog = new EllatiaPlayerCloseGuideDialog(this.ellatiaData);
        closeGuideDialog.host = new CloseGuideHost(this);
        // Both paths clear the field before acting, so a later back press can build a fresh
        // dialog.
        closeGuideDialog.closeCallback = new EllatiaPlayerCloseGuideDialog.CloseCallback() {
            @Override
            public void exitPlay() {
                closeGuideDialog = null;
                finish();
            }

            @Override
            public void resumePlay() {
                closeGuideDialog = null;
            }
        };
        // Cancel and dismiss clear the field as well, so closing the dialog any other way still
        // unblocks showCloseGuide.
        closeGuideDialog.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeGuideDialog = null;
            }
        };
        closeGuideDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeGuideDialog = null;
            }
        };
        // 对话框
        closeGuideDialog.showDialog(getSupportFragmentManager(),
                decode(new byte[]{}, new byte[]{-67, 90}));
        // After showing, the page currently selected in the info fragment's adapter is told the
        // guide is up, if its fragment implements PlayerCallback; a currentIndex of -1 skips this.
        if (infoFragment != null && infoFragment.currentIndex != -1) {
            Fragment fragment = infoFragment.playerAdapter.getFragment(infoFragment.currentIndex);
            if (fragment instanceof EllatiaPlayerAdapter.PlayerCallback) {
                ((EllatiaPlayerAdapter.PlayerCallback) fragment).onCloseGuideShown();
            }
        }
    }
}
