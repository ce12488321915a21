/*
 * Runs one of thirteen UI actions, chosen by kind, against a single target object, so one Runnable
 * class can be posted for many screens. The constructor pairs the target with its kind, and run
 * casts target to the type that kind expects; a mismatched pair throws ClassCastException. Kinds 0
 * to 11 are listed one by one, and every other value falls to the default case.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.AnchorView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.gift.ui.TabToggleView;

import app.bubble.BubbleInputActivity;

import app.gift.GiftPanelDialog;
import app.gift.InputDialogFragment;

import app.aimode.adapter.AIModeCustomStyleFragment;

import app.dialog6.AppServiceImpl;
import app.dialog6.HomePageCallback;
import app.dialog6.WebJsBridge;

import app.chatcall.ChatCallActivity2;

import app.home2.AboutActivity;

import app.request9.ReportRequest;

import app.live.room.BaseActivity;

import app.ui8.BottomDialog;
import app.ui8.JsBridge;

import app.util.AppUtils;

import app.res.ResourceProvider;

import app.ui13.ChatNavigator;
import app.ui13.ChatTipWindow;
import app.ui13.PaidMessageInfoListener;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.support2.Preferences;

import app.chat.input2.ChatResponseHandler;

import app.core3.AppManager;

import app.legion.ui.OptionsPopup;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TabToggleView toggleView = (TabToggleView) target;
                toggleView.toggle();
                break;
            }
            case 1: {
                ((BubbleInputActivity.Controller) target).outer.dismissLoading();
                break;
            }
            case 2: {
                final GiftPanelDialog dialog = (GiftPanelDialog) target;
                ViewGroup tipContainer = dialog.tipContainer;
                // The tip container is hidden (8 is View.GONE) only when it exists and the
                // dialog's keepTip flag is off.
                if (tipContainer != null && !dialog.keepTip) {
                    tipContainer.setVisibility(8);
                }
                break;
            }
            case 3: {
                final InputDialogFragment inputFragment = (InputDialogFragment) target;
                AppUtils.showKeyboard(inputFragment.editText.getContext(), inputFragment.editText);
                break;
            }
            case 4: {
                final BaseFra fragment = ((ChatResponseHandler) target).host;
                // Kinds 4 and 11 show the same string resource as a toast: here through the host
                // fragment's activity, and in kind 11 through the listener's room.
                ToastUtils.show(fragment.attachedActivity, ResourceProvider.getInstance().getString(R.string.gwr), 0);
                break;
            }
            case 5: {
                final TextView countLabel = ((AIModeCustomStyleFragment) target).countLabel;
                ResourceProvider resources = ResourceProvider.getInstance();
                Object[] formatArgs = new Object[1];
                // A one-byte array XORed against the repeating key gives the single-character
                // string that is the only format argument of R.string.ju.
                byte[] data = {112};
                byte[] key = {64, 94};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                formatArgs[0] = new String(data, charset);
                countLabel.setText(resources.getFormattedString(R.string.ju, formatArgs));
                break;
            }
            case 6: {
                final Activity activity = ((WebJsBridge) target).activity;
                // Only a BaseActivity host shows the loading state and sends the report request;
                // the callback gets the same activity so it can react to the response. Other
                // activity types do nothing.
                if (activity instanceof BaseActivity) {
                    final BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showLoading();
                    final HomePageCallback callback = new HomePageCallback(baseActivity);
                    final ReportRequest request = new ReportRequest(8040, 1, 30, callback);
                    HttpManager.getInstance().execute(request);
                    break;
                }
                break;
            }
            case 7: {
                final TabStripView tabLayout = ((ChatCallActivity2) target).tabLayout;
                if (tabLayout != null) {
                    final View tabView = tabLayout.getTabView(0);
                    if (tabView != null) {
                        // The cast assumes the first tab sits in a LinearLayout; the start margin
                        // is 12 dp rounded to whole pixels.
                        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(12.0F));
                        tabView.setLayoutParams(layoutParams);
                    }
                }
                break;
            }
            case 8: {
                final AboutActivity aboutActivity = (AboutActivity) target;
                // Flips the red dot between visible (0) and gone (8), then stores the new
                // visibility, so the saved value always matches the screen; pendingCount is
                // cleared even when there is no preferences object.
                aboutActivity.redDotView.setVisibility(aboutActivity.redDotView.getVisibility() == 0 ? 8 : 0);
                final Preferences userConfig = aboutActivity.userConfig;
                if (userConfig != null) {
                    userConfig.putBoolean(Preferences.KEY_RED_DOT_VISIBLE, aboutActivity.redDotView.getVisibility() == 0);
                }
                aboutActivity.pendingCount = 0;
                break;
            }
            case 9: {
                final BottomDialog.Listener listener = ((JsBridge) target).host.listener;
                // With no listener on the dialog, the action is silently dropped.
                if (listener != null) {
                    listener.onAction();
                    break;
                }
                break;
            }
            case 10: {
                final ChatNavigator navigator = (ChatNavigator) target;
                final AppManager.AppService service = AppManager.service;
                final AnchorView anchorView = navigator.anchorView;
                final String text = navigator.profile.text;
                ((AppServiceImpl) service).getClass();
                // The popup is built in mode 1, anchored to the navigator's anchor view and
                // showing the profile text.
                final OptionsPopup.Builder builder = new OptionsPopup.Builder(navigator);
                builder.mode = 1;
                builder.anchorView = anchorView;
                builder.text = text;
                builder.show();
                break;
            }
            case 11: {
                ToastUtils.show(((PaidMessageInfoListener) target).room, ResourceProvider.getInstance().getString(R.string.gwr), 0);
                break;
            }
            default: {
                ((ChatTipWindow) target).showKeyboardInput();
                break;
            }
        }
    }
}
